/*
 * Data Matrix field built from MBParamsDataMatrix. The code is not generated from the data. After
 * the base-class draw, drawing places a shared dummy bitmap from Glb into the outer rectangle at
 * the field angle. Touch testing checks the screen point against that same rotated rectangle.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Canvas;
import android.graphics.Paint;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.MBData;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.Matrixes;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParamsDataMatrix;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.MathUtl;

/**
 * MBFieldのサブクラスで、データマトリックスを扱う。
 */
public class DataMatrix extends MBField {

    /**
     * コンストラクタ
     * @param mbData MBData
     */
    public DataMatrix(MBData mbData) {

        FIELD_NAME_ID_FORMAL = R.string.field_name_id_formal_data_matrix;
        mbParams = new MBParamsDataMatrix().init(this, mbData);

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

        // Without parameters there is no rectangle, so no touch is reported.
        if (!hasMBParams())
            return false;

        RectC outerRect = mbParams.getOuterRect();
        float angle = mbParams.getAngle();

        return MathUtl.colDetectRect(outerRect, angle, screenX, screenY, matrixes, loadedPreferenceStatus);

    }

    /**
     * 認識用ポリゴンとデータマトリックス用ダミーバーコードを描き込む。
     * @param matrixes Matrixes(expnsn, xferPaper[], xferLP[])
     * @param loadedPreferenceStatus ○
     * @param paint Paint
     * @param canvas Canvas
     */
    @Override
    public void draw(Matrixes matrixes, int loadedPreferenceStatus, Paint paint, Canvas canvas) {

        if (!hasMBParams())
            return;

        // The base draw runs first, so the bitmap is drawn over it.
        super.draw(matrixes, loadedPreferenceStatus, paint, canvas);

        // The bitmap comes from the global singleton, so every Data Matrix field shows the same
        // image whatever its data.
        Glb glb = Glb.I();
        CanvasUtl.drawBarcode(
            glb.bmpDummyDM,
            mbParams.getOuterRect(),
            mbParams.getAngle(),
            matrixes,
            loadedPreferenceStatus,
            paint,
            canvas
        );

    }

}
