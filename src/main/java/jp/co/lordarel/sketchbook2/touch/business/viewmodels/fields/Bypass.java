/*
 * Represents a bypass field. The constructor sets the formal-name string resource and builds
 * MBParamsBypass from the given MBData. Both overrides then read the outer rectangle and angle
 * from those parameters. Touch testing checks the screen point against the outer rectangle rotated
 * by the field angle. Drawing runs the base-class draw first and then marks the outer rectangle
 * with an X.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Canvas;
import android.graphics.Paint;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.MBData;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.Matrixes;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParamsBypass;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.MathUtl;

/**
 * MBFieldのサブクラスで、バイパスを扱う。
 */
public class Bypass extends MBField {

    /**
     * コンストラクタ
     *
     * @param mbData MBData
     */
    public Bypass(MBData mbData) {

        FIELD_NAME_ID_FORMAL = R.string.field_name_id_formal_bypass;
        // init receives this field as well as the data, and its return value becomes mbParams,
        // which both overrides check through hasMBParams before using it.
        mbParams = new MBParamsBypass().init(this, mbData);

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

        // Without parameters there is no rectangle to test, so no touch is reported.
        if (!hasMBParams())
            return false;

        RectC outerRect = mbParams.getOuterRect();
        float angle = mbParams.getAngle();

        // The rectangle, its rotation angle and the touch point go to colDetectRect together with
        // the same kinds of matrixes and status arguments that draw receives.
        return MathUtl.colDetectRect(outerRect, angle, screenX, screenY, matrixes, loadedPreferenceStatus);

    }

    /**
     * 認識用ポリゴンとバイパスを描き込む。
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

        // The base draw runs first, so the X is painted over whatever it draws.
        super.draw(matrixes, loadedPreferenceStatus, paint, canvas);

        RectC outerRect = mbParams.getOuterRect();
        // A missing outer rectangle ends drawing after the base-class part has already been
        // painted.
        if (outerRect == null)
            return;

        CanvasUtl.drawX(outerRect, matrixes, loadedPreferenceStatus, paint, canvas);

    }

}
