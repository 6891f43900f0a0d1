/*
 * Replaces an EditText's text while keeping the caret at its old selection end, clamped into the
 * new text; a null control does nothing and null text becomes empty.
 */
package jp.co.lordarel.sketchbook2.touch.business.utilities;

import android.widget.EditText;

public class CtrlUtl {

    /** カーソル位置を保ったまま、EditTextに文字列を設定する。
     * @param control コントロール
     * @param labelValue 設定する文字列
     */
    public static void setStringToTBox(final EditText control, String labelValue)
    {


        if (control == null) return;
        if (labelValue == null) labelValue = "" ;
        int pos = control.getSelectionEnd(); // 位置保存
        control.setText(labelValue);
        // 新しい文字列の範囲内に収める
        control.setSelection(Math.max(0, Math.min(pos, control.length())));
    }

}
