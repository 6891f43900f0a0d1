/*
 * Provides hit tests for touch points against circles, rotated rectangles, triangles and text laid
 * along an arc, plus helpers that turn shapes into triangle lists. Shapes are broken down by
 * disperseToPolygons, which fans a polygon into triangles, or by the Bezier helpers, which sample
 * the curve; collDetectionPolygons then tests a point against each triangle with colDetectTriangle
 * until one hits. colDetectRect chains these: getBoundPath builds the transformed outline, which
 * is fanned and tested. The remaining methods compute distances, centers and Bezier points, and
 * scale rectangles in place.
 */
package jp.co.lordarel.sketchbook2.touch.business.utilities;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.CircleC;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.Matrixes;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;

/**
 * 数学的な判定を行うユーティリティ。
 *
 */
public class MathUtl
{
    /** ロガー
     */
    public static final String TAG = MathUtlEscape.class.getSimpleName();

    /** 円の中に点が入っているかどうかの判定を行う。
     * @param point 点
     * @param r 半径
     * @param cx 円の中心のX座標
     * @param cy 円の中心のY座標
     * @param mat 行列
     * @param scale スケール
     * @return 存在していたらtrue
     */
    public static boolean colDetectCircle(PointF point, float r, float cx, float cy, Matrixes mat, int scale)
    {
        boolean hit = false;
        if (point == null || mat == null) return false;
        // The touch point is first converted with CanvasUtl.fixViewPxRatio for the given scale and
        // then mapped through the concatenated matrix before being compared with the circle
        // center.
        float[] pcr = {CanvasUtl.fixViewPxRatio(point.x, scale), CanvasUtl.fixViewPxRatio(point.y, scale)};

        Matrix matBuf = mat.getConcat();

        matBuf.mapPoints(pcr);

        // Squared distances are compared to avoid a square root, and the converted radius is
        // raised to at least 30: a radius converting to 10 still gives 900, so a point offset (20,
        // 20) from the center, squared distance 800, counts as a hit.
        double pow = Math.pow(Math.max(CanvasUtl.fixViewPxRatio(r, scale), 30), 2);
        double powp = Math.pow(pcr[0] - cx, 2) + Math.pow(pcr[1] - cy, 2);
        if (pow >= powp)
        {
            hit = true;
        }
        return hit;
    }

    /** 点がポリゴン群のいずれかに含まれるかを判定するメソッド
     * @param points ポリゴン群
     * @param x 点のX
     * @param y 点のY
     * @return ポリゴンに点が含まれていたらtrue
     */
    public static boolean collDetectionPolygons(ArrayList<float[]> points, float x, float y)
    {
        boolean hit = false;
        if (points == null) return false;

        // Stops at the first triangle that contains the point; an empty list gives false.
        FOR_PATHS:
        for (float[] path : points)
        {
            hit = colDetectTriangle(path, x,y);
            if (hit) break FOR_PATHS;
        }

        return hit;
    }

    /** 四角形の存在判定
     *
     * @param rect Rect
     * @param angle 回転角
     * @param px 点のX
     * @param py 点のY
     * @param cb 行列
     * @param scale 画面倍率
     * @return 点が含まれていたらtrue
     */
    public static boolean colDetectRect(RectC rect, float angle, float px, float py, Matrixes cb, int scale)
    {
        boolean hit = false;
        if (rect == null || cb == null) return false;
        // The outline is fanned into triangles because colDetectTriangle tests only three vertices
        // at a time.
        float[] boundPath = getBoundPath(rect, angle, cb, scale);
        ArrayList<float[]> triangeE = disperseToPolygons(boundPath);
        hit = collDetectionPolygons(triangeE, px,py);

        return hit;
    }

    /** 選択オブジェクトの矩形パスを、行列で移動・回転して返す。
     * @param cb RectC
     * @param rotate 回転角
     * @param matrix 回転行列などに使う
     * @param scale 画面倍率
     */
    public static float[] getBoundPath(RectC cb, float rotate, Matrixes matrix, int scale)
    {
        RectC b = cb.clone();
        Matrixes m = matrix.clone();

        b.sort();
        b.multi(scale);

        // The translation is read from b after sort and multi but before moveToBase and extend
        // change b, so it reflects the scaled rectangle.
        m.postTranslate(b.getVectorTrans());// 移動行列のみ
        float degree = CanvasUtl.fixViewAngle(rotate);
        m.matRot.setRotate(degree);// 回転
        b.moveToBase();
        b.extend(Glb.I().previewFigTouchRange);

        Matrix setting = m.getConcat();
        return b.getMatrixMapedPath(setting);

    }

