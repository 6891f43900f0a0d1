/*
 * Base for barcode items whose bitmap comes from a subclass's reEncode, which setText calls before
 * afterUpdate. Kind, dimension, force and a spare byte are packed into the float mbData.height.
 * The getters unpack it on every call, and the private setter repacks it after replacing one byte.
 * mbData.pitch is a single size used for both width and height and also drives the end point. The
 * position and size setters do nothing when mbData is null and otherwise finish with afterUpdate.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.params;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CastUtl;

public abstract class MBParamsBarcode extends MBParams {

    //--------------------------------------------
    //　ユーティリティ（親派生）
    //--------------------------------------------
    @Override
    protected void afterInitSucceeded() {
        super.afterInitSucceeded();
        // prmFl is written only after the parent's post-init work has run, so it overrides
        // whatever value that work left in the field.
        mbData.prmFl = 50;
        Log.d(tag(), "height\u306e\u5185\u5305\u5024\uff1a" + getMyBarcodeType_Dimension_Force_AndSpare().toString());
    }

    @Override
    protected void initAccessibility() {
        super.initAccessibility();
        initAccessibilityText();
        initAccessibilityPos();
        initAccessibilityHeight();
        initAccessibilityAngle();
        initAccessibilityChangeBarcodeType();
    }


    //--------------------------------------------
    //　各エリア 内包値処理
    //--------------------------------------------
    //ex. mbData.height は 32bitの単精度小数点だが、バーコードの場合、mbDataのこの箇所に各種情報が凝縮されているため、bit分解して処理
    //byte[0] バーコード種類
    //byte[1] 寸法
    //byte[2] ビット幅・強度
    //byte[3] 予備
    //ゲッター
    private ArrayList<Byte> getMyBarcodeType_Dimension_Force_AndSpare() {
        // Reads the float's bytes as a list, which the getters below index from 0 to 3 in the
        // order given in the comment block above.
        return CastUtl.toBytes(mbData.height);
    }

    //バーコード種類
    public byte getMyKind() {
        return getMyBarcodeType_Dimension_Force_AndSpare().get(0);
    }

    //寸法
    public byte getMyDimension() {
        return getMyBarcodeType_Dimension_Force_AndSpare().get(1);
    }

    //ビット幅・強度
    public byte getMyForce() {
        return getMyBarcodeType_Dimension_Force_AndSpare().get(2);
    }

    //ゼッター　※ビット型から元の値に変換
    private void setMyBarcodeType_Dimension_Force_AndSpare(int targetBit, byte value) {

        //更新
        ArrayList<Byte> bytes = getMyBarcodeType_Dimension_Force_AndSpare();
        // targetBit is used as a list index, not a bit number. Only that entry changes; the other
        // three entries come from the current height, so setting the kind keeps the dimension and
        // force.
        bytes.set(targetBit, value);
        Log.d(tag(), "height \u306e\u5185\u5305\u5024\u66f4\u65b0\uff1a" + bytes.toString());

        // Packs the four bytes back into a float and stores it in height, so the next getter call
        // sees the new byte.
        mbData.height = CastUtl.bytesToFloat(CastUtl.toByteArray(bytes));
    }

    //バーコード種類
    protected void setMyKind(byte val) {
        setMyBarcodeType_Dimension_Force_AndSpare(0, val);
    }

    //寸法
    public void setMyDimension(byte val) {
        setMyBarcodeType_Dimension_Force_AndSpare(1, val);
    }

    //ビット幅・強度
    @Override
    public void setForce(int val) {
        super.setForce(val);
        // The int is narrowed to its low byte, so 300 (0x12C) is stored in the packed field as 44,
        // while the parent keeps the full value.
        setMyForce((byte) val);
    }

    public void setMyForce(byte val) {
        setMyBarcodeType_Dimension_Force_AndSpare(2, val);
    }

    //--------------------------------------------
    //　高さ・　幅・座標・文字列 のセット＆リセット処理
    //--------------------------------------------
    //バーコードでは mbData.pitch を高さと幅の両方として扱う。
    //上下左右の設定に関わっている mbData.pitch を弄ってから、afterUpdate で書き換える。
    @Override
    public void setHeight(float val) {
        if (mbData == null) {
            return;
        }
        // Width and height share this one field, so whichever of setHeight or setWidth runs last
        // decides both.
        mbData.pitch = val;
        //mbData.pitch は縦横の倍率となる
        afterUpdate(ParamNames.OTHER);
    }

    //同上
    @Override
    public void setWidth(float val) {
        if (mbData == null) {
            return;
        }
        mbData.pitch = val;
        //mbData.pitch は縦横の倍率となる
        afterUpdate(ParamNames.OTHER);
    }

    @Override
    public void setBaseX(float x) {
        if (mbData == null) {
            return;
        }

        mbData.x = x;
        afterUpdate(ParamNames.OTHER);
    }

    @Override
    public void setBaseY(float y) {
        if (mbData == null) {
            return;
        }
        mbData.y = y;
        afterUpdate(ParamNames.OTHER);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        // Re-encoding runs after the parent stores the text, so the subclass encodes the new
        // string, and before afterUpdate.
        reEncode();

        afterUpdate(ParamNames.OTHER);
    }

    @Override
    public RectC getOuterRect() {
        //回転前の矩形を回転後の矩形に補正する。
        return CanvasUtl.getRectPreRotatePosition(super.getOuterRect(), mbData.angle);
    }

    @Override
    public PointF getEndPoint() {
        if (mbData == null) {
            return null;
        }
        // The end point is offset by pitch on both axes, with y decreasing: x=10, y=20, pitch=5
        // gives (15, 15).
        return new PointF(mbData.x + mbData.pitch, mbData.y - mbData.pitch);
    }


    //--------------------------------------------
    //Bitmap Encode処理
    //--------------------------------------------
    @Override
    public Bitmap getBitmap() {
        // Returns whatever a subclass last stored in mBitmap, which is null until then.
        return mBitmap;
    }

    protected abstract void reEncode();

    protected Bitmap mBitmap = null;

}
