/*
 * Parameter object for a triangle whose base runs from (x, y) to (height, y) and whose apex is
 * (aspect, pitch), as getTriangleC builds it. Moving the base point shifts every vertex by the
 * same amount. Resizing to an outer rectangle moves each coordinate by the change of its matching
 * edge.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.params;

import android.graphics.RectF;

import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.TriangleC;

public class MBParamsTriangle extends MBParams {
    protected void initAccessibility() {
        super.initAccessibility();
        initAccessibilityPos();
        initAccessibilityHeight();
        initAccessibilityWidth();
        initAccessibilityAngle();
    }

    @Override
    public void setSizeWithOuterRect(RectC targetRect) {
        RectC base = getOuterRect();
        base.moveToBase();
        targetRect.moveToBase();
        RectF   diff = new RectF(
            targetRect.left - base.left,
            targetRect.top - base.top,
            targetRect.right - base.right,
            targetRect.bottom - base.bottom
        );
        // The base follows the bottom edge and the apex the top edge, while the apex x moves by
        // the mean of the left and right changes; for example, left -2 and right +4 move it by 1.
        mbData.x += diff.left;
        mbData.y += diff.bottom;
        mbData.height += diff.right;
        mbData.pitch += diff.top;
        mbData.aspect += (diff.left + diff.right) / 2f;
        mbData.arcRadius += diff.top + diff.bottom;
        afterUpdate(ParamNames.OTHER);
    }

    @Override
    public void setBaseX(float baseX) {
        if (mbData == null) {
            return;
        }
        // All three x values shift by the same difference; for example, x 10, height 30 and aspect
        // 20 with setBaseX(15) become 15, 35 and 25.
        float   diffX = baseX - mbData.x;
        mbData.x = baseX;
        mbData.height += diffX;
        mbData.aspect += diffX;
        afterUpdate(ParamNames.OTHER);
    }

    @Override
    public void setBaseY(float baseY) {
        if (mbData == null) {
            return;
        }
        float   diffY = baseY - mbData.y;
        mbData.y = baseY;
        mbData.pitch += diffY;
        mbData.arcRadius += diffY;
        afterUpdate(ParamNames.OTHER);
    }

    public TriangleC getTriangleC() {
        TriangleC ret = null;
        // mbData.y is passed for both base vertices, so the base edge is horizontal.
        ret = new TriangleC(mbData.x, mbData.y, mbData.height, mbData.y, mbData.aspect, mbData.pitch, mbData.basePoint);
        return ret;
    }
}
