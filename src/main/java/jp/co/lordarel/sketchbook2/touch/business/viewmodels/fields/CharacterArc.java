/*
 * Shared base for arc text fields. Subclasses only set the name resource and build
 * MBParamsCharacterArc, which this class casts mbParams to. Touch testing rebuilds the text's view
 * bounds along the arc and turns them into a path of triangles. Each triangle is mapped through
 * the concatenated matrix and tested against the point. Drawing passes the same values to the arc
 * text renderer, and the collision polygon is left undrawn. The outer frame and base point are
 * drawn from the circle-centre vector, radius, text height and sweep angle held in the parameters.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.Matrixes;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParamsCharacterArc;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.MathUtl;

/**
 * MBFieldのサブクラスで、円弧文字を扱う。
 */
public abstract class CharacterArc extends MBField {

    /**
     * Empty on purpose: mbParams is set by the subclass constructor, not here.
     */
    protected CharacterArc() {}

    /**
     * このフィールドがタッチされたか否か判断する。
     * @param screenX 画面のX座標値
     * @param screenY 画面のY座標値
     * @param matrixes Matrixes(expnsn, xferPaper[], xferLP[])
     * @param loadedPreferenceStatus ○
     * @return タッチされた場合はtrue
     */
    @Override
    public boolean isTouched(float screenX, float screenY, Matrixes matrixes, int loadedPreferenceStatus) {

        if (!hasMBParams())
            return false;

        // The cast relies on the subclass having built MBParamsCharacterArc, as CharacterArcInner
        // and CharacterArcOuter both do.
        MBParamsCharacterArc params = (MBParamsCharacterArc)mbParams;
        DrawingChains textDisp = params.getTextDisp();

        // With no text there are no bounds along the arc, so nothing can be hit.
        if (textDisp == null || textDisp.size() <= 0)
            return false;

        // The text height is taken from the outer rectangle, and the aspect percentage becomes a
        // fraction, for example 80 becomes 0.8.
        float textHeight = mbParams.getOuterRect().absHeight();
        float pitch = mbParams.mbData.pitch;
        float ratio = 1.0f;
        float aspect = mbParams.mbData.aspect / 100.0f;
        // The circle centre is built from the raw data x and y.
        PointF centerPointOfCircle = new PointF(mbParams.mbData.x, mbParams.mbData.y);
        // The isInnerArc result is what is handed to the bounds helper as its arc-side flag.
        boolean outerArc = params.isInnerArc();
        boolean mark = mbParams.mbData.optionSw == 1;

        float tangentialLineAngle = ((MBParamsCharacterArc)mbParams).getTangentialLineAngle();
        float radius = mbParams.mbData.arcRadius;

        // The bounds are measured with the global figure paint, since this method receives no
        // paint of its own.
        ArrayList<float[]> boundPath = MathUtl.getCharacterArcBoundPath(
                CanvasUtl.getCharacterArcTextViewBounds(
                        outerArc,
                        textDisp,
                        centerPointOfCircle,
                        textHeight,
                        pitch,
                        ratio,
                        aspect,
                        tangentialLineAngle,
                        radius,
                        mark,
                        matrixes,
                        loadedPreferenceStatus,
                        Glb.I().paintFig
                )
        );

        // getConcat gives one combined matrix, so each triangle reaches screen space in a single
        // mapPoints call.
        Matrix matrixConcat = matrixes.getConcat();

        for (int i = 0; i < boundPath.size(); i++) {
            float[] xy = boundPath.get(i);

            // mapPoints writes the mapped coordinates back into the same array, so the entry in
            // boundPath is changed by this call.
            matrixConcat.mapPoints(xy);

            // The first triangle that contains the point ends the loop with true. If none does,
            // the result is false.
            if (MathUtl.colDetectTriangle(xy, screenX, screenY))
                return true;
        }

        return false;

    }

