/*
 * Display-chain element holding one character as a string. Bounds are the letter W measured at the
 * paint's current size, whatever the stored character, so every character gets the same box.
 * Drawing calls drawText with y as the baseline.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import jp.co.lordarel.sketchbook2.touch.business.utilities.MathUtl;

/**
 * 描画対象の1文字を扱う。
 */
public class DrawingChainText extends DrawingChain {

    String text = null;

    /**
     * コンストラクタ
     *
     * @param text 文字
     */
    DrawingChainText(char text) {

        // String.valueOf makes a one-character string, so text is never null when built through
        // this constructor.
        this.text = String.valueOf(text);

    }

    @Override
    public String getType() {
        return DrawingChainText.class.getSimpleName();
    }

    /**
     * 文字の描画範囲を取得する。
     * 文字「W」の大きさを基準とする。
     *
     * @param paint Paint
     */
    @Override
    public RectF getViewBounds(Paint paint) {

        // The size is saved because the paint is temporarily enlarged and must be restored for the
        // caller.
        float default_textSize = paint.getTextSize();

        Rect bounds = new Rect();

        // 文字サイズを100倍に大きくしてから測る
        paint.setTextSize(100.0f * default_textSize);
        // 文字の範囲を取得する
        paint.getTextBounds("W", 0, 1, bounds);

        // 測った後は文字サイズをもとに戻す
        paint.setTextSize(1.0f * default_textSize);

        RectF bounds_ = new RectF(bounds);
        // Dividing the 100-times integer bounds restores the real size with sub-pixel precision,
        // for example 870 becomes 8.7.
        MathUtl.divideRect(bounds_, 100.0f);

        return bounds_;

    }

    /**
     * 文字を、ベースラインの座標を基準に描き込む。
     *
     * @param x      X座標
     * @param y      Y座標(ベースライン)
     * @param paint  Paint
     * @param canvas Canvas
     */
    @Override
    public void Draw(float x, float y, Paint paint, Canvas canvas) {

        if (text == null)
            return;

        canvas.drawText(text, x, y, paint);

    }

}
