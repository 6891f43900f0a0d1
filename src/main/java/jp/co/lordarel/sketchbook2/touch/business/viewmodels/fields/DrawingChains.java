/*
 * List of display-chain elements that text fields draw in order. Helpers append one text element
 * per character, or a single bitmap or logo element.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * TextやBitmapなど描画対象の配列を扱う。
 */
public class DrawingChains extends ArrayList<DrawingChain> {

    /**
     * テキストを1文字ずつ追加する。
     *
     * @param text テキスト
     */
    public void AddText(String text) {

        // A string of n characters adds n elements; an empty string adds none, and a null string
        // throws NullPointerException.
        for (int i = 0; i < text.length(); i++)
            this.add(new DrawingChainText(text.charAt(i)));

    }

    /**
     * Bitmapを追加する。
     *
     * @param bmp Bitmap
     */
    public void AddBmp(Bitmap bmp) {

        this.add(new DrawingChainBmp(bmp));

    }

    /**
     * ロゴを追加する。
     *
     * @param logoNo ロゴ名
     */
    public void AddLogo(String logoNo) {

        this.add(new DrawingChainLogo(logoNo));

    }

    public void Drawables() {
    }

}
