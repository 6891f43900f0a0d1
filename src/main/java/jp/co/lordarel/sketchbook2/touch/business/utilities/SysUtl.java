/*
 * Small static helpers: the system line separator, message formatting, locking the screen
 * orientation, sleeping, pixels per millimetre, and text dumps of lists, byte arrays, rectangles
 * and matrices. rc supplies the separator that msgConv and the hex and binary dumps put between
 * lines.
 */
package jp.co.lordarel.sketchbook2.touch.business.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 一般的なロジック等を取りまとめたクラス
 *
 */
public class SysUtl {
    public static String rc() {
        return System.getProperty("line.separator");
    }
    
    public static String msgConv(String s){
        return msgConv(s, null);
    }
    
    public static String msgConv(String s, Object[] i){
        String r;
        // Only a non-empty argument array sends s through MessageFormat, where {0} takes the first
        // argument and a single quote starts quoted text. Otherwise s is used as it is. Example:
        // ("{0} items", {3}) gives "3 items".
        if(i != null && i.length > 0){
            MessageFormat mf = new MessageFormat(s);
            r = mf.format(i);
        }else{
            r = s;
        }
        // This runs after formatting, so newlines brought in by the arguments are converted too.
        r = r.replace("\n", SysUtl.rc());
        
        return r;
    }
    
    /**
     * activityによるorientationの固定
     * 
     * @param b   true = 現在の向きで固定、 false = 自動処理
     */
    public static void controlOrientationFix(boolean b, Activity activity){
        if(b) {
            // Any orientation other than landscape, an undefined one included, locks the screen to
            // portrait.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
    
    public static void sleep(long msec){
        try {
            // An interrupt ends the sleep early; the exception is only printed, and the method
            // returns normally.
            Thread.sleep(msec);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * １ミリメートルあたりのピクセル数を取得する。
     */
    public static float getPPM(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int dpi = dm.densityDpi;
        // densityDpi is the rounded density bucket, not the measured xdpi. Example: 160 dpi gives
        // 160 / 25.4, about 6.30 px per mm.
        float ppm = dpi / 25.4f;//1インチ = 25.4ミリ
        return ppm;
    }
    
    public static String strJoinPlane(ArrayList<String> al) {
        if (al == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (String str : al) {
            sb.append(str);
        }
        return sb.toString();
    }
    
    //配列を文字列変換
    public static String strJoin(String[] array) {
        if (array == null) {
            return "";
        }
        
        StringBuffer ret = new StringBuffer();
        
        int  arraylen   = array.length;
        for (int i = 0; i < arraylen; i++) {
            // Every element, the last one included, is followed by a comma, and a null element
            // appears as null. {"a", "b"} gives "a,b,", and an empty array gives an empty string.
            ret.append(array[i] + ",");
        }
        
        return ret.toString();
    }
    
    //バイト配列を16進数文字列変換
    public static String strJoinHex(byte[] array) {
        if (array == null) {
            return "";
        }
        
        StringBuffer ret = new StringBuffer();
        
        int  arraylen   = array.length;
        for (int i = 0; i < arraylen; i++) {
            // The marker is appended before the line break, so " <<< 100" ends the line that holds
            // bytes 90 to 99; each line holds 10 bytes.
            if (i % 100 == 0 && i > 0) {//100ごとに位置を表示
                ret.append(" <<< " + i);
            }
            if (i % 10 == 0 && i > 0) {//10ごとに改行
                ret.append(SysUtl.rc());
            }
            // Formatter maps a negative Byte into 0..255, so -1 prints as 0xff.
            ret.append(String.format("0x%02x ", array[i]));
        }
        
        return ret.toString();
    }
    
    //バイト配列を16進数文字列変換
    public static String strJoinHex(ArrayList<Byte> array) {
        return strJoinHex(CastUtl.toByteArray(array));
    }
    
    //バイト配列を2進数文字列変換
    public static String strJoinBin(byte[] array) {
        if (array == null) {
            return "";
        }
        
        StringBuffer ret = new StringBuffer();
        
        int  arraylen   = array.length;
        for (int i = 0; i < arraylen; i++) {
            if (i % 10 == 0 && i > 0) {//10ごとに改行
                ret.append(SysUtl.rc());
            }
            // The byte is widened to int with its sign, so -1 prints as 32 ones, while 5 prints as
            // 101 with no leading zeros.
            ret.append(String.format("%s ", Integer.toBinaryString(array[i])));
        }
        
        return ret.toString();
    }
    
    // android.graphics.Rectを文字列変換
    public static String strRect(Rect r) {
        return "rect( l:" + r.left + ", t:" + r.top + ", r:" + r.right + ", b:" + r.bottom + ", w:" + r.width() + ", h:" + r.height() + " )";
    }
    
    // android.graphics.RectF を文字列変換
    public static String strRect(RectF r) {
        return "rect( l:" + r.left + ", t:" + r.top + ", r:" + r.right + ", b:" + r.bottom + ", w:" + r.width() + ", h:" + r.height() + " )";
    }
    
    // Matrixを文字列変換
    public static String strMatrix(Matrix m) {
        return "mat(" + m.toString() + ")";
    }
    
    // 常にtrueを返す
    public static boolean True() {
        return true;
    }
}
