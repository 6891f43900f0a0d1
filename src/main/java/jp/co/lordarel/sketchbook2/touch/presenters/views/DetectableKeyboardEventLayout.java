/*
 * Turns the size changes reported through onSizeChanged into shown and hidden callbacks for a
 * single optional listener. The listener is the view's only state, and setKeyboardListener can
 * replace it or clear it with null at any time. With no listener set, size changes are ignored.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * <pre>
 * システムキーボードの表示・非表示を、自身の高さの変化から検知するレイアウト。
 * 画面のルートに置き、ウィンドウがキーボードの分だけ縮む（adjustResize）ことを前提とします。
 * 高さが元の1/4以上縮んだら表示、同じだけ戻ったら非表示とみなします。
 * </pre>
 */
public class DetectableKeyboardEventLayout extends LinearLayout {

    /**
     * キーボードの表示・非表示を受け取るリスナ
     */
    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private KeyboardListener keyboardListener;

    /**
     * Only the two-argument constructor, the one used when inflating from XML, is declared.
     */
    public DetectableKeyboardEventLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and a width change (rotation) say nothing about the
        // keyboard.
        if (keyboardListener == null || oldh == 0 || w != oldw) {
            return;
        }
        // The threshold is taken from the larger height, so shrinking and growing back use the
        // same bar. A 1600 px view shrinking to 1000 gets threshold 400 and a drop of 600, which
        // reports shown. Growing from 1000 back to 1600 gets the same threshold and reports
        // hidden.
        int threshold = Math.max(h, oldh) / 4;
        // Both tests are strict, so a change of exactly the threshold, or anything smaller, fires
        // neither callback.
        if (oldh - h > threshold) {
            keyboardListener.onKeyboardShown();
        } else if (h - oldh > threshold) {
            keyboardListener.onKeyboardHidden();
        }
    }
}