    /** 三角形に領域があるかどうかの判定を行う。三角形のチェックをする場合、「外積の符号」と言う概念を使う
     * @param points 三角形の頂点3点。
     * @param px X座標
     * @param py Y座標
     */
    public static boolean colDetectTriangle(float[] points, float px, float py)
    {
        boolean hit = false;

        // Needs six floats, the x,y of vertices A, B and C in that order.
        if (points == null || points.length < 6) return false;

        float[] AB = new float[2];
        float[] AP = new float[2];
        float[] BC = new float[2];
        float[] BP = new float[2];
        float[] CA = new float[2];
        float[] CP = new float[2];

        AP[0] = (px - points[0]);
        AP[1] = (py - points[1]);

        AB[0] = (points[2] - points[0]);
        AB[1] = (points[3] - points[1]);

        BP[0] = (px - points[2]);
        BP[1] = (py - points[3]);

        BC[0] = (points[4] - points[2]);
        BC[1] = (points[5] - points[3]);

        CP[0] = (px - points[4]);
        CP[1] = (py - points[5]);

        CA[0] = (points[0] - points[4]);
        CA[1] = (points[1] - points[5]);

        // Each value is the 2D cross product of an edge with the vector from that edge's start to
        // the point; its sign tells which side of the edge the point lies on.
        float crsABAP = (AP[0] * AB[1]) - (AP[1] * AB[0]);
        float crsBCBP = (BP[0] * BC[1]) - (BP[1] * BC[0]);
        float crsCACP = (CP[0] * CA[1]) - (CP[1] * CA[0]);

        // 符号が0より大きいか小さいかの一貫性を調べる
        if (!hit)
        {
            // Inside or on an edge means all three signs agree, which works for either winding.
            // For A(0,0), B(4,0), C(0,4) and P(1,1) the products are -4, -8, -4, a hit; P(5,5)
            // gives -20, 24, -20, so no hit.
            hit = (crsABAP >= 0.f && crsBCBP >= 0.f && crsCACP >= 0.f) || (crsABAP <= 0.f && crsBCBP <= 0.f && crsCACP <= 0.f);
        }

        return hit;
    }

    /** 多角形を三角形に分散させる
     * @param points 点群を入れたfloat配列
     */
    public static ArrayList<float[]> disperseToPolygons(float[] points)
    {
        ArrayList<float [] > polys = new ArrayList<float[]>();
        // Fewer than three vertices give an empty list; n vertices give n-2 triangles, which cover
        // the polygon exactly when it is convex.
        if (points == null || points.length < 6) return polys;

        // Every triangle shares the first vertex: for rectangle corners P0..P3 the loop runs at
        // i=2 and i=4, giving P0P1P2 and P0P2P3.
        float startX = points[0];
        float startY = points[1];

        // (スタートポイントとそれ以外の2つの点で三角形)というのを繰り返す
        for (int i = 2; i <= (points.length - 4); i+=2)
        {
            float[] movePoints = new float[6]; // 三角形を表すのは6要素の座標情報だけ
            movePoints[0] = startX;
            movePoints[1] = startY;
            movePoints[2] = points[i];
            movePoints[3] = points[i+1];
            movePoints[4] = points[i + 2];
            movePoints[5] = points[i + 3];
            polys.add(movePoints);
        }
        return polys;
    }


    /** float配列の座標を移動する
     * @param points float配列
     * @param mx 移動するX距離
     * @param my 移動するY距離
     */
    public static void movePoints(float[] points, float mx, float my)
    {
        if (points == null) return;

        // Shifts every x,y pair in place; the array must hold whole pairs.
        for (int i = 0; i < points.length; i+=2)
        {
            points[i] += mx;
            points[i+1] += my;
        }
    }


