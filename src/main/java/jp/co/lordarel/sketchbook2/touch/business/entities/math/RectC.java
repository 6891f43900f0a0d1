/*
 * Extends RectF with basePoint, an index 0-8 that names an anchor on a 3x3 grid over the box. It
 * adds in-place and copying forms of move, scale, grow and normalize. Every constructor calls
 * sort, so a new instance has left <= right and top <= bottom. In-place methods such as multi can
 * break that order. The anchor drives getVectorTrans and moveToBase, which shift the box so its
 * anchor lands on the origin.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.math;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class RectC extends RectF{

	//#variable:RectF
	//中心は(1,1)とし、それに対してどの場所がbasePointであるか前回計算されたときのルールに従う
	public int basePoint = 0;

	//#constructor
	public RectC(float left, float top, float right, float bottom, int basePoint){

		super(left, top, right, bottom);
		this.basePoint = basePoint;
		// Reversed corners get normalized here: (10,5,0,0) becomes (0,0,10,5).
		sort();

	}
	//RectF(and include RectC) -> RectC conversion
	public RectC(RectF rect, int basePoint){
		super(rect);
		this.basePoint = basePoint;
		sort();
	}
	public RectC(RectC r){
		this(r, r.basePoint);
	}

	//#method
	//用途：コピー
	public RectC clone(){
		return new RectC(this, basePoint);
	}
	//用途：移動（this自身が移動）
	public void move(float diffX, float diffY){
		this.set(this.left+diffX, this.top+diffY, this.right+diffX, this.bottom+diffY);
	}
	//移動（移動後自身を取得）
	public RectC getMove(float diffX, float diffY) {
		// The copy goes through the constructor, so it is sorted, unlike an in-place result.
		return new RectC(this.left+diffX, this.top+diffY, this.right+diffX, this.bottom+diffY, this.basePoint);
	}

	public void multi(float rate){
		// A negative rate reverses the edge order: left 1, right 3 with rate -1 gives left -1 and
		// right -3. Nothing re-sorts, while getMulti sorts through its constructor.
		this.set(this.left*rate, this.top*rate, this.right*rate, this.bottom*rate);
	}
	public RectC getMulti(float rate){
		return new RectC(this.left*rate, this.top*rate, this.right*rate, this.bottom*rate, basePoint);
	}
	public void extend( float width ){

		// width is the total growth, split between the two sides: extend(4) moves each edge out by
		// 2.
		width = width * 0.5f;
		this.set( this.left-width, this.top-width, this.right+width, this.bottom+width );

		return;
	}
	public RectC getExtend( float width ){

		RectC result = this.clone();
		result.extend( width );

		return result;
	}
	//用途：縦方向に長さを広げる（片方には延ばさない）
	public void extendHeight(float value){
		float v = value * 0.5f;
		this.set(this.left, this.top-v, this.right, this.bottom+v);
		return;
	}
	//用途：横方向に長さを広げる（片方には延ばさない）
	public void extendWidth(float value){
		float v = value * 0.5f;
		this.set(this.left-v, this.top, this.right+v, this.bottom);
		return;
	}
	//点を含むように四角形を拡張
	public void extendWithPoint(PointF pt){
		// Only pushes edges outward. It assumes a sorted box, otherwise the comparisons pick the
		// wrong edge.
		this.left = ( pt.x < this.left ) ? pt.x : this.left;
		this.top = ( pt.y < this.top ) ? pt.y : this.top;
		this.right = ( pt.x > this.right ) ? pt.x : this.right;
		this.bottom = ( pt.y > this.bottom ) ? pt.y : this.bottom;
	}

	//left, top, right, bottomを整列させる（大小関係を正常にする）
	public void sort(){

		float left_, top_, right_, bottom_;

		left_ = Math.min( this.left, this.right );
		right_ = Math.max( this.left, this.right );
		top_ = Math.min( this.top, this.bottom );
		bottom_ = Math.max( this.top, this.bottom );

		this.set( left_, top_, right_, bottom_ );

		return;
	}
	public RectC getSort(){

		RectC result = this.clone();
		result.sort();

		return result;
	}

	//用途：ベースポイント基準方向へのベクトル
	public PointF getVectorLeftTopToBasePoint(){

		PointF vectorLToB = new PointF( 0f, 0f );

		//x引数の取得
		if( basePoint == 0 || basePoint == 1 || basePoint == 2 ){
			// Index / 3 picks the column: 0-2 left, 3-5 center, 6-8 right. Any index outside 0-8
			// leaves the vector (0,0), which is the left-top corner.
			vectorLToB.x = 0f;
		}else if( basePoint == 3 || basePoint == 4 || basePoint == 5 ){
			vectorLToB.x = this.absWidth() * 0.5f;
		}else if( basePoint == 6 || basePoint == 7 || basePoint == 8 ){
			vectorLToB.x = this.absWidth();
		}
		//y引数の取得
		if( basePoint == 6 || basePoint == 3 || basePoint == 0 ){
			// Index % 3 picks the row: 0 reaches top plus height (the bottom edge), 1 the middle
			// and 2 the top. So 4 is the center, 2 is left-top and 6 is right-bottom.
			vectorLToB.y = this.absHeight();
		}else if( basePoint == 7 || basePoint == 4 || basePoint == 1 ){
			vectorLToB.y = this.absHeight() * 0.5f;
		}else if( basePoint == 8 || basePoint == 5 || basePoint == 2 ){
			vectorLToB.y = 0f;
		}

		return vectorLToB;
	}
	//用途：移動ベクトル
	public PointF getVectorTrans(){
		//読み取り専用
		PointF pTCLT = new PointF( this.left, this.top );
		// Adding the offset to left-top gives the anchor's position in absolute coordinates.
		PointF pTransVecLTToBase = this.getVectorLeftTopToBasePoint();
		pTCLT.x += pTransVecLTToBase.x;
		pTCLT.y += pTransVecLTToBase.y;

		return pTCLT;
	}
	//用途：移動時に利用
	public void moveToBase(){

		PointF pTransVec = this.getVectorTrans();

		// Example: box (10,20,30,60) with basePoint 4 has anchor (20,40). offsetTo(-10,-20) gives
		// (-10,-20,10,20), centered on the origin.
		this.offsetTo( this.left-pTransVec.x, this.top-pTransVec.y );

		return;
	}

	//Matrixで変換した頂点配列を取得
	public float[] getMapMatrix(Matrix matrix){
		//頂点の取得
		//絶対座標モード
		//基準点はleft,top
		float points[] = this.getPath();
		// mapPoints overwrites the fresh array in place, so the rectangle itself does not change.
		matrix.mapPoints(points);
		return points;
	}
	//絶対値に変換
	//→正負にかかわらず＋の値を取得
	public float absWidth(){
		// The absolute value only makes a difference while the box is unsorted.
		return Math.abs( super.width() );
	}
	public float absHeight(){
		return Math.abs( super.height() );
	}

	//用途：Pathに登録する
	//float配列　描画のための８個の要素を抽出する
	public float[] getPath(){

		// The corners come as x,y pairs in the order left-top, right-top, right-bottom,
		// left-bottom.
		return new float[]{
				this.left,		this.top,
				this.right,		this.top,
				this.right,		this.bottom,
				this.left,		this.bottom
				};
	}

	//現在の値を適用させたRectCのPathを取得
	public Path getDrawPath(){

		Path drawPath = new Path();
		drawPath.addRect( this, Path.Direction.CW );

		return drawPath;
	}

	//Matrixで変換した頂点配列を取得
	public float[] getMatrixMapedPath(Matrix mat){
		//頂点の取得
		//絶対座標モード
	    float points[] = getPath();
	    // This gives the same result as getMapMatrix: the four corners of getPath, mapped in
	    // place.
	    mat.mapPoints(points);
		return points;
	}


}
