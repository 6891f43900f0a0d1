/*
 * Circle field built from MBParamsCircle. Touch testing checks the screen point against the outer
 * rectangle rotated by the field angle, so the hit area is that rectangle rather than the disc.
 * Drawing runs the base-class draw and then a circle whose centre is the rectangle's left and top
 * offset by the radius.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Canvas;
import android.graphics.Paint;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.MBData;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.Matrixes;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParamsCircle;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.MathUtl;

/**
 * MBFieldのサブクラスで、円を扱う。
 */
public class Circle extends MBField {

    /**
     * コンストラクタ
     *
     * @param mbData MBData
     */
    public Circle(MBData mbData) {

        FIELD_NAME_ID_FORMAL = R.string.field_name_id_formal_circle;
        mbParams = new MBParamsCircle().init(this, mbData);

    }

    /**
     * このフィールドがタッチされたか否か判断する。
     *
     * @param screenX                画面のX座標値
     * @param screenY                画面のY座標値
     * @param matrixes               Matrixes(expnsn, xferPaper[], xferLP[])
     * @param loadedPreferenceStatus ○
     * @return タッチされた場合はtrue
     */
    @Override
    public boolean isTouched(float screenX, float screenY, Matrixes matrixes, int loadedPreferenceStatus) {

        // With no parameters there is no rectangle to hit, so the answer is false.
        if (!hasMBParams())
            return false;

        RectC outerRect = mbParams.getOuterRect();
        float angle = mbParams.getAngle();
        return MathUtl.colDetectRect(outerRect, angle, screenX, screenY, matrixes, loadedPreferenceStatus);

    }

    /**
     * 認識用ポリゴンと円を描き込む。
     *
     * @param matrixes               Matrixes(expnsn, xferPaper[], xferLP[])
     * @param loadedPreferenceStatus ○
     * @param paint                  Paint
     * @param canvas                 Canvas
     */
    @Override
    public void draw(Matrixes matrixes, int loadedPreferenceStatus, Paint paint, Canvas canvas) {

        if (!hasMBParams())
            return;

        // The base draw runs before the circle, so the circle is painted over it.
        super.draw(matrixes, loadedPreferenceStatus, paint, canvas);

        RectC outerRect = mbParams.getOuterRect();
        // A missing rectangle or radius stops after the base-class part.
        if (outerRect == null)
            return;
        // getRadius returns a boxed Float that can be null, and a null radius skips the circle.
        Float radius = mbParams.getRadius();
        if (radius == null)
            return;

        // The centre is left + r and top + r. For example, a rectangle at (10, 20) with radius 5
        // gives a centre of (15, 25).
        CanvasUtl.drawCircle(
            outerRect.left + radius,
            outerRect.top + radius,
            radius,
            matrixes,
            loadedPreferenceStatus,
            paint,
            canvas
        );

    }

}
