/*
 * Handles a rectangle field defined entirely by the params' outer rectangle and angle. isTouched
 * and draw both read that same pair, so the touch area matches the drawn shape. The rectangle
 * itself is drawn with the caller's paint after MBField has drawn the translucent hit polygon, the
 * half-transparent outline and the base point.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Canvas;
import android.graphics.Paint;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.MBData;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.Matrixes;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParamsRectangle;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.MathUtl;

/**
 * MBFieldのサブクラスで、矩形を扱う。
 */
public class Rectangle extends MBField {

    /**
     * コンストラクタ
     *
     * @param mbData MBData
     */
    public Rectangle(MBData mbData) {

        FIELD_NAME_ID_FORMAL = R.string.field_name_id_formal_rectangle;
        mbParams = new MBParamsRectangle().init(this, mbData);

    }

    /**
     * このフィールドがタッチされたか否か判断する。
     *
     * @param screenX  画面のX座標値
     * @param screenY  画面のY座標値
     * @param matrixes キャンバスの行列
     * @param pxPerMm  1mm あたりのピクセル数
     * @return タッチされた場合はtrue
     */
    @Override
    public boolean isTouched(float screenX, float screenY, Matrixes matrixes, int pxPerMm) {

        if (!hasMBParams())
            return false;

        // The field's shape is its outer rectangle, so no separate geometry is needed for hitting.
        RectC outerRect = mbParams.getOuterRect();
        float angle = mbParams.getAngle();
        return MathUtl.colDetectRect(outerRect, angle, screenX, screenY, matrixes, pxPerMm);

    }

    /**
     * 認識用ポリゴンと矩形を描き込む。
     */
    @Override
    public void draw(Matrixes matrixes, int pxPerMm, Paint paint, Canvas canvas) {

        if (!hasMBParams())
            return;

        // Base layers first, then the solid rectangle over its own outline.
        super.draw(matrixes, pxPerMm, paint, canvas);

        // Uses the uncopied paint, so the shape gets the caller's full alpha, unlike the 0x80
        // outline.
        CanvasUtl.drawRect(mbParams.getOuterRect(), mbParams.getAngle(), matrixes, pxPerMm, paint, canvas);

    }

}
