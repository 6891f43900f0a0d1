/*
 * Horizontal text item. It registers text, font, position, size, pitch and angle accessors, and
 * writes position straight into mbData.x and mbData.y. The end point is the start point plus the
 * measured text size, with y decreasing, and the outer rectangle is corrected for mbData.angle.
 * The size is measured by sizing a copy of the shared figure paint to the text height and aspect.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.params;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.DrawingChains;

public class MBParamsCharacter extends MBParams {

    @Override
    protected void initAccessibility() {
        super.initAccessibility();

        //TEXTとフォントのアクセサ
        initAccessibilityTextAndFont();

        //座標のアクセサを設定
        initAccessibilityPos();

        //高さのアクセサを設定
        initAccessibilityTextHeight();

        //幅のアクセサを設定
        initAccessibilityTextWidth();

        //行ピッチのアクセサを設定
        initAccessibilityPitch();

        //角度のアクセサを設定
        initAccessibilityAngle();
    }

    @Override
    public void setBaseX(float x) {
        mbData.x = x;
        afterUpdate(ParamNames.OTHER);
    }

    @Override
    public void setBaseY(float y) {
        mbData.y = y;
        afterUpdate(ParamNames.OTHER);
    }

    @Override
    public PointF getEndPoint() {
        if (mbData == null) {
            return null;
        }
        PointF p1 = getStartPoint();
        PointF p2 = getTotalSize();
        // Adds the width to x and subtracts the height from y, so the end point lies up and to the
        // right of the start.
        return new PointF(p1.x + p2.x, p1.y - p2.y);
    }

    @Override
    public RectC getOuterRect() {
        //回転前の矩形を回転後の矩形に補正する。
        return CanvasUtl.getRectPreRotatePosition(super.getOuterRect(), mbData.angle);
    }

    private PointF getTotalSize() {
        PointF totalSize = new PointF(0f, 0f);
        DrawingChains chains = getTextDisp();

        if (mbData == null || mbData.text == null || mbData.text.length() == 0 || chains == null) {
            // With no text or no display chains, the size is (0, 0), so the end point equals the
            // start point.
            return totalSize;
        }

        // A copy is used so that setting the size and scale does not change the shared paint.
        Paint p = new Paint(Glb.I().paintFig);
        p.setTextSize(mbData.height);
        // aspect is a percentage: 100 gives scale 1.0 and 80 gives 0.8.
        p.setTextScaleX(mbData.aspect / 100f);
        float width = 0f;
        // Every glyph except the last advances by pitch, and the last adds its measured width.
        // Three glyphs with pitch 10 and a last width of 7 give 27.
        for (int i = 0; i < chains.size(); i++) {
            RectF r = chains.get(i).getViewBounds(p);
            if (i < chains.size() - 1) {
                width += mbData.pitch;
            } else {
                width += r.width();
            }
        }
        totalSize.set(width, mbData.height);
        return totalSize;
    }


}
