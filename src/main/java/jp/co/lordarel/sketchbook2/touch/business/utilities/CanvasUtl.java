/*
 * Static helpers that draw field shapes, text, barcodes and a mm grid onto a Canvas. They take
 * every coordinate in millimetres and multiply it by an integer pixels-per-mm. Rotated shapes
 * share rotateAtBasePoint, which turns the canvas about the outer rectangle's base point inside a
 * save/restore pair, so the rotation does not carry over to later drawing. Arc text places each
 * glyph through getArcCharMatrix, and getCharacterArcTextViewBounds runs the same matrix over
 * glyph corners, so the reported outlines match what drawCharacterArc paints. Caller Paints are
 * copied through textPaint or strokePaint before their style or size is changed.
 */
package jp.co.lordarel.sketchbook2.touch.business.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.business.entities.Def;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.Matrixes;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.TriangleC;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.DrawingChain;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.DrawingChains;

/**
 * <pre>
 * フィールドの描画ユーティリティ。
 *
 * 座標はすべて mm で受け取り、1mm あたりのピクセル数（pxPerMm）を掛けて描く。
 * Y は下向き（画面と同じ）。角度は本体の向き（反時計回りが正）で受け取り、fixViewAngle で
 * 画面の向き（時計回りが正）に直す。回転の中心は外接矩形の基準点（RectC.getVectorTrans）で、
 * MathUtl.getBoundPath の当たり判定と同じ。
 * キャンバスにはプレビューの行列（Matrixes の合成）が既に設定されている（WidgetFilePreview）ため、
 * 描画時に Matrixes を重ねて適用しない。当たり判定側（MathUtl）が Matrixes を使う。
 * </pre>
 */
public class CanvasUtl {
    public static final String TAG = CanvasUtl.class.getSimpleName();

    /** 罫線の数字を書く間隔(mm) */
    private static final int RULED_LINE_NUMBER_STEP = 10;

    //--------------------------------------------
    // 変換
    //--------------------------------------------

    /**
     * 本体の角度（反時計回りが正）を画面の角度（時計回りが正）に変換する。
     */
    public static float fixViewAngle(float angle) {
        // 30° counter-clockwise on the device becomes -30° for Canvas.rotate, which turns
        // clockwise on screen for positive values.
        return -angle;
    }

    /**
     * mm をピクセルに変換する。
     */
    public static float fixViewPxRatio(float mm, int pxPerMm) {
        // 12.5 mm at 8 px/mm is 100 px.
        return mm * pxPerMm;
    }

    /**
     * <pre>
     * 回転前の矩形の位置を返す。
     * rect は左下(始点)を (x, y) に置いた大きさだけの矩形。これを、rect の基準点が (x, y) に
     * 来る位置へ移した複製を返す。描画と当たり判定は、この矩形を基準点を中心に angle だけ回す。
     * </pre>
     *
     * @param rect  始点を左下に置いた矩形 (mm)
     * @param angle その後に基準点を中心として適用される回転角（位置には影響しない）
     * @return 基準点が始点に重なる矩形
     */
    public static RectC getRectPreRotatePosition(RectC rect, float angle) {
        if (rect == null) {
            return null;
        }
        // The clone leaves the caller's rectangle untouched, and the shift uses only the
        // left-top-to-base-point vector. With left 10, bottom 20 and a vector of (5, -3), the
        // target point is (5, 23).
        RectC result = rect.clone();
        PointF v = result.getVectorLeftTopToBasePoint();
        result.offsetTo(rect.left - v.x, rect.bottom - v.y);
        return result;
    }

    //--------------------------------------------
    // 文字
    //--------------------------------------------

