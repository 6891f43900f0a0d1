/*
 * Base of every field: it holds the shape's MBParams with its mbData, an optional event bus and
 * the field's zero-based position. hasMBParams gates touch, draw, type and save, so a field
 * without params or data draws nothing, has type -1 and saves null. draw layers the translucent
 * hit polygon, the outer rectangle and the base point, and subclasses draw their shape after
 * calling it. The position becomes a one-based number used both in the section name and as the ID
 * in the saved properties.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

import jp.co.lordarel.sketchbook2.touch.business.entities.Def;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.Matrixes;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParams;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CastUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.MathUtl;

/**
 * <pre>
 * フィールド（ファイル内の1項目）の基底クラス。
 * サブクラスはコンストラクタで FIELD_NAME_ID_FORMAL と mbParams を設定し、
 * isTouched と draw（先に super.draw を呼ぶ）を実装する。
 * </pre>
 */
public abstract class MBField {
    public static final String TAG = MBField.class.getSimpleName();

    /** 表示名の文字列リソースID */
    public int FIELD_NAME_ID_FORMAL = 0;

    /**
     * Assigned by each subclass constructor. While null, the field behaves as empty everywhere
     * hasMBParams is checked.
     */
    protected MBParams mbParams = null;

    /**
     * Stored by setEventBus and returned unchanged by getEventBus.
     */
    private EventBus eventBus = null;

    /** ファイル内の位置（0始まり） */
    private int fieldIndex = 0;

    /** 当たり判定ポリゴンの透明度 */
    private static final int ALPHA_COL_DETECTION_POLY = 0x30;
    /** 外枠の透明度 */
    private static final int ALPHA_OUTER_RECT = 0x80;

    /**
     * Leaves mbParams null, so a subclass must assign it for the field to do anything.
     */
    protected MBField() {
    }

    public MBParams getMbParams() {
        return mbParams;
    }

    public boolean hasMBParams() {
        // Both checks are needed because type, save data and bytes read mbParams.mbData directly.
        return mbParams != null && mbParams.mbData != null;
    }

    //--------------------------------------------
    // 当たり判定・描画
    //--------------------------------------------

    /**
     * このフィールドがタッチされたか否か判断する。
     *
     * @param screenX  画面のX座標値
     * @param screenY  画面のY座標値
     * @param matrixes キャンバスの行列
     * @param pxPerMm  1mm あたりのピクセル数
     * @return タッチされた場合はtrue
     */
    public abstract boolean isTouched(float screenX, float screenY, Matrixes matrixes, int pxPerMm);

    /**
     * 当たり判定ポリゴン・外枠・基準点を描く。サブクラスはこの後に図形を描く。
     */
    public void draw(Matrixes matrixes, int pxPerMm, Paint paint, Canvas canvas) {
        if (!hasMBParams()) {
            return;
        }
        // Order sets the stacking: fill first, then outline, then base point, with the subclass
        // shape drawn last on top.
        drawColDetectionPoly(matrixes, pxPerMm, paint, canvas);
        drawOuterRect(matrixes, pxPerMm, paint, canvas);
        drawBasePoint(matrixes, pxPerMm, paint, canvas);
    }

    /**
     * 当たり判定に使う領域（回転した外接矩形をタッチ幅だけ広げたもの）を薄く描く。
     */
    protected void drawColDetectionPoly(Matrixes matrixes, int pxPerMm, Paint paint, Canvas canvas) {
        RectC outerRect = mbParams.getOuterRect();
        // A field with no outer rectangle simply gets no hit polygon.
        if (outerRect == null) {
            return;
        }
        float[] path = MathUtl.getBoundPath(outerRect, mbParams.getAngle(), new Matrixes(), pxPerMm);
        // Draws with a copy so the FILL style and low alpha do not leak into the caller's paint,
        // which subclasses reuse for the shape.
        Paint p = new Paint(paint);
        p.setStyle(Paint.Style.FILL);
        // 0x30 is 48 of 255, so the fill stays faint under the shape.
        p.setAlpha(ALPHA_COL_DETECTION_POLY);
        canvas.drawPath(CastUtl.floatPathToDrawPath(path, true), p);
    }

