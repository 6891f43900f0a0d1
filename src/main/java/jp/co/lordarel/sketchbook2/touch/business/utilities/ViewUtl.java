/*
 * Static helpers that adjust Android views, the soft keyboard and window size. Each public method
 * hands its work to Glb.I().post as a Runnable instead of touching the view directly, so the
 * change happens when that queue runs it rather than at the call. Some helpers reuse others, as
 * focusOnlyTouch uses requestFocus and the Enter-key listener uses hideSoftwareKeyboard, and those
 * queue a second Runnable of their own. The keyboard helper reads the current Activity from
 * Glb.I().currAct when the Runnable runs, so that field must be set at that time.
 */
package jp.co.lordarel.sketchbook2.touch.business.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.common.base.Strings;

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;

public class ViewUtl {

    /**
     * メインスレッド上でビューをフォーカスします。
     */
    public static void requestFocus(final View v) {
        // Both focusable flags are turned on first because requestFocus does nothing on a view
        // that cannot take focus, in particular in touch mode.
        Glb.I().post(new Runnable() {
            @Override
            public void run() {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
            }
        });
    }

    /**
     * 通常ではフォーカスされません。タッチされた時のみフォーカスされます。
     */
    public static void focusOnlyTouch(final View v) {
        Glb.I().post(new Runnable() {
            @Override
            public void run() {
                // The view starts unfocusable, and the focus listener copies hasFocus into
                // focusability. It stays focusable only while it holds focus and drops back to
                // unfocusable once focus leaves.
                v.setFocusable(false);
                v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // フォーカス可否を設定
                        view.setFocusable(hasFocus);
                    }
                });

                // タッチ時にフォーカスを当てる
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click makes the view focusable again through requestFocus, which is
                        // how it regains focus under this scheme.
                        requestFocus(view);
                    }
                });
            }
        });
    }

    /**
     * ソフトウェアキーボードを非表示にします。
     */
    public static void hideSoftwareKeyboard(final View v) {
        // A null view returns without queuing anything.
        if (v == null) return;

        Glb.I().post(new Runnable() {
            @Override
            public void run() {
                // 画面下にあるソフトキーボード（タッチパネルモードでも表示される）を非表示にします。
                InputMethodManager inputMethodManager = (InputMethodManager) Glb.I().currAct.getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly. The
                // soft input mode set next stops the window from reopening it on its own when it
                // regains focus.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Don't Open Keyboard Automatically
                Glb.I().currAct.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    /**
     * Installs a key listener that hides the keyboard on the Enter key's ACTION_DOWN and consumes
     * that event. The matching ACTION_UP and all other keys return false and pass through to the
     * view.
     */
    public static void hideSoftwareKeyboardWhenEntered(final View tbox) {

        Glb.I().post(new Runnable() {
            @Override
            public void run() {
                tbox.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                            hideSoftwareKeyboard(tbox);
                            return true;
                        }
                        return false;
                    }
                });
            }
        });
    }


    /**
     * 全コントロールのフォーカス可否を設定します。
     * Falseに設定された時は同時にフォーカスの選択も削除されます。
     */
    public static void setControllFocusableAll(final SparseArray<View> views, final boolean focusable) {
        Glb.I().post(new Runnable() {
            @Override
            public void run() {
                // views is checked only inside the Runnable, so a null array still queues work
                // that then does nothing.
                if (views == null) return;
                if (!focusable) {
                    // Clearing applies only when disabling focus, and clearAllFocus queues its own
                    // Runnable rather than clearing inline.
                    clearAllFocus(views);
                }

                for (int i = 0; i < views.size(); i++) {
                    View v = views.valueAt(i);
                    v.setFocusable(focusable);
                }
            }
        });
    }

    /**
     * sparseArrayに含まれるViewが持つフォーカス選択を全てクリアします。
     */
    public static void clearAllFocus(final SparseArray<View> views) {
        Glb.I().post(new Runnable() {
            @Override
            public void run() {
                if (views == null) return;

                for (int i = 0; i < views.size(); i++) {
                    views.valueAt(i).clearFocus();
                }
            }
        });
    }

    /**
     * テキストボックスに新しい文字列を設定します。
     * カーソルの位置は可能な限り保持されます。
     */
    public static void setStringToTBox(final EditText tbox, final String s) {
        if (tbox == null) return;
        // A null s becomes an empty string, so the length checks below always have a value to
        // compare against.
        final String _newStr = Strings.nullToEmpty(s);

        Glb.I().post(new Runnable() {
            @Override
            public void run() {
                try {
                    int prevCursorP = tbox.getSelectionEnd();
                    tbox.setText(_newStr);

                    // A negative selection end or a cursor past the new text's end moves the
                    // cursor to the end; otherwise it keeps its index. Example: cursor at 7 with
                    // new text "abc" gives 3; cursor at 2 gives 2.
                    int newCursorPos = (prevCursorP < 0 || prevCursorP > _newStr.length())
                            ? _newStr.length() : prevCursorP;
                    tbox.setSelection(newCursorPos);
                } catch (Exception ex) {
                    // Any failure while setting the text or selection is printed and swallowed,
                    // leaving the box in whatever state it reached.
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * スクリーンからウィンドウサイズを設定します。
     * 倍率にNullを設定した方向は変更されません。
     */
    public static void setWindowSize(final Activity act, final Window win, final Float widthScale, final Float heightScale) {
        if (act == null || win == null) return;

        Glb.I().post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metrics = act.getResources().getDisplayMetrics();
                android.view.WindowManager.LayoutParams params = win.getAttributes();
                // A null scale leaves that dimension unchanged. Otherwise the dimension is the
                // screen size times the scale, truncated to int. Example: widthPixels 1080 and
                // scale 0.9f give 972.
                params.width = (widthScale == null) ? params.width : (int) (metrics.widthPixels * widthScale);
                params.height = (heightScale == null) ? params.height : (int) (metrics.heightPixels * heightScale);
                win.setAttributes(params);
            }
        });
    }

    /**
     * テキストが表示されないバグへの対策
     *
     * @param view 対象のビュー
     */
    public static void bugfix_TextInvisibleProblem(final View view) {
        if (view == null) return;

        Glb.I().post(new Runnable() {
            @Override
            public void run() {
                // Alpha 1 of 255 makes the background an almost invisible near-white.
                int white = Color.argb(1, 254, 254, 254);
                view.setBackgroundColor(white);
            }
        });
    }
}