    /**
     * 横書きの文字列を描く。文字は rect の下辺をベースラインとし、左端から pitch ごとに並べる。
     */
    public static void drawCharacter(DrawingChains chains, RectC rect, float h, float pitch, float ratio,
                                     float aspect, Float angle, boolean mark, Matrixes matrixes,
                                     int pxPerMm, Paint paint, Canvas canvas) {
        if (chains == null || rect == null || canvas == null) {
            return;
        }
        // Glyph size in px is h × ratio × pxPerMm, e.g. 3 mm × 0.8 × 10 = 24 px; aspect becomes
        // the horizontal text scale.
        Paint p = textPaint(paint, h * ratio * pxPerMm, aspect);
        canvas.save();
        // The rotation is set before the mirror, so the flip happens about the rectangle centre in
        // the rotated frame.
        rotateAtBasePoint(rect, angle, pxPerMm, canvas);
        if (mark) {
            canvas.scale(-1f, 1f, rect.centerX() * pxPerMm, rect.centerY() * pxPerMm);
        }
        // The baseline is the rectangle's bottom edge, and each glyph starts pitch mm after the
        // previous one whatever its own width.
        float x = rect.left * pxPerMm;
        float y = rect.bottom * pxPerMm;
        for (DrawingChain chain : chains) {
            chain.Draw(x, y, p, canvas);
            x += pitch * pxPerMm;
        }
        canvas.restore();
    }

    /**
     * 縦書きの文字列を描く。文字は rect の上端から pitch ごとに下へ並べる。
     * mode に Def.fig_mode_vertical_x のビットがあれば、その列を左回りに 90 度倒して横へ並べる
     * （MBParamsCharacterV が幅と高さを入れ替えるのと同じ）。
     */
    public static void drawCharacterV(DrawingChains chains, RectC rect, float h, float pitch, float ratio,
                                      float aspect, Float angle, boolean mark, int mode,
                                      Matrixes matrixes, int pxPerMm, Paint paint, Canvas canvas) {
        if (chains == null || rect == null || canvas == null) {
            return;
        }
        Paint p = textPaint(paint, h * ratio * pxPerMm, aspect);
        canvas.save();
        rotateAtBasePoint(rect, angle, pxPerMm, canvas);
        if (mark) {
            canvas.scale(-1f, 1f, rect.centerX() * pxPerMm, rect.centerY() * pxPerMm);
        }
        float columnWidth = rect.absWidth() * pxPerMm;
        // Vertical-x mode uses the rectangle height as the column width and moves the origin down
        // by it before turning -90°. The column then runs up from there to the rectangle top, and
        // glyphs advance to the right.
        if ((mode & Def.fig_mode_vertical_x) != 0) {
            columnWidth = rect.absHeight() * pxPerMm;
            canvas.translate(rect.left * pxPerMm, rect.top * pxPerMm + columnWidth);
            canvas.rotate(-90f);
        } else {
            canvas.translate(rect.left * pxPerMm, rect.top * pxPerMm);
        }
        float top = 0f;
        for (DrawingChain chain : chains) {
            RectF b = chain.getViewBounds(p);
            // Each glyph is centred across the column, with its baseline one glyph height below
            // the running top. A 30 px column and a 20×24 px glyph at top 0 draw at (5, 24).
            chain.Draw((columnWidth - b.width()) / 2f, top + b.height(), p, canvas);
            top += pitch * pxPerMm;
        }
        canvas.restore();
    }

