/*
 * Parameter object for a Data Matrix barcode that sets kind 0 and a default dimension after
 * initialization, then re-encodes.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.params;

import android.util.Log;

public class MBParamsDataMatrix extends MBParamsBarcode {
    @Override
    protected void afterInitSucceeded() {
        try {
            super.afterInitSucceeded();
            setMyKind((byte)0);
            // A dimension of 0 counts as unset and becomes 24, while any nonzero stored value is
            // kept.
            if (getMyDimension() == 0) {
                setMyDimension((byte) 24);
            }
            reEncode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initAccessibility() {
        super.initAccessibility();
        initAccessibilityDimension();
    }

    @Override
    protected void reEncode() {
        if (mbData.text == null || mbData.text.isEmpty()) {
            Log.d(this.toString(), "text is empty @ParamsDataMatrix::reEncodeQrCode");
        }
    }

    @Override
    public void setDimension(int n) {
        // The int is narrowed to a byte, so values above 127 wrap; for example 144 becomes -112.
        setMyDimension((byte) n);
        afterUpdate(ParamNames.OTHER);
    }

    @Override
    public int getDimension() {
        return getMyDimension();
    }

}
