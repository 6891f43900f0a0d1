/*
 * Parameter object for a line with one control point: the start setters write x and y, the end
 * setters write height and pitch, and the control setters write angle and arcRadius. Each setter
 * notifies through afterUpdate, and the outer rectangle spans all three points.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.params;

import android.graphics.PointF;

import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;

public class MBParamsLine extends MBParams {

    protected void initAccessibility() {
        super.initAccessibility();
        initAccessibilityPos();
        initAccessibilityBezierPos();
    }

    public PointF getControlPoint() {
        PointF  ret = null;
        // aspect == 1 marks an explicitly set control point
        if (mbData.aspect == 1.0f) {
            ret = new PointF(mbData.angle, mbData.arcRadius);
        } else {
            // Without an explicit control point, the midpoint of (x, y) and (height, pitch) is
            // used; for example (0, 0) and (10, 4) give (5, 2).
            ret = new PointF((mbData.x + mbData.height) / 2f, (mbData.y + mbData.pitch) / 2f);
        }

        return ret;
    }

    public RectC getOuterRect() {
        PointF startPoint = getStartPoint();
        PointF ctrlPoint  = getControlPoint();
        PointF endPoint   = getEndPoint();

        // The box spans the start, control and end points; a quadratic Bézier curve stays inside
        // the triangle of its three points, so the box also encloses such a curve.
        return new RectC(
            Math.min(startPoint.x, Math.min(ctrlPoint.x, endPoint.x)),
            Math.min(startPoint.y, Math.min(ctrlPoint.y, endPoint.y)),
            Math.max(startPoint.x, Math.max(ctrlPoint.x, endPoint.x)),
            Math.max(startPoint.y, Math.max(ctrlPoint.y, endPoint.y)),
            0
        );
    }

    @Override
    public void moveBasePoint(float fromX, float toX) {
        // The stored control coordinates shift by the same amounts before the base class moves the
        // rest, so an explicit control point follows the shape.
        if (mbData != null) {
            mbData.angle += fromX;
            mbData.arcRadius += toX;
            super.moveBasePoint(fromX, toX);
        }
    }

    public void setStartPointX(float x) {
        if (mbData != null) {
            // afterUpdate runs only when the value actually changes, here and in the other
            // setters.
            if (mbData.x != x) {
                mbData.x = x;
                afterUpdate(ParamNames.OTHER);
            }
        }
    }

    public void setStartPointY(float y) {
        if (mbData != null) {
            if (mbData.y != y) {
                mbData.y = y;
                afterUpdate(ParamNames.OTHER);
            }
        }
    }

    public void setEndPointX(float height) {
        if (mbData != null) {
            if (mbData.height != height) {
                mbData.height = height;
                afterUpdate(ParamNames.OTHER);
            }
        }
    }

    public void setEndPointY(float pitch) {
        if (mbData != null) {
            if (mbData.pitch != pitch) {
                mbData.pitch = pitch;
                afterUpdate(ParamNames.OTHER);
            }
        }
    }

    public void setCtrlPointX(float ctrlX) {
        if (mbData != null) {
            if (mbData.angle != ctrlX) {
                mbData.angle = ctrlX;
                // Setting either control coordinate marks the point explicit, so the other
                // coordinate then comes from whatever angle or arcRadius already holds, not from
                // the midpoint.
                mbData.aspect = 1.0f;
                afterUpdate(ParamNames.OTHER);
            }
        }
    }

    public void setCtrlPointY(float ctrlY) {
        if (mbData != null) {
            if (mbData.arcRadius != ctrlY) {
                mbData.arcRadius = ctrlY;
                mbData.aspect = 1.0f;
                afterUpdate(ParamNames.OTHER);
            }
        }
    }

}