    /**
     * <pre>
     * 円弧文字を描く。
     * pos は円周上の点で、円の中心は pos から接線角度の向きに radius だけ内側にある
     * （MBParamsCharacterArc.getVectorZeroToCenterOfCircle と同じ）。
     * 文字は上を円の外へ向け、時計回りに pitch ごとに並べる。外弧は pos から始まりベースラインが
     * 半径 radius の円上、内弧は pos で終わり文字の上端が半径 radius の円上
     * （MBParamsCharacterArc の基準点・内外半径と同じ取り決め）。
     * </pre>
     */
    public static void drawCharacterArc(boolean innerArc, DrawingChains chains, PointF pos, float h,
                                        float pitch, float ratio, float aspect, float tangentAngle,
                                        float radius, boolean mark, Matrixes matrixes, int pxPerMm,
                                        Paint paint, Canvas canvas) {
        // A non-positive radius is rejected because getArcCharMatrix divides the arc length by the
        // radius.
        if (chains == null || pos == null || canvas == null || radius <= 0f) {
            return;
        }
        Paint p = textPaint(paint, h * ratio * pxPerMm, aspect);
        for (int i = 0; i < chains.size(); i++) {
            DrawingChain chain = chains.get(i);
            canvas.save();
            // Each glyph gets its own matrix inside its own save/restore, so transforms do not
            // pile up from glyph to glyph.
            canvas.concat(getArcCharMatrix(innerArc, chains, i, pos, h, pitch, ratio, tangentAngle, radius, pxPerMm, p));
            if (mark) {
                // The mirror is about the glyph's own vertical centre line, applied in glyph space
                // after the arc matrix.
                canvas.scale(-1f, 1f, chain.getViewBounds(p).width() / 2f, 0f);
            }
            chain.Draw(0f, 0f, p, canvas);
            canvas.restore();
        }
    }

    /**
     * 円弧文字の1文字ごとの外形（lt, rt, rb, lb の順の8値、ピクセル、キャンバス行列の適用前）を返す。
     * 配置は drawCharacterArc と同じ。
     */
    public static ArrayList<float[]> getCharacterArcTextViewBounds(boolean innerArc, DrawingChains chains,
                                                                   PointF pos, float h, float pitch,
                                                                   float ratio, float aspect,
                                                                   float tangentAngle, float radius,
                                                                   boolean mark, Matrixes matrixes,
                                                                   int pxPerMm, Paint paint) {
        ArrayList<float[]> bounds = new ArrayList<float[]>();
        if (chains == null || pos == null || radius <= 0f) {
            return bounds;
        }
        Paint p = textPaint(paint, h * ratio * pxPerMm, aspect);
        float hPx = h * ratio * pxPerMm;
        for (int i = 0; i < chains.size(); i++) {
            float w = chains.get(i).getViewBounds(p).width();
            // Corners in glyph space run from the baseline up by the text size; width 20 and size
            // 24 give (0,-24), (20,-24), (20,0), (0,0).
            float[] corners = new float[]{0f, -hPx, w, -hPx, w, 0f, 0f, 0f};
            getArcCharMatrix(innerArc, chains, i, pos, h, pitch, ratio, tangentAngle, radius, pxPerMm, p)
                    .mapPoints(corners);
            bounds.add(corners);
        }
        return bounds;
    }

    /**
     * 円弧文字の外枠（2本の円弧と両端の線）を描く。
     *
     * @param center 円の中心 (mm)
     * @param radius 半径 (mm)
     * @param h      文字の高さ (mm)
     * @param angle  接線角度（本体の向き）
     * @param sweep  文字列が占める角度（度）
     */
    public static void drawCharacterArcBounds(boolean innerArc, PointF center, float radius, float h,
                                              float angle, float sweep, int pxPerMm, Paint paint,
                                              Canvas canvas) {
        if (center == null || canvas == null) {
            return;
        }
        float cx = center.x * pxPerMm;
        float cy = center.y * pxPerMm;
        // Outer-arc text lies between radius and radius + h, and inner-arc text between radius - h
        // and radius.
        float rIn = (innerArc ? radius - h : radius) * pxPerMm;
        float rOut = (innerArc ? radius : radius + h) * pxPerMm;
        // Canvas arcs start at 3 o'clock and run clockwise, so -90 means 12 o'clock before the
        // screen tangent angle is added. An inner arc ends at pos and so starts sweep degrees
        // earlier: angle 30 and sweep 45 give -90 - 30 - 45 = -165, ending at -120.
        float start = -90f + fixViewAngle(angle) - (innerArc ? sweep : 0f);
        Path path = new Path();
        // forceMoveTo starts a fresh contour at the outer arc. The inner arc is traced backwards,
        // and arcTo joins the two with one end line; close adds the other.
        path.arcTo(new RectF(cx - rOut, cy - rOut, cx + rOut, cy + rOut), start, sweep, true);
        path.arcTo(new RectF(cx - rIn, cy - rIn, cx + rIn, cy + rIn), start + sweep, -sweep, false);
        path.close();
        canvas.drawPath(path, strokePaint(paint));
    }

