package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Base drawable element. The defaults give an empty string, empty bounds and no drawing.
 */
public class DrawingChain {

    /**
     * Each subclass returns its own simple class name, so the string tells element kinds apart.
     */
    public String getType() {
        return DrawingChain.class.getSimpleName();
    }

    /**
     * TextやBitmapなど描画対象のtoString()
     *
     * @return String
     */
    @Override
    public String toString() {
        return "";
    }

    /**
     * TextやBitmapなど描画対象の描画範囲を取得する。
     * 引数にPaintが必要な理由は、文字列の場合、その大きさを取得するそうしたメソッドがPaint依存のためである。
     *
     * @param paint Paint
     * @return RectF
     */
    public RectF getViewBounds(Paint paint) {
        return new RectF();
    }

    /**
     * TextやBitmapなど描画対象を描き込む。
     * 本メソッドは汎用なので、具体的な実装はオーバーライド先に委ねる。
     *
     * @param x X座標
     * @param y Y座標
     * @param paint Paint
     * @param canvas Canvas
     */
    public void Draw(float x, float y, Paint paint, Canvas canvas) {}

}
