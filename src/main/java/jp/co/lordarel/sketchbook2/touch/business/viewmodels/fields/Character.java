/*
 * Represents a plain text field built from MBParamsCharacter. Touch testing checks the screen
 * point against the outer rectangle rotated by the field angle. Drawing runs the base-class draw,
 * then lays the display chain of characters, bitmaps or logos into the outer rectangle. The text
 * height is taken from that rectangle, while pitch, aspect and a mark flag come from the raw
 * MBData.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Canvas;
import android.graphics.Paint;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.MBData;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.Matrixes;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParamsCharacter;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.MathUtl;

/**
 * MBFieldのサブクラスで、通常文字列を扱う。
 */
public class Character extends MBField {

    /**
     * コンストラクタ
     * @param mbData MBData
     */
    public Character(MBData mbData) {

        FIELD_NAME_ID_FORMAL = R.string.field_name_id_formal_character;
        // mbParams must be set here, because both overrides return early when hasMBParams reports
        // none.
        mbParams = new MBParamsCharacter().init(this, mbData);

    }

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

        // With no parameters there is no rectangle to hit, so the answer is false.
        if (!hasMBParams())
            return false;

        RectC outerRect = mbParams.getOuterRect();
        float angle = mbParams.getAngle();
        return MathUtl.colDetectRect(outerRect, angle, screenX, screenY, matrixes, loadedPreferenceStatus);

    }

    /**
     * 認識用ポリゴンと文字列を描き込む。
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

        RectC outerRect = mbParams.getOuterRect();
        DrawingChains textDisp = mbParams.getTextDisp();
        // Text height comes from the outer rectangle's absolute height rather than from
        // mbData.height, which the V-type text uses instead.
        float textHeight = outerRect.absHeight();
        float pitch = mbParams.mbData.pitch;
        // The ratio is fixed at 1.0 for plain text.
        float ratio = 1.0f;
        // The aspect is stored as a percentage, so for example 80 becomes 0.8.
        float aspect = mbParams.mbData.aspect / 100.0f;
        // The mark flag is on only when optionSw equals exactly 1; any other value, such as 0 or
        // 2, turns it off.
        boolean mark = mbParams.mbData.optionSw == 1;

        // A missing or empty chain draws no text, though the base-class part has already been
        // drawn.
        if (textDisp != null && textDisp.size() > 0)
            CanvasUtl.drawCharacter(
                textDisp,
                outerRect,
                textHeight,
                pitch,
                ratio,
                aspect,
                mbParams.getAngle(),
                mark,
                matrixes,
                loadedPreferenceStatus,
                paint,
                canvas
            );

    }

}