    //--------------------------------------------
    // 図形
    //--------------------------------------------

    /**
     * 基準点の印（円と十字）を描く。
     */
    public static void drawBasePoint(float x, float y, Matrixes matrixes, int pxPerMm, Paint paint, Canvas canvas) {
        if (canvas == null) {
            return;
        }
        Paint p = strokePaint(paint);
        float px = x * pxPerMm;
        float py = y * pxPerMm;
        // The mark size is a pixel constant that is not multiplied by pxPerMm; the cross arms
        // reach twice the circle radius.
        float r = Def.DRAW_BASEPOINT_RADIUS;
        canvas.drawCircle(px, py, r, p);
        canvas.drawLine(px - 2 * r, py, px + 2 * r, py, p);
        canvas.drawLine(px, py - 2 * r, px, py + 2 * r, p);
    }

    /**
     * 矩形の対角線（×印）を描く。
     */
    public static void drawX(RectC rect, Matrixes matrixes, int pxPerMm, Paint paint, Canvas canvas) {
        if (rect == null || canvas == null) {
            return;
        }
        RectF r = rect.getMulti(pxPerMm);
        Paint p = strokePaint(paint);
        canvas.drawLine(r.left, r.top, r.right, r.bottom, p);
        canvas.drawLine(r.left, r.bottom, r.right, r.top, p);
    }

    /**
     * 円を描く。
     */
    public static void drawCircle(float cx, float cy, Float radius, Matrixes matrixes, int pxPerMm, Paint paint,
                                  Canvas canvas) {
        if (radius == null || canvas == null) {
            return;
        }
        canvas.drawCircle(cx * pxPerMm, cy * pxPerMm, radius * pxPerMm, strokePaint(paint));
    }

    /**
     * 矩形に内接する楕円を、基準点を中心に angle だけ回して描く。
     */
    public static void drawEllipse(RectC rect, Float angle, Matrixes matrixes, int pxPerMm, Paint paint,
                                   Canvas canvas) {
        if (rect == null || canvas == null) {
            return;
        }
        canvas.save();
        rotateAtBasePoint(rect, angle, pxPerMm, canvas);
        canvas.drawOval(rect.getMulti(pxPerMm), strokePaint(paint));
        canvas.restore();
    }

    /**
     * 矩形を、基準点を中心に angle だけ回して描く。
     */
    public static void drawRect(RectC rect, Float angle, Matrixes matrixes, int pxPerMm, Paint paint,
                                Canvas canvas) {
        if (rect == null || canvas == null) {
            return;
        }
        canvas.save();
        rotateAtBasePoint(rect, angle, pxPerMm, canvas);
        canvas.drawRect(rect.getMulti(pxPerMm), strokePaint(paint));
        canvas.restore();
    }

    /**
     * 三角形を、その外接矩形の基準点を中心に angle だけ回して描く。
     */
    public static void drawTriangle(TriangleC triangle, Float angle, Matrixes matrixes, int pxPerMm,
                                    Paint paint, Canvas canvas) {
        if (triangle == null || canvas == null) {
            return;
        }
        canvas.save();
        rotateAtBasePoint(triangle.getOuterRect(), angle, pxPerMm, canvas);
        // The triangle is scaled to pixels for its path, while the pivot comes from its outer
        // rectangle in mm, which rotateAtBasePoint scales.
        Path path = triangle.getMulti(pxPerMm).getDrawPath();
        canvas.drawPath(path, strokePaint(paint));
        canvas.restore();
    }