    /** 点の配列から、中心座標を算出する
     * @param coords  点の配列
     * @return 中心座標。配列が空の場合はnull
     */
    public static PointF getCenterOfPath(PointF[] coords)
    {
        // Returns null when coords is empty; the first point seeds the running mean.
        PointF center = null;
        int count = 0;
        for (PointF coord : coords)
        {
            count++;
            if (center == null)
            {
                center = new PointF(0, 0);
                center.set(coord);
            }
            else
            {
                // Each point moves the center toward it by 1/count, which keeps the running mean:
                // (0,0), (4,0), (8,0) give (4,0).
                center.offset((coord.x - center.x) / count, (coord.y - center.y) / count);
            }
        }
        return center;
    }

    /** 2次ベジェ曲線上の点を取得する。
     * @param t 0<=t<=1 の間の値
     * @param fromX 始点のX
     * @param fromY 始点のY
     * @param ctrlX 制御点のX
     * @param ctrlY 制御点のY
     * @param toX 終点のX
     * @param toY 終点のY
     */
    public static PointF getPointOnBezierCurve(float t, float fromX, float fromY, float ctrlX, float ctrlY, float toX, float toY)
    {
        // Quadratic Bezier form: at t=0.5 the weights are 0.25, 0.5 and 0.25 for start, control
        // and end, so from (0,0), control (2,4), to (4,0) gives (2,2).
        float x = (1 - t) * (1 - t) * fromX + 2 * t * (1 - t) * ctrlX + t * t * toX;
        float y = (1 - t) * (1 - t) * fromY + 2 * t * (1 - t) * ctrlY + t * t * toY;

        return new PointF(x, y);

    }

    /** ベジェ曲線のポリゴンを取得する。
     * @param fromX 始点のX
     * @param fromY 始点のY
     * @param ctrlX 制御点のX
     * @param ctrlY 制御点のY
     * @param toX 終点のX
     * @param toY 終点のY
     */
    public static ArrayList<float[]> getBezierCurvePolygons(float fromX, float fromY, float ctrlX, float ctrlY, float toX, float toY)
    {
        ArrayList<float[]> polygons = new ArrayList<float[]>();
        ArrayList<PointF> points = new ArrayList<PointF>();

        // ベジェ曲線上の点を生成
        for (float t = 0 ; t <= 1; t+=0.1)
        {
            // t is accumulated in float steps of 0.1, so the last sample may fall short of 1; the
            // end point is appended after the loop so the list always ends at (toX, toY), possibly
            // twice.
            points.add(getPointOnBezierCurve(t, fromX, fromY, ctrlX, ctrlY, toX, toY));
        }
        points.add(new PointF(toX, toY));

        //bounding box の2点から作成して二つの三角形にする
        for (int i = 1; i < points.size() - 1; i++)
        {
            // Each interior sample pairs its two neighbours; the segment between them is shared by
            // two triangles whose third vertices are the minimum and maximum corners of the box
            // the neighbours span.
            PointF fromP = points.get(i-1);
            PointF toP = points.get(i+1);

            float[] bound = new float[6];
            bound[0] = fromP.x;
            bound[1] = fromP.y;
            bound[2] = toP.x;
            bound[3] = toP.y;
            bound[4] = Math.min(fromP.x, toP.x);
            bound[5] = Math.min(fromP.y, toP.y);

            polygons.add(bound);

            bound = new float[6];
            bound[0] = fromP.x;
            bound[1] = fromP.y;
            bound[2] = toP.x;
            bound[3] = toP.y;
            bound[4] = Math.max(fromP.x, toP.x);
            bound[5] = Math.max(fromP.y, toP.y);

            polygons.add(bound);


        }

        return polygons;

    }

    /** 2つのポジションの距離を見る
     * @param p1 始点
     * @param p2 終点
     */
    public static double getDistance(PointF p1, PointF p2)
    {
        return Math.sqrt(Math.pow((p2.x - p1.x), 2) + Math.pow((p2.y - p1.y), 2));
    }

