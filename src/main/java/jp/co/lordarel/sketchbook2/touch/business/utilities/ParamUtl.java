/*
 * Reads single Properties entries as typed values and turns a ZXing BitMatrix into an Android
 * Bitmap. Each typed getter looks the key up and converts the value's toString text. Any failure
 * becomes null, so a caller can't tell a missing key from a value that doesn't parse. The bitmap
 * paints set cells in Glb.I().previewFigColor and makes the other cells transparent.
 */
package jp.co.lordarel.sketchbook2.touch.business.utilities;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.common.BitMatrix;

import java.util.Properties;

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;

//プロパティのnullを監視
public class ParamUtl {
    //プロパティを文字型で取得
    public static String strValue(String key, Properties properties) {
        try {
            // A missing key makes get return null, so toString throws and the catch turns that
            // into a null result; a null properties object ends the same way.
            return properties.get(key).toString();
        }
        catch (Exception e) {
        }
        
        return null;
    }
    
    //プロパティを小数型で取得
    public static Float floatValue(String key, Properties properties) {
        try {
            return Float.parseFloat(properties.get(key).toString());
        }
        catch (Exception e) {
        }
        
        return null;
    }
    
    //プロパティを整数型で取得
    public static Integer intValue(String key, Properties properties) {
        try {
            // Integer.parseInt accepts only a plain decimal integer: "12" gives 12, but "12.0" or
            // " 12" give null.
            return Integer.parseInt(properties.get(key).toString());
        }
        catch (Exception e) {
        }
        
        return null;
    }
    
    //プロパティをバイト型で取得
    public static Byte byteValue(String key, Properties properties) {
        try {
            return Byte.parseByte(properties.get(key).toString());
        }
        catch (Exception e) {
        }
        
        return null;
    }
    
    //バーコードのマトリクスをビットマップへ変換
    public static Bitmap barcodeMatrixToBitmap(BitMatrix matrix) {
        Bitmap bitmap;
        
        try {
            //バーコード図
            bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            
            // x runs over columns in the outer loop, so each console line printed below shows one
            // matrix column, not a row.
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Glb.I().previewFigColor);
                        System.out.print("■");
                    }
                    else {
                        bitmap.setPixel(x, y, Color.argb(0x00, 0xff, 0xff, 0xff));
                        System.out.print("□");
                    }
                }
                System.out.println("");
            }
        }
        catch (Exception e) {
            // On any failure, a null matrix included, a 1x1 bitmap is returned instead of null.
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            e.printStackTrace();
        }
        
        return bitmap;
    }
}