    /**
     * 外接矩形を描く。
     */
    public void drawOuterRect(Matrixes matrixes, int pxPerMm, Paint paint, Canvas canvas) {
        // Subclasses may override this to change the angle, as Line does with 0.
        drawOuterRect(mbParams.getAngle(), matrixes, pxPerMm, paint, canvas);
    }

    /**
     * 外接矩形を、基準点を中心に angle だけ回して描く。
     */
    protected void drawOuterRect(Float angle, Matrixes matrixes, int pxPerMm, Paint paint, Canvas canvas) {
        // Copy again, at alpha 0x80 (128 of 255), so the outline is half transparent while the
        // caller's paint keeps its own alpha.
        Paint p = new Paint(paint);
        p.setAlpha(ALPHA_OUTER_RECT);
        CanvasUtl.drawRect(mbParams.getOuterRect(), angle, matrixes, pxPerMm, p, canvas);
    }

    /**
     * 基準点を描く。
     */
    protected void drawBasePoint(Matrixes matrixes, int pxPerMm, Paint paint, Canvas canvas) {
        CanvasUtl.drawBasePoint(mbParams.getBaseX(), mbParams.getBaseY(), matrixes, pxPerMm, paint, canvas);
    }

    //--------------------------------------------
    // イベントバス
    //--------------------------------------------

    /**
     * パラメータの更新を通知するイベントバスを設定する。
     *
     * @return this
     */
    public MBField setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
        // Returns this so the call can be chained after construction.
        return this;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    //--------------------------------------------
    // 番号・種類
    //--------------------------------------------

    public int getFieldIndex() {
        return fieldIndex;
    }

    public void setFieldIndex(int fieldIndex) {
        this.fieldIndex = fieldIndex;
    }

    /**
     * フィールド番号（1始まり）
     */
    public int getFieldNo() {
        // For example, fieldIndex 4 gives field number 5.
        return fieldIndex + 1;
    }

    public int getFieldType() {
        // Yields -1 for an empty field, so isFieldType(-1) is true for such a field.
        return hasMBParams() ? mbParams.mbData.type : -1;
    }

    public boolean isFieldType(int type) {
        return getFieldType() == type;
    }

    /**
     * テキストの最初のシリアル記号 @S[カウンタ-番号] の番号。無ければ 0。
     */
    public int getSelectedSerialNo() {
        if (!hasMBParams()) {
            return 0;
        }
        ArrayList<Integer> nos = mbParams.getSerialNos();
        // Only the first serial number counts. An empty list gives 0.
        return nos.isEmpty() ? 0 : nos.get(0);
    }

    //--------------------------------------------
    // 保存・送信
    //--------------------------------------------

    /**
     * .ppg のセクション名（"FIELD" + 2桁のフィールド番号）
     */
    public String getSectionName() {
        // For example, fieldIndex 4 gives Def.section_field followed by "05". %02d is a minimum
        // width, so field 100 gives three digits. Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%s%02d", Def.section_field, getFieldNo());
    }

    /**
     * .ppg の1ブロック分のキーと値（ID はフィールド番号）
     */
    public Properties toSaveData() {
        if (!hasMBParams()) {
            // Callers receive null, not empty properties, for a field without data.
            return null;
        }
        Properties p = mbParams.mbData.toProperties();
        // The ID is written from the current position, so it follows fieldIndex if the field is
        // moved.
        p.setProperty(Def.param_id, Integer.toString(getFieldNo()));
        return p;
    }

    /**
     * 本体へ書くフィールド領域（176 バイト）
     */
    public byte[] getMBDataBytes() {
        // Null when there is no data to serialize.
        return hasMBParams() ? mbParams.mbData.toByteArray() : null;
    }

    public void log() {
        Log.d(TAG, String.format(Locale.US, "field %02d %s", getFieldNo(), getClass().getSimpleName()));
        if (hasMBParams()) {
            mbParams.mbData.log();
        }
    }
}
