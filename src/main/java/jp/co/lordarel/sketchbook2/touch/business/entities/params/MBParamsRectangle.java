/*
 * Parameter object for a rectangle that only enables the position, height, width and angle fields
 * on top of the base set.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.params;

public class MBParamsRectangle extends MBParams {

    protected void initAccessibility() {
        super.initAccessibility();
        initAccessibilityPos();
        initAccessibilityHeight();
        initAccessibilityWidth();
        initAccessibilityAngle();
    }
}