    /** ベジェ曲線に沿った円群を取得する
     * @param fromX 始点のX
     * @param fromY 始点のY
     * @param ctrlX 制御点のX
     * @param ctrlY 制御点のY
     * @param toX 終点のX
     * @param toY 終点のY
     */
    public static ArrayList<CircleC> getBezierCurveCircles(float fromX, float fromY, float ctrlX, float ctrlY, float toX, float toY)
    {
        ArrayList<CircleC> circles = new ArrayList<CircleC>();
        ArrayList<PointF> points = new ArrayList<PointF>();

        // ベジェ曲線上の点を生成
        for (float t = 0 ; t <= 1; t+=0.1)
        {
            points.add(getPointOnBezierCurve(t, fromX, fromY, ctrlX, ctrlY, toX, toY));
        }
        points.add(new PointF(toX, toY));

        for (int i = 0; i < points.size() - 1; i++)
        {
            PointF fromP = points.get(i);
            PointF toP = points.get(i+1);

            // Each circle is centred on one sample with its radius reaching the next sample, so
            // consecutive circles overlap and the chain covers the sampled curve from start to
            // end.
            CircleC circle = new CircleC(fromP, (float)getDistance(fromP, toP));
            circles.add(circle);

        }

        return circles;
    }

    /**
     * 円弧上に並んだ文字の境界点群から、当たり判定用のポリゴン群を作成する
     * @param c 文字ごとの境界点のfloat配列のリスト
     */
    public static ArrayList<float[]> getCharacterArcBoundPath(ArrayList<float[]> c)
    {
        float[] board;
        ArrayList<float[]> polygons = new ArrayList<float[]>();

        if (c == null || c.size() <= 0) return polygons;

        for (int i = 0; i < c.size(); i++)
        {
            // Each entry holds one character's corners as lt, rt, rb, lb x,y pairs.
            float[] cs = c.get(i);
            ArcTextBounds arcCurrent = new ArcTextBounds(cs);

            float[] before = (i == 0 ? null : c.get(i - 1));
            // The first character has no predecessor, so arcBefore is built from null and stays
            // not ok; an entry shorter than eight floats is skipped and also suppresses the gap
            // before the next character.
            ArcTextBounds arcBefore = new ArcTextBounds(before);

            if (arcCurrent.ok && arcBefore.ok)
            {
                // The gap quad runs from the previous character's right edge to this character's
                // left edge, top then bottom, so fanning it fills the space between the two.
                board = new float[8];
                board[0] = arcBefore.rtx;
                board[1] = arcBefore.rty;

                board[2] = arcCurrent.ltx;
                board[3] = arcCurrent.lty;

                board[4] = arcCurrent.lbx;
                board[5] = arcCurrent.lby;

                board[6] = arcBefore.rbx;
                board[7] = arcBefore.rby;

                polygons.addAll(disperseToPolygons(board));
            }

            if (arcCurrent.ok)
            {
                board = arcCurrent.toArray();
                polygons.addAll(disperseToPolygons(board));
            }
        }
        return polygons;
    }

    /** ArcText用のインナークラス
     */
    private static class ArcTextBounds
    {
        private float ltx;
        private float lty;
        private float rtx;
        private float rty;
        private float rbx;
        private float rby;
        private float lbx;
        private float lby = 0;
        public boolean ok = false;

        public ArcTextBounds(float[] source)
        {
            // With a null or short source every corner stays 0 and ok stays false, so callers
            // check ok before toArray.
            if (source == null || source.length < 8) return;

            ltx = source[0];
            lty = source[1];

            rtx = source[2];
            rty = source[3];

            rbx = source[4];
            rby = source[5];

            lbx = source[6];
            lby = source[7];

            ok = true;
        }

        public float[] toArray()
        {
            return  new float[] {ltx, lty, rtx, rty, rbx, rby, lbx, lby };
        }
    }

    /** 矩形を拡大する
     * @param rect RectF
     * @param scale 倍率 */
     public static boolean multiRect(RectF rect, float scale)
     {
         if (rect == null) return false;
         // Scales all edges about the origin, not the rectangle's center; returns false only for
         // null.
         rect.set(rect.left*scale, rect.top*scale, rect.right*scale, rect.bottom*scale);
         return true;
     }

    /** 矩形を縮小する
     * @param rect RectF
     * @param scale 倍率 */
    public static boolean divideRect(RectF rect, float scale)
    {
        // Zero scale is rejected so the edges never become infinite or NaN.
        if (rect == null|| scale == 0) return false;
        rect.set(rect.left/scale, rect.top/scale, rect.right/scale, rect.bottom/scale);
        return true;
    }


}
