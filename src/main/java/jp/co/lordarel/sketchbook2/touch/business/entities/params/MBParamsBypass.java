/*
 * Parameters for a point-like item that offers only position accessors and fixes the marking speed
 * and power accessors at 8. Its bounds are a 1x1 square centred on mbData.x and mbData.y.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.params;

import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;

public class MBParamsBypass extends MBParams {

    @Override
    protected void initAccessibility() {
        super.initAccessibility();

        //座標のアクセサを設定
        initAccessibilityPos();

        //特別設定
        accessibility.markingSpeed.set(8);
        accessibility.markingPower.set(8);
    }

    //---------------------------------------
    //　その他
    //---------------------------------------
    //座標を中心とした 1x1 の外接矩形
    @Override
    public RectC getOuterRect() {
        // x=2, y=3 gives the rectangle (1.5, 2.5)-(2.5, 3.5).
        return new RectC(
                mbData.x - 0.5f,
                mbData.y - 0.5f,
                mbData.x + 0.5f,
                mbData.y + 0.5f,
                4);
    }


}
