/*
 * Parameter object for a circle that keeps the radius as its size: setRadius doubles the value
 * into a diameter for setSize, and getRadius halves the outer rectangle's width, or gives null
 * without one.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.params;

import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;

public class MBParamsCircle extends MBParams {

    protected void initAccessibility() {
        super.initAccessibility();
        initAccessibilityPos();
        initAccessibilityRadius();
    }

    @Override
    public void setRadius(float radius) {
        setDiameter(radius * 2f);
    }

    public void setDiameter(float diameter) {
        setSize(diameter);
    }

    @Override
    public Float getRadius() {
        RectC r = getOuterRect();
        if (r == null) {
            return null;
        }
        return r.width() / 2f;
    }
}
