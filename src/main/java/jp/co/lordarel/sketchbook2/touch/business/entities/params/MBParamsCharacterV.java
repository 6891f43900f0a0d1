/*
 * Vertical text item with the same accessors and position handling as the horizontal item. It
 * measures the glyph stack without applying the aspect. The total size is the widest glyph across
 * and, down the column, the pitch for each glyph but the last plus the last glyph's height. A mode
 * bit can swap the two. The end point is the start point plus that size with y decreasing, and the
 * outer rectangle is corrected for mbData.angle.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.params;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.DrawingChains;

public class MBParamsCharacterV extends MBParams {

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
        return new PointF(p1.x + p2.x, p1.y - p2.y);
    }

    @Override
    public RectC getOuterRect() {
        //回転前の矩形を回転後の矩形に補正する。
        return CanvasUtl.getRectPreRotatePosition(super.getOuterRect(), mbData.angle);
    }

    private PointF getTotalSize() {
        PointF totalSize = new PointF(0f, 0f);
        if (mbData == null || mbData.text == null || mbData.text.length() == 0) {
            return totalSize;
        }

        DrawingChains chains = getTextDisp();
        Paint p = new Paint(Glb.I().paintFig);
        p.setTextSize(mbData.height);
        p.setTextScaleX(1.0f); //縦書きでは横倍率を適用しない
        float maxWidth = 0f;
        float height = 0f;
        // Three glyphs with widths 8, 10 and 7, pitch 12 and a last height of 9 give a size of 10
        // by 33.
        for (int i = 0; i < chains.size(); i++) {
            RectF r = chains.get(i).getViewBounds(p);
            if (r.width() > maxWidth) maxWidth = r.width();
            if (i < chains.size() - 1) {
                height += mbData.pitch;
            } else {
                height += r.height();
            }
        }

        //モードのビット 0x2000 が立っている場合は幅と高さを入れ替える
        if ((mbData.mode & 0x2000) != 0) {
            totalSize.set(height, maxWidth);
        } else {
            totalSize.set(maxWidth, height);
        }
        return totalSize;
    }


}
