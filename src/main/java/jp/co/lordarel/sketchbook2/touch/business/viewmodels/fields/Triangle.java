/*
 * Handles a triangle field whose corners come from MBParamsTriangle, turned by the params' angle
 * about the outer rectangle's base point. Touch testing rebuilds the on-screen triangle by scaling
 * mm to pixels, rotating and applying the canvas matrices, then tests the point inside it. Drawing
 * paints MBField's outline and base point, then the triangle. The rectangular hit polygon is left
 * out, since hits follow the triangle.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.MBData;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.Matrixes;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.TriangleC;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParamsTriangle;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.MathUtl;

/**
 * MBFieldのサブクラスで、三角形を扱う。外接矩形の基準点を中心に角度だけ回す。
 */
public class Triangle extends MBField {

    /**
     * コンストラクタ
     *
     * @param mbData MBData
     */
    public Triangle(MBData mbData) {

        FIELD_NAME_ID_FORMAL = R.string.field_name_id_formal_triangle;
        mbParams = new MBParamsTriangle().init(this, mbData);

    }

    /**
     * 画面上の三角形にタッチ位置が入るか判断する。
     *
     * @param screenX  画面のX座標値
     * @param screenY  画面のY座標値
     * @param matrixes キャンバスの行列
     * @param pxPerMm  1mm あたりのピクセル数
     * @return タッチされた場合はtrue
     */
    @Override
    public boolean isTouched(float screenX, float screenY, Matrixes matrixes, int pxPerMm) {

        if (!hasMBParams())
            return false;

        // getMulti(pxPerMm) converts the mm coordinates to pixels before any matrix is applied.
        // For example, at pxPerMm 10 a corner at 3 mm maps to 30 px.
        TriangleC triangle = ((MBParamsTriangle) mbParams).getTriangleC().getMulti(pxPerMm);
        float[] points = triangle.getPath();

        // Rotated about the base point of the outer rect, as drawn, then put on the screen.
        PointF base = triangle.getVectorTrans();
        Matrix matrix = new Matrix();
        // The rotation pivots on the scaled base point, matching how the triangle is drawn.
        matrix.setRotate(CanvasUtl.fixViewAngle(mbParams.getAngle()), base.x, base.y);
        // postConcat applies the canvas transform after the rotation. Reversing the order would
        // rotate about a point already moved to the screen.
        matrix.postConcat(matrixes.getConcat());
        matrix.mapPoints(points);

        // points now holds the screen coordinates of the three corners.
        return MathUtl.colDetectTriangle(points, screenX, screenY);

    }

    /**
     * 外枠・基準点と三角形を描き込む。
     */
    @Override
    public void draw(Matrixes matrixes, int pxPerMm, Paint paint, Canvas canvas) {

        if (!hasMBParams())
            return;

        super.draw(matrixes, pxPerMm, paint, canvas);

        // Receives the unscaled triangle plus the angle, and CanvasUtl does the scaling and
        // rotation itself.
        CanvasUtl.drawTriangle(((MBParamsTriangle) mbParams).getTriangleC(), mbParams.getAngle(),
                matrixes, pxPerMm, paint, canvas);

    }

    /**
     * 当たり判定は三角形そのもので行うため、矩形のポリゴンは描かない。
     */
    @Override
    protected void drawColDetectionPoly(Matrixes matrixes, int pxPerMm, Paint paint, Canvas canvas) {}

}
