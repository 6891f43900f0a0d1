/*
 * Picks the dialog theme by platform level: the light dialog theme below Android M, and the light
 * alert-dialog theme from M on.
 */
package jp.co.lordarel.sketchbook2.touch.business.utilities;

import android.os.Build;

//ダイアログのスタイルごとクラス
public class StyleUtl {
    public static String TAG = StyleUtl.class.getSimpleName();
    
    public static int versionStyle(){
        int style;
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            style = android.R.style.Theme_DeviceDefault_Light_Dialog;
        }
        else {
            style = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        }
        
        return style;
    }
}