    /**
     * 認識用ポリゴンと円弧文字を描き込む。
     * @param matrixes Matrixes(expnsn, xferPaper[], xferLP[])
     * @param loadedPreferenceStatus ○
     * @param paint Paint
     * @param canvas Canvas
     */
    @Override
    public void draw(Matrixes matrixes, int loadedPreferenceStatus, Paint paint, Canvas canvas) {

        if (!hasMBParams())
            return;

        super.draw(matrixes, loadedPreferenceStatus, paint, canvas);

        MBParamsCharacterArc params = (MBParamsCharacterArc) mbParams;
        DrawingChains textDisp = params.getTextDisp();

        // Empty text draws nothing beyond the base-class part.
        if (textDisp == null || textDisp.size() <= 0)
            return;

        float textHeight = mbParams.getOuterRect().absHeight();
        float pitch = mbParams.mbData.pitch;
        float ratio = 1.0f;
        float aspect = mbParams.mbData.aspect / 100.0f;
        PointF centerPointOfCircle = new PointF(mbParams.mbData.x, mbParams.mbData.y);
        boolean outerArc = params.isInnerArc();
        boolean mark = mbParams.mbData.optionSw == 1;
        float tangentialLineAngle = params.getTangentialLineAngle();
        float radius = mbParams.mbData.arcRadius;

        // These are the same arguments the touch test uses to build its bounds, but here they are
        // drawn with the caller's paint.
        CanvasUtl.drawCharacterArc(
                outerArc,
                textDisp,
                centerPointOfCircle,
                textHeight,
                pitch,
                ratio,
                aspect,
                tangentialLineAngle,
                radius,
                mark,
                matrixes,
                loadedPreferenceStatus,
                paint,
                canvas
        );

    }

    /**
     * 接触判定のためのポリゴンを描き込む。
     * 円弧文字では何もしない。
     * @param matrixes               Matrixes(expnsn, xferPaper[], xferLP[])
     * @param loadedPreferenceStatus ○
     * @param paint                  Paint
     * @param canvas                 Canvas
     */
    @Override
    protected void drawColDetectionPoly(Matrixes matrixes, int loadedPreferenceStatus, Paint paint, Canvas canvas) {}

    /**
     * 円弧文字の外枠を描き込む。
     * @param matrixes               Matrixes(expnsn, xferPaper[], xferLP[])
     * @param loadedPreferenceStatus ○
     * @param paint                  Paint
     * @param canvas                 Canvas
     */
    @Override
    public void drawOuterRect(Matrixes matrixes, int loadedPreferenceStatus, Paint paint, Canvas canvas) {

        // The text chain is read only to skip empty text. The frame itself is sized from values
        // precomputed in the parameters.
        MBParamsCharacterArc params = (MBParamsCharacterArc) mbParams;
        DrawingChains textDisp = params.getTextDisp();

        if (textDisp == null || textDisp.size() <= 0)
            return;

        boolean outerArc = params.isInnerArc();
        PointF vectorZeroToCenterOfCircle = params.getVectorZeroToCenterOfCircle();
        float radius = mbParams.mbData.arcRadius;
        float textViewBoundsHeight = params.getTextHeight();
        // The start angle is passed straight from mbData.angle, and the sweep comes from the
        // parameters.
        float sweepAngle = params.getSweepTextAngle();

        CanvasUtl.drawCharacterArcBounds(
                outerArc,
                vectorZeroToCenterOfCircle,
                radius,
                textViewBoundsHeight,
                mbParams.mbData.angle,
                sweepAngle,
                loadedPreferenceStatus,
                paint,
                canvas
        );

    }

    /**
     * 円弧文字の基点に座標入力用カーソルを描き込む。
     *
     * @param matrixes               Matrixes(expnsn, xferPaper[], xferLP[])
     * @param loadedPreferenceStatus ○
     * @param paint                  Paint
     * @param canvas                 Canvas
     */
    @Override
    protected void drawBasePoint(Matrixes matrixes, int loadedPreferenceStatus, Paint paint, Canvas canvas) {

        MBParamsCharacterArc params = (MBParamsCharacterArc) mbParams;
        float[] vectorCenterToBasePoint = params.getVectorCenterToBasePoint();
        PointF vectorZeroToCenterOfCircle = params.getVectorZeroToCenterOfCircle();
        // The base point is the circle centre plus the centre-to-base vector. For example, centre
        // (10, 20) and vector [3, -4] give (13, 16).
        float baseX = vectorZeroToCenterOfCircle.x + vectorCenterToBasePoint[0];
        float baseY = vectorZeroToCenterOfCircle.y + vectorCenterToBasePoint[1];

        CanvasUtl.drawBasePoint(
                baseX,
                baseY,
                matrixes,
                loadedPreferenceStatus,
                paint,
                canvas
        );

    }

}
