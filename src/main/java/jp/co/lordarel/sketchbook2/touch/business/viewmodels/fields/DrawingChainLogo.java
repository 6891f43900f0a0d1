/*
 * Display-chain element for a logo identified by a string. Its bounds are those of the letter W at
 * the paint's current text size. Drawing places a dummy logo whose top sits at the given bottom y
 * minus that height.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.MathUtl;

/**
 * 描画対象のロゴを扱う。
 */
public class DrawingChainLogo extends DrawingChain {

    /**
     * A null logo number makes Draw do nothing.
     */
    String logoNo = null;

    /**
     * コンストラクタ
     *
     * @param logoNo 初期入力値
     */
    DrawingChainLogo(String logoNo) {

        this.logoNo = logoNo;

    }

    @Override
    public String getType() {
        return DrawingChainLogo.class.getSimpleName();
    }

    /**
     * ロゴの描画範囲を取得する。
     * 文字「W」の大きさを基準とする。
     *
     * @param paint Paint
     */
    @Override
    public RectF getViewBounds(Paint paint) {

        // The caller's text size is saved so the paint can be restored after the enlarged
        // measurement.
        float default_textSize = paint.getTextSize();

        Rect bounds = new Rect();

        // 文字サイズを100倍に大きくしてから測る
        paint.setTextSize(100.0f * default_textSize);
        // 文字の範囲を取得する
        paint.getTextBounds("W", 0, 1, bounds);

        // 測った後は文字サイズをもとに戻す
        paint.setTextSize(1.0f * default_textSize);

        RectF bounds_ = new RectF(bounds);
        // getTextBounds yields integer pixels, so measuring at 100 times the size and dividing
        // back keeps fractional precision. For example, 870 becomes 8.7.
        MathUtl.divideRect(bounds_, 100.0f);

        return bounds_;

    }

    /**
     * ダミーのロゴを、底辺の座標を基準に描き込む。
     *
     * @param x X座標
     * @param y Y座標(底辺)
     * @param paint Paint
     * @param canvas Canvas
     */
    @Override
    public void Draw(float x, float y, Paint paint, Canvas canvas) {

        if (logoNo == null)
            return;

        // Draw receives the bottom y, so the logo's top is y minus the measured height.
        CanvasUtl.drawDummyLogo(logoNo, x, y - getViewBounds(paint).height(), paint, canvas);

    }

}