    /**
     * 始点・制御点・終点の2次ベジェ曲線を描く。
     */
    public static void drawBezier(PointF start, PointF control, PointF end, Matrixes matrixes, int pxPerMm,
                                  Paint paint, Canvas canvas) {
        if (start == null || control == null || end == null || canvas == null) {
            return;
        }
        Path path = new Path();
        path.moveTo(start.x * pxPerMm, start.y * pxPerMm);
        path.quadTo(control.x * pxPerMm, control.y * pxPerMm, end.x * pxPerMm, end.y * pxPerMm);
        canvas.drawPath(path, strokePaint(paint));
    }

    /**
     * バーコードのビットマップを矩形に合わせ、基準点を中心に angle だけ回して描く。
     * ビットマップが無い場合は矩形の×印を描く。
     */
    public static void drawBarcode(Bitmap bmp, RectC rect, Float angle, Matrixes matrixes, int pxPerMm,
                                   Paint paint, Canvas canvas) {
        if (rect == null || canvas == null) {
            return;
        }
        canvas.save();
        rotateAtBasePoint(rect, angle, pxPerMm, canvas);
        // A missing or zero-sized bitmap falls back to the ×.
        if (bmp != null && bmp.getWidth() > 0 && bmp.getHeight() > 0) {
            Paint p = new Paint(paint);
            // Bitmap filtering is turned off, so stretched barcode modules keep hard edges instead
            // of being blended.
            p.setFilterBitmap(false);
            canvas.drawBitmap(bmp, null, rect.getMulti(pxPerMm), p);
        } else {
            // This runs inside the rotated canvas, so the × follows the angle too.
            drawX(rect, matrixes, pxPerMm, paint, canvas);
        }
        canvas.restore();
    }

    /**
     * ロゴの代わりの枠と番号を描く。大きさは文字「W」と同じ（DrawingChainLogo.getViewBounds）。
     *
     * @param logoNo ロゴ番号
     * @param x      左端（キャンバスの座標）
     * @param y      上端（キャンバスの座標）
     */
    public static void drawDummyLogo(String logoNo, float x, float y, Paint paint, Canvas canvas) {
        if (canvas == null) {
            return;
        }
        Rect w = new Rect();
        // The box takes its size from the bounds of "W" in the given paint.
        paint.getTextBounds("W", 0, 1, w);
        Paint p = strokePaint(paint);
        canvas.drawRect(x, y, x + w.width(), y + w.height(), p);
        Paint label = new Paint(paint);
        label.setStyle(Paint.Style.FILL);
        label.setTextScaleX(1f);
        label.setTextSize(paint.getTextSize() / 2f);
        label.setTextAlign(Paint.Align.CENTER);
        // The label is half the text size, centred across the box, with its baseline three
        // quarters of the way down; a null number draws an empty string.
        canvas.drawText(logoNo == null ? "" : logoNo, x + w.width() / 2f, y + w.height() * 3f / 4f, label);
    }

    /**
     * 打刻エリアの mm 方眼と、RULED_LINE_NUMBER_STEP mm ごとの目盛り数字を描く。
     * 1mm が 4 ピクセル未満の場合は、線も目盛りの間隔で引く。
     */
    public static void drawRuledLine(int widthMm, int heightMm, int pxPerMm, Paint linePaint, Paint numberPaint,
                                     Canvas canvas) {
        if (canvas == null || pxPerMm <= 0) {
            return;
        }
        // Below 4 px per mm, lines are drawn only every RULED_LINE_NUMBER_STEP mm. At 3 px/mm that
        // is 0, 10, 20 and so on, plus the last edge.
        int step = (pxPerMm < 4) ? RULED_LINE_NUMBER_STEP : 1;
        float right = widthMm * pxPerMm;
        float bottom = heightMm * pxPerMm;
        Paint number = new Paint(numberPaint);
        number.setStyle(Paint.Style.FILL);
        for (int i = 0; i <= widthMm; i++) {
            // The last line is forced so the far edge appears when the width is not a multiple of
            // the step; 45 mm with step 10 ends with lines at 40 and 45.
            if (i % step == 0 || i == widthMm) {
                canvas.drawLine(i * pxPerMm, 0f, i * pxPerMm, bottom, linePaint);
            }
            if (i % RULED_LINE_NUMBER_STEP == 0) {
                number.setTextAlign(Paint.Align.CENTER);
                // Column numbers sit 2 px above the top edge, at negative y outside the grid.
                canvas.drawText(Integer.toString(i), i * pxPerMm, -2f, number);
            }
        }
        for (int j = 0; j <= heightMm; j++) {
            if (j % step == 0 || j == heightMm) {
                canvas.drawLine(0f, j * pxPerMm, right, j * pxPerMm, linePaint);
            }
            // Row 0 has no label, so the corner carries only the column's 0. Row labels sit 2 px
            // left of the grid and are moved down by half the text size.
            if (j % RULED_LINE_NUMBER_STEP == 0 && j > 0) {
                number.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(Integer.toString(j), -2f, j * pxPerMm + number.getTextSize() / 2f, number);
            }
        }
    }

