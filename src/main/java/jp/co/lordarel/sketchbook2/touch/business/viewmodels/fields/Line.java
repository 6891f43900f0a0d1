/*
 * Represents a field drawn as a quadratic Bezier curve running from a start point through a
 * control point to an end point, all read from MBParamsLine. Touch testing walks a chain of
 * circles that MathUtl places along the curve and stops at the first hit. Drawing lets MBField
 * paint the outer rectangle and base point first, then strokes the curve on top. The filled hit
 * polygon is suppressed, and the outer rectangle is always drawn unrotated.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.MBData;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.CircleC;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.Matrixes;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParamsLine;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.MathUtl;

/**
 * MBFieldのサブクラスで、直線（始点・制御点・終点の2次ベジェ曲線）を扱う。
 * mbData.angle と mbData.arcRadius は制御点を持つため、回転はしない。
 */
public class Line extends MBField {

    /**
     * コンストラクタ
     *
     * @param mbData MBData
     */
    public Line(MBData mbData) {

        // Both fields must be set here because MBField reads mbParams in every draw, touch and
        // save path, and leaves it null otherwise.
        FIELD_NAME_ID_FORMAL = R.string.field_name_id_formal_line;
        mbParams = new MBParamsLine().init(this, mbData);

    }

    /**
     * 曲線に沿って並べた円のいずれかにタッチ位置が入るか判断する。
     *
     * @param screenX  画面のX座標値
     * @param screenY  画面のY座標値
     * @param matrixes キャンバスの行列
     * @param pxPerMm  1mm あたりのピクセル数
     * @return タッチされた場合はtrue
     */
    @Override
    public boolean isTouched(float screenX, float screenY, Matrixes matrixes, int pxPerMm) {

        // With no params or data the line is never hit, and the cast below is never reached.
        if (!hasMBParams())
            return false;

        MBParamsLine params = (MBParamsLine) mbParams;
        PointF start = params.getStartPoint();
        PointF ctrl = params.getControlPoint();
        PointF end = params.getEndPoint();

        // Returns on the first circle that contains the touch. An empty circle list falls through
        // to false.
        for (CircleC circle : MathUtl.getBezierCurveCircles(start.x, start.y, ctrl.x, ctrl.y, end.x, end.y)) {
            // The circle centre (mm) is mapped to the screen and compared with the touch point.
            if (MathUtl.colDetectCircle(circle.center, circle.radius, screenX, screenY, matrixes, pxPerMm))
                return true;
        }
        return false;

    }

    /**
     * 外枠・基準点と曲線を描き込む。
     */
    @Override
    public void draw(Matrixes matrixes, int pxPerMm, Paint paint, Canvas canvas) {

        if (!hasMBParams())
            return;

        // Draws the outer rectangle (at angle 0, via the override below) and the base point
        // beneath the curve. The hit polygon step is the empty override here.
        super.draw(matrixes, pxPerMm, paint, canvas);

        MBParamsLine params = (MBParamsLine) mbParams;
        CanvasUtl.drawBezier(params.getStartPoint(), params.getControlPoint(), params.getEndPoint(),
                matrixes, pxPerMm, paint, canvas);

    }

    /**
     * 当たり判定は曲線に沿った円で行うため、矩形のポリゴンは描かない。
     */
    @Override
    protected void drawColDetectionPoly(Matrixes matrixes, int pxPerMm, Paint paint, Canvas canvas) {}

    /**
     * 始点・制御点・終点を囲む矩形を、回転させずに描く。
     */
    @Override
    public void drawOuterRect(Matrixes matrixes, int pxPerMm, Paint paint, Canvas canvas) {
        // Passes 0f instead of mbParams.getAngle(), so the box around the three points stays
        // axis-aligned however the angle is set.
        drawOuterRect(0f, matrixes, pxPerMm, paint, canvas);
    }

}
