/*
 * Shared base for V-type text fields, whose subclasses set a name resource and build
 * MBParamsCharacterV. Touch testing checks the screen point against the outer rectangle rotated by
 * the field angle. Drawing runs the base-class draw, then hands the text chain to the V-type
 * renderer along with the data's mode value.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Canvas;
import android.graphics.Paint;

import jp.co.lordarel.sketchbook2.touch.business.entities.math.Matrixes;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.MathUtl;

/**
 * MBFieldのサブクラスで、V型文字を扱う。
 */
public abstract class CharacterV extends MBField {

    /**
     * このフィールドがタッチされたか否か判断する。
     * @param screenX 画面のX座標値
     * @param screenY 画面のY座標値
     * @param matrixes Matrixes(expnsn, xferPaper[], xferLP[])
     * @param loadedPreferenceStatus ○
     * @return タッチされた場合はtrue
     */
    @Override
    public boolean isTouched(float screenX, float screenY, Matrixes matrixes, int loadedPreferenceStatus) {

        // With no parameters there is no rectangle to test, so no touch is reported.
        if (!hasMBParams())
            return false;

        RectC outerRect = mbParams.getOuterRect();
        float angle = mbParams.getAngle();

        return MathUtl.colDetectRect(outerRect, angle, screenX, screenY, matrixes, loadedPreferenceStatus);

    }

    /**
     * 認識用ポリゴンとV型文字を描き込む。
     * @param matrixes Matrixes(expnsn, xferPaper[], xferLP[])
     * @param loadedPreferenceStatus ○
     * @param paint Paint
     * @param canvas Canvas
     */
    @Override
    public void draw(Matrixes matrixes, int loadedPreferenceStatus, Paint paint, Canvas canvas) {

        if (!hasMBParams())
            return;

        super.draw(matrixes, loadedPreferenceStatus, paint, canvas);

        DrawingChains textDisp = mbParams.getTextDisp();
        // Unlike plain text, the height comes from mbData.height rather than from the outer
        // rectangle.
        float textHeight = mbParams.mbData.height;
        float pitch = mbParams.mbData.pitch;
        float ratio = 1.0f;
        // The aspect percentage becomes a fraction, for example 100 becomes 1.0.
        float aspect = mbParams.mbData.aspect / 100.0f;
        // The mark flag is on only when optionSw is exactly 1.
        boolean mark = mbParams.mbData.optionSw == 1;
        // Missing or empty text skips only the text; the base-class drawing has already happened.
        if(textDisp != null && textDisp.size() > 0)
            CanvasUtl.drawCharacterV(
                textDisp,
                mbParams.getOuterRect(),
                textHeight,
                pitch,
                ratio,
                aspect,
                mbParams.getAngle(),
                mark,
                mbParams.mbData.mode,
                matrixes,
                loadedPreferenceStatus,
                paint,
                canvas
            );

    }

}