    //--------------------------------------------
    // 内部処理
    //--------------------------------------------

    /**
     * 円弧文字の i 文字目の行列。文字のベースライン左端 (0,0) を円周上の位置へ移し、上を円の外へ向ける。
     */
    private static Matrix getArcCharMatrix(boolean innerArc, DrawingChains chains, int index, PointF pos,
                                           float h, float pitch, float ratio, float tangentAngle,
                                           float radius, int pxPerMm, Paint textPaint) {
        float view = fixViewAngle(tangentAngle);
        // The centre is pos minus (0, -radius) turned by the screen tangent angle. At angle 0,
        // radius 20 mm and pos (50, 10), the centre is (50, 30), so pos is the top of the circle.
        float[] toPos = new float[]{0f, -radius};
        Matrix rot = new Matrix();
        rot.setRotate(view);
        rot.mapVectors(toPos);
        float cx = (pos.x - toPos[0]) * pxPerMm;
        float cy = (pos.y - toPos[1]) * pxPerMm;

        // Arc distance in mm from pos to this glyph's start.
        float offset = index * pitch;
        float baseRadius = radius;
        if (innerArc) {
            // 内弧は pos で終わる：文字列全体の長さだけ手前から始める
            float length = (chains.size() - 1) * pitch
                    + chains.get(chains.size() - 1).getViewBounds(textPaint).width() / pxPerMm;
            offset -= length;
            // Inner-arc baselines sit one text height inside the radius, so the glyph tops touch
            // the circle.
            baseRadius = radius - h * ratio;
        }
        // Arc length over radius gives radians: 5 mm on a 20 mm radius is 0.25 rad, about 14.3°.
        float degree = (float) Math.toDegrees(offset / radius);

        Matrix m = new Matrix();
        // The glyph origin first goes to the top of a circle around (0,0), then turns about that
        // point by tangent plus arc angle, and only then moves to the real centre; any other order
        // would rotate about the wrong point.
        m.postTranslate(0f, -baseRadius * pxPerMm);
        m.postRotate(view + degree);
        m.postTranslate(cx, cy);
        return m;
    }

    private static void rotateAtBasePoint(RectC rect, Float angle, int pxPerMm, Canvas canvas) {
        // A null or zero angle leaves the canvas unrotated.
        if (angle == null || angle == 0f) {
            return;
        }
        // The base point is in mm and is scaled to pixels to serve as the pivot.
        PointF base = rect.getVectorTrans();
        canvas.rotate(fixViewAngle(angle), base.x * pxPerMm, base.y * pxPerMm);
    }

    private static Paint textPaint(Paint paint, float textSize, float scaleX) {
        Paint p = new Paint(paint);
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(textSize);
        p.setTextScaleX(scaleX);
        return p;
    }

    private static Paint strokePaint(Paint paint) {
        Paint p = new Paint(paint);
        p.setStyle(Paint.Style.STROKE);
        return p;
    }
}
