/*
 * Text laid along a circle of radius arcRadius, as an outer arc (type 1) or an inner arc (type 2).
 * mbData.x and mbData.y lie on that circle and mbData.angle is the tangent angle there. The base
 * point and visible angle are derived from these via the text's sweep and the basePoint setting.
 * Setters for position, angle and pivot translate a desired base point or angle back into changes
 * of x, y and angle, then call afterUpdate. Converting to another arc type replays this object's
 * angle and base position onto the new data.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.params;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import jp.co.lordarel.sketchbook2.touch.business.entities.MBData;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.DrawingChains;

public class MBParamsCharacterArc extends MBParams {

    @Override
    protected void initAccessibility() {
        super.initAccessibility();

        //TEXTとフォントのアクセサ
        initAccessibilityTextAndFont();

        //座標のアクセサを設定
        initAccessibilityPos();

        //高さのアクセサを設定
        initAccessibilityTextHeight();

        //幅のアクセサを設定
        initAccessibilityTextWidth();

        //行ピッチのアクセサを設定
        initAccessibilityPitch();

        //角度のアクセサを設定
        initAccessibilityAngle();

        //半径のアクセサを設定
        initAccessibilityRadius();

        //弧文字種類変更
        initAccessibilityChangeArcTextType();

        //ピボット
        initAccessibilityPivot();
    }

    //---------------------------------------
    //　その他
    //---------------------------------------

    @Override
    public void setBaseX(float x) {
        // getBaseX is the derived base point, not mbData.x, so only the difference is applied.
        // With a base of 12, x of 5 and a target of 15, x becomes 8.
        float moveX = (x - getBaseX());
        mbData.x += moveX;

        afterUpdate(ParamNames.OTHER);

    }

    @Override
    public void setBaseY(float y) {
        float moveY = (y - getBaseY());
        mbData.y += moveY;

        afterUpdate(ParamNames.OTHER);
    }



    /**
     * theta は pivot にて 新しい中心座標を割り出す際にのみ使用する。
     *
     * @param inc ピボットによる角度加算
     */
    public void pivot(float inc) {

        //ピボットした結果の新角度
        float newTheta = getTheta() + inc;

        //回転中心座標を算出
        PointF center = getVectorZeroToCenterOfCircle();
        // The new x and y sit on the circle of radius arcRadius around the unchanged circle
        // centre, at the new tangent angle. With angle 0 this gives (cx, cy - r).
        float r = getRadius();
        float newAngle = getTangentialLineAngleWithTheta(newTheta);
        float ox = getRefleshedX(center.x, r, newAngle); //角度変更後の座標を再セット
        float oy = getRefleshedY(center.y, r, newAngle);

        //角度更新
        mbData.angle = newAngle;

        //座標更新
        mbData.x = ox;
        mbData.y = oy;

        //イメージ更新
        afterUpdate(ParamNames.OTHER);
    }




    @Override
    public void setAngle(float angle) {
        // Uses the vector from mbData.x,y to the derived base point, rotated by the change in
        // angle, to work out how far x and y must shift.
        PointF center = getVectorZeroToBasePoint();

        float[] fbefore = new float[]{center.x - mbData.x, center.y - mbData.y};
        float[] fafter = new float[]{center.x - mbData.x, center.y - mbData.y};

        float move = angle - (getAngle());
        Matrix matrix = new Matrix();
        matrix.postRotate(move); //回転

        //角度変化させた後の座標を取得
        matrix.mapVectors(fafter);

        float moveX = fafter[0] - fbefore[0];
        float moveY = fafter[1] - fbefore[1];
        // A zero change leaves x, y and angle untouched and skips afterUpdate.
        if (move == 0f) {
            return;
        }

        mbData.angle += move;
        // Keeps the stored angle in -180..180: 170 plus 30 gives -160.
        if (mbData.angle > 180f) {
            mbData.angle -= 360f;
        } else if (mbData.angle < -180f) {
            mbData.angle += 360f;
        }

        mbData.x += moveX;
        mbData.y += moveY;

        //イメージ更新
        afterUpdate(ParamNames.OTHER);
    }


    //外弧・内弧それぞれの角度～半径の計算

    //弧の種類
    public boolean isInnerArc(){
        // Any type other than 1 or 2 counts as neither kind of arc.
        return (mbData.type == 2);
    }
    public boolean isOuterArc(){
        return (mbData.type == 1);
    }

    /**
     * <pre>
     *     円の中心から mbData.x,y までのベクトルを返す。
     * </pre>
     *
     * @return vector(center of circle to x,y)
     */
    public PointF getVectorCenterOfCircleToXY() {
        Matrix centerMatrix = new Matrix();
        centerMatrix.postRotate(CanvasUtl.fixViewAngle(getTangentialLineAngle()));
        // The vector (0, -arcRadius) rotated by the tangent angle points from the circle centre to
        // x,y, so x,y always lies on the circle of radius arcRadius.
        float[] vBase = new float[]{0f, -1.0f * (mbData.arcRadius)};
        centerMatrix.mapPoints(vBase);

        return new PointF(vBase[0], vBase[1]);
    }

    /**
     * <pre>
     * 原点から円の中心までのベクトル
     * </pre>
     *
     * @return vector(zero to center of circle)
     */
    public PointF getVectorZeroToCenterOfCircle() {
        //回転中心座標を算出
        PointF center = getVectorCenterOfCircleToXY();
        return new PointF(mbData.x - center.x, mbData.y - center.y);
    }

    /**
     * <pre>
     * 原点からベースポイントまでのベクトル
     * </pre>
     *
     * @return vector（zero to base Point）
     */
    public PointF getVectorZeroToBasePoint() {
        //回転中心座標を算出
        PointF center = getVectorZeroToCenterOfCircle();
        float[] cb = getVectorCenterToBasePoint();

        return new PointF(center.x + cb[0], center.y + cb[1]);
    }

    /**
     * <pre>
     * ベースポイントの位置角度を返す
     * </pre>
     *
     * @return view angle
     */
    public float getAngleToBasePoint() {
        float topAngle;

        // The text rectangle's width as a fraction of the circumference, times 360, gives its arc
        // angle. With arcRadius 100 (circumference about 628.3) and width 62.83, this is 36
        // degrees, negated when the arc is not an outer arc.
        float circleLength = 2 * mbData.arcRadius * (float) Math.PI;
        float arced = getOuterRect().absWidth();
        if (isOuterArc()) {
            topAngle = 360f * (arced / circleLength);
        } else {
            topAngle = 360f * (arced / circleLength) * -1f;
        }

        if (mbData.basePoint == 3 ||
                mbData.basePoint == 4 ||
                mbData.basePoint == 5) {
            // Base points 3, 4 and 5 take half the sweep: 36 becomes 18.
            topAngle /= 2f;
        }

        if (isOuterArc()) {
            // On an outer arc, base points 0 to 2 add no sweep; on other arcs, base points 6 to 8
            // add none. The tangent angle is then added.
            topAngle = (mbData.basePoint == 0 ||
                    mbData.basePoint == 1 ||
                    mbData.basePoint == 2
            ? 0f //角度加算なし
                    : topAngle); //角度加算あり
            topAngle += CanvasUtl.fixViewAngle(getTangentialLineAngle());


            return topAngle;

        } else {
            topAngle = (mbData.basePoint == 6 ||
                            mbData.basePoint == 7 ||
                            mbData.basePoint == 8
                            ? 0f
                            : topAngle);
            topAngle += CanvasUtl.fixViewAngle(getTangentialLineAngle());
            return topAngle;
        }
    }

    /**
     * <pre>
     * 中心座標からベースポイントまでのベクトル
     * </pre>
     *
     * @return vector（c to base Point）
     */
    public float[] getVectorCenterToBasePoint() {

        Matrix mtx = new Matrix();
        mtx.postRotate(getAngleToBasePoint()); //回転
        // Rotating (0, -distance) by the base point's angle gives the vector from the circle
        // centre to the base point.
        float[] cb = new float[]{0f, -1.0f * getDistanceBetweenCenterAndBasePoint()};

        isInnerArc();
        mtx.mapPoints(cb);
        return cb;
    }


    //中心座標からベースポイントまでの距離
    public float getDistanceBetweenCenterAndBasePoint() {
        //矩形の大きさが決まってないと算出できない
        float innerRadius = getOuterRadius(); //外形（外半径）

        //  from text size
        float heightFixer = getOuterRect().absHeight();
        // Base points 1, 4 and 7 sit half the text height inside the outer radius, and 0, 3 and 6
        // sit a full height inside. With an outer arc of arcRadius 100 and height 20, the outer
        // radius is 120, giving 110 for base point 4 and 100 for base point 0.
        if (mbData.basePoint == 1 || mbData.basePoint == 4 || mbData.basePoint == 7) {
            innerRadius -= (heightFixer / 2f);
        }

        if (mbData.basePoint == 0 || mbData.basePoint == 3 || mbData.basePoint == 6) {
            innerRadius -= heightFixer;
        }

        return innerRadius;
    }

    //外半径
    public float getOuterRadius() {
        //矩形の大きさが決まってないと算出できない
        float oRadius = getOuterRect().absHeight();
        // On outer arcs and other non-inner types the text lies outside arcRadius, so the outer
        // edge is arcRadius plus the text height.
        float radius = oRadius + mbData.arcRadius;

        if (isInnerArc()) {
            radius = mbData.arcRadius;
        }
        return radius;
    }

    //内半径
    public float getInnerRadius() {
        //矩形の大きさが決まってないと算出できない
        float oRadius = 0f;

        float radius = mbData.arcRadius;
        // On an inner arc the text lies inside arcRadius, so the inner edge is arcRadius minus the
        // text height. Otherwise it is arcRadius itself.
        if (isInnerArc()) {
            oRadius = getOuterRect().absHeight();
            radius = mbData.arcRadius - oRadius;
        }
        return radius;
    }

    @Override
    public PointF getEndPoint() {
        if (mbData == null) {
            return null;
        }
        PointF p1 = getStartPoint();
        PointF p2 = getTotalSize();
        return new PointF(p1.x + p2.x, p1.y - p2.y);
    }

    @Override
    public RectC getOuterRect() {
        //回転前の矩形を接線角度で回転後の矩形に補正する。
        return CanvasUtl.getRectPreRotatePosition(super.getOuterRect(), getTangentialLineAngle());
    }

    private PointF getTotalSize() {
        PointF totalSize = new PointF(0f, 0f);

        if (mbData == null || mbData.text == null || mbData.text.length() == 0) {
            return totalSize;
        }

        DrawingChains chains = getTextDisp();
        Paint p = new Paint(Glb.I().paintFig);
        p.setTextSize(mbData.height);
        // Unlike the horizontal item, the aspect is not applied to the measured size here.
        p.setTextScaleX(1.0f);

        //最後の文字以外はピッチ、最後の文字は実際の幅
        float groundLength = (chains.size() - 1) * mbData.pitch;
        groundLength += chains.get(chains.size() - 1).getViewBounds(p).width();

        totalSize.set(groundLength, mbData.height);

        return totalSize;
    }


    //---------------------------------------
    //　その他　弧用独自処理
    //---------------------------------------
    public float getTextWScale() {
        return (mbData.aspect / 100f);
    }

    //文字列の長さ（文字列のアスペクトは 弧長・弧角度計算に利用）
    public float getSweepTextSize() {
        // Five characters with pitch 12, height 10 and aspect 80 give 48 + 8 = 56.
        return mbData.pitch * (getTextDispString().length() - 1) + (mbData.height * getTextWScale());
    }

    //テキストが占める円弧の角度（度）
    public float getSweepTextAngle() {
        // With arcRadius 50 (circumference about 314.16), a size of 56 sweeps about 64.2 degrees.
        return (360f * (getSweepTextSize() / getCircum()));
    }

    //直径
    public float getDiameter() {
        return (mbData.arcRadius * 2f);
    }

    //円周
    public float getCircum() {
        return (float) (getDiameter() * Math.PI);
    }

    //実際の文字列の位置座標を取得
    public PointF getBasePos() {
        //回転中心座標を算出
        PointF vectorBase = getVectorZeroToCenterOfCircle();
        float[] cb = getVectorCenterToBasePoint();

        if (cb != null && cb.length > 1) {
            vectorBase.x = vectorBase.x + cb[0];
            vectorBase.y = vectorBase.y + cb[1];
        }

        return vectorBase;
    }

    @Override
    public float getBaseX() {
        return getBasePos().x;
    }

    @Override
    public float getBaseY() {
        return getBasePos().y;
    }

    //X座標角度更新
    public float getRefleshedX(float cx, float r, float angle) {
        // Standard polar placement offset by 90 degrees; together with getRefleshedY it puts angle
        // 0 straight above the centre in y-down coordinates.
        return cx + (r * (float) Math.cos((angle + 90f) * Math.PI / 180f));
    }

    //Y座標角度更新
    public float getRefleshedY(float cy, float r, float angle) { //角度変更後の座標を再セット
        return cy - (r * (float) Math.sin((angle + 90f) * Math.PI / 180f));
    }

    /**
     * <pre>
     * 接線角度 + 90度 をラジアン値で返す（360 の剰余）
     * </pre>
     *
     * @return ラジアン値
     */
    public float getTheta() {
        // Returns radians. The remainder by 360 only changes values of 360 radians or more. Angle
        // 0 gives about 1.5708.
        double tempTheta = (double) ((getTangentialLineAngle() + 90f) * Math.PI / 180f);
        return (float) tempTheta % 360;
    }

    //ラジアン値から接線角度（度）へ変換（360 の剰余）
    public float getTangentialLineAngleWithTheta(float refTheta) {
        // Inverse of getTheta: 1.6708 radians gives 95.73 - 90 = 5.73 degrees, so a pivot of 0.1
        // radian from angle 0 turns the tangent by about 5.73 degrees.
        float rad = (float) ((refTheta * 180.0f / Math.PI) - 90f);
        return rad % 360;
    }

    /**
     * <pre>
     *     （文字列の）設定角度 = 接線角度 + 基準点から見た文字角度（-180～180 に補正）
     * </pre>
     */
    @Override
    public Float getAngle() {
        // The visible angle is the tangent angle plus the base point's share of the sweep, folded
        // into -180..180 as in setAngle.
        float gA = getTangentialLineAngle() + getTextAngleOfBasePoint();
        Log.d(tag(), String.format("\u8a2d\u5b9a\u89d2\u5ea6 = \u6253\u523b\u89d2\u5ea6(\u63a5\u7dda\u89d2\u5ea6) - \u6587\u5b57\u89d2\u5ea6 ... %f = %f + %f", gA, getTangentialLineAngle(), getTextAngleOfBasePoint()));

        if (gA > 180f) {
            gA -= 360f;
        } else if (gA < -180f) {
            gA += 360f;
        }
        return gA;
    }


    /**
     * <pre>
     *     ベースとなる接線の角度
     * </pre>
     *
     * @return 角度
     */
    public float getTangentialLineAngle() {
        return mbData.angle;
    }


    //テキスト全体が占める円弧の角度
    public float getTextAngle() {
        // sweep / radius * 180 / pi equals 360 * sweep / circumference, so this matches
        // getSweepTextAngle.
        double rad = getSweepTextSize() / mbData.arcRadius * 180f;
        return (float) (rad / Math.PI);
    }


    //テキストの基準点から見た角度
    public float getTextAngleOfBasePoint() {
        //基準点に応じて 0(移動なし)・0.5(半分)・1(全幅) の移動量
        boolean boLeft = (mbData.basePoint == 3 ||
                mbData.basePoint == 4 ||
                mbData.basePoint == 5);

        // Base points 3 to 5 give 0.5. Outer arcs with base points 0 to 2 and inner arcs with base
        // points 6 to 8 give 0. All other cases give 1.
        float rate = 0f;
        if (boLeft) {
            rate = 0.5f;
        } else {
            float fullRate = ((mbData.type == 1) &&
                    (mbData.basePoint == 0 ||
                            mbData.basePoint == 1 ||
                            mbData.basePoint == 2)
                    ? 0f
                    : 1f);
            if (mbData.type != 2 ||
                    (mbData.basePoint != 6 && mbData.basePoint != 7 && mbData.basePoint != 8)) {
                rate = fullRate;
            }
        }

        //内径、外形は角度の増加方向が異なる
        rate = (mbData.type == 1) ? rate * -1f : rate;

        // Example: an outer arc with base point 6, sweep 56 and arcRadius 50 has rate -1, which
        // gives about -64.2 degrees.
        double rad = getSweepTextSize() * rate / mbData.arcRadius * 180f;
        return (float) (rad / Math.PI);
    }

    @Override
    public MBData getMBDataOfAnotherTypeField(int targetFieldType) {
        // The local mbData shadows the field and holds the converted data returned by the parent.
        MBData mbData = super.getMBDataOfAnotherTypeField(targetFieldType);

        if (mbData.type == 1 || mbData.type == 2) {
            //文字列系の弧文字の場合、角度も変更しなければならない。
            MBParamsCharacterArc dst = new MBParamsCharacterArc();
            dst.init(null, mbData);

            Log.d(tag(),
                    String.format("\u5186\u5f27\u7a2e\u985e\u5207\u308a\u66ff\u3048\uff1asrc ... pos:(%f,%f) angle:%f"
                            , new Object[]{getBaseX(), getBaseY(), getAngle()}));

            Log.d(tag(),
                    String.format("\u5186\u5f27\u7a2e\u985e\u5207\u308a\u66ff\u3048\uff1adst(\u751f\u6210\u76f4\u5f8c) ... pos:(%f,%f) angle:%f"
                            , new Object[]{dst.getBaseX(), dst.getBaseY(), dst.getAngle()}));

            // The angle is set before the position, because setAngle moves x and y. setBaseX and
            // setBaseY then shift the new arc so that its base point matches this one.
            dst.setAngle(this.getAngle());
            Log.d(tag(),
                    String.format("\u5186\u5f27\u7a2e\u985e\u5207\u308a\u66ff\u3048\uff1adst(\u89d2\u5ea6\u66f4\u65b0) ... pos:(%f,%f) angle:%f"
                            , new Object[]{dst.getBaseX(), dst.getBaseY(), dst.getAngle()}));

            dst.setBaseX(this.getBaseX());
            dst.setBaseY(this.getBaseY());
            Log.d(tag(),
                    String.format("\u5186\u5f27\u7a2e\u985e\u5207\u308a\u66ff\u3048\uff1adst(\u5ea7\u6a19\u66f4\u65b0) ... pos:(%f,%f) angle:%f"
                            , new Object[]{dst.getBaseX(), dst.getBaseY(), dst.getAngle()}));

            return dst.mbData;
        }
        return mbData;
    }

}
