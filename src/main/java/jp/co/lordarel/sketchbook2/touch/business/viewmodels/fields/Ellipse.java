/*
 * Ellipse field built from MBParamsEllipse. Touch testing checks the screen point against the
 * outer rectangle rotated by the field angle. Drawing runs the base-class draw and then an ellipse
 * fitted to that rectangle at the same angle, skipping the ellipse when there is no rectangle.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Canvas;
import android.graphics.Paint;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.MBData;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.Matrixes;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParamsEllipse;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.MathUtl;

/**
 * MBFieldのサブクラスで、楕円を扱う。
 */
public class Ellipse extends MBField {

    /**
     * コンストラクタ
     *
     * @param mbData MBData
     */
    public Ellipse(MBData mbData) {

        FIELD_NAME_ID_FORMAL = R.string.field_name_id_formal_ellipse;
        mbParams = new MBParamsEllipse().init(this, mbData);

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

        // With no parameters there is nothing to hit, so the answer is false.
        if (!hasMBParams())
            return false;

        RectC outerRect = mbParams.getOuterRect();
        float angle = mbParams.getAngle();

        // The hit area is the rotated rectangle, so points in its corners outside the ellipse
        // still count as touches.
        return MathUtl.colDetectRect(outerRect, angle, screenX, screenY, matrixes, loadedPreferenceStatus);

    }

    /**
     * 認識用ポリゴンと楕円を描き込む。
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

        // The base draw runs first, so the ellipse is painted over it.
        super.draw(matrixes, loadedPreferenceStatus, paint, canvas);

        RectC outerRect = mbParams.getOuterRect();
        // A missing rectangle stops drawing after the base-class part.
        if (outerRect == null)
            return;

        CanvasUtl.drawEllipse(
                outerRect,
                mbParams.getAngle(),
                matrixes,
                loadedPreferenceStatus,
                paint,
                canvas
        );

    }

}
