/*
 * Parameter object for a QR code that sets kind 1 and dimension 0 after initialization, fills the
 * ZXing encode hints, and re-encodes the text. Each reEncode runs QRCodeWriter with those hints
 * and turns the matrix into mBitmap through ParamUtl.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.params;

import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

import jp.co.lordarel.sketchbook2.touch.business.utilities.ParamUtl;

public class MBParamsQrCode extends MBParamsBarcode {
    /**
     * Filled in afterInitSucceeded before the first reEncode, then reused by every later encode.
     */
    private Hashtable<EncodeHintType, Object>   qrCodeEncodeHint  = new Hashtable<EncodeHintType, Object>();
    private BarcodeFormat                       qrCodeBarcodeFormat = BarcodeFormat.QR_CODE;

    @Override
    protected void afterInitSucceeded() {
        try {
            super.afterInitSucceeded();
            setMyKind((byte)1);
            setMyDimension((byte) 0);
            // The hints ask for UTF-8 text, the highest error correction level, and no quiet zone
            // around the code.
            qrCodeEncodeHint.put(EncodeHintType.CHARACTER_SET, "utf-8");
            qrCodeEncodeHint.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            qrCodeEncodeHint.put(EncodeHintType.MARGIN, 0);
            reEncode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void reEncode() {
        // With null or empty text the encode call still runs. If it throws, the error is printed
        // and mBitmap is cleared.
        if (mbData.text == null || mbData.text.isEmpty()) {
            Log.d(this.toString(), "text is empty @ParamsQrCode::reEncodeQrCode");
        }
        Writer writer = new QRCodeWriter();
        try {
            // A requested width and height of 0 let ZXing size the output to the code itself, one
            // module per cell.
            BitMatrix bitMatrix = writer.encode(mbData.text, qrCodeBarcodeFormat, 0, 0, qrCodeEncodeHint);
            mBitmap = ParamUtl.barcodeMatrixToBitmap(bitMatrix);
        } catch (Exception e) {
            e.printStackTrace();
            mBitmap = null;
        }
    }

    /**
     * Always 0, whatever setMyDimension stored.
     */
    @Override
    public byte getMyDimension() {
        return (byte)0;
    }

}
