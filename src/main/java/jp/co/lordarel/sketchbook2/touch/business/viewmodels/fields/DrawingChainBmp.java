package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 描画対象のBitmapを扱う。
 */
public class DrawingChainBmp extends DrawingChain {

    Bitmap bmp = null;

    /**
     * コンストラクタ
     *
     * @param bmp Bitmap
     */
    DrawingChainBmp(Bitmap bmp) {

        this.bmp = bmp;

    }

    @Override
    public String getType() {
        return DrawingChainBmp.class.getSimpleName();
    }

    /**
     * Bitmapの描画範囲を取得する。
     *
     * @param paint Paint
     */
    @Override
    public RectF getViewBounds(Paint paint) {

        // Bounds are the bitmap's pixel size at the origin, so bmp must be non-null here.
        return new RectF(0, 0, bmp.getWidth(), bmp.getHeight());

    }

    /**
     * Bitmapを、底辺の座標を基準に描き込む。
     *
     * @param x X座標
     * @param y Y座標(底辺)
     * @param paint Paint
     * @param canvas Canvas
     */
    @Override
    public void Draw(float x, float y, Paint paint, Canvas canvas) {

        if (bmp == null)
            return;

        // Subtracting the height makes y the bottom edge; y 100 with a height of 30 draws from the
        // top at 70.
        canvas.drawBitmap(bmp, x, y - bmp.getHeight(), paint);

    }

}
