/*
 * A triangle of three vertex points with the same 3x3 basePoint anchor as RectC. It reuses RectC's
 * anchor math by building an outer RectC on demand. The constructors copy coordinates into new
 * PointF objects, so a clone never shares vertices. multi and move change the vertices in place.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.math;

import android.graphics.Path;
import android.graphics.PointF;

public class TriangleC{
	
	//#variable
	//三角形の頂点（各三角形が正常な三角形であれば大小関係は問わない）
	public PointF lb;//left
	public PointF rb;//right
	public PointF top;
	//中心は(1,1)とし、それに対してどの場所がbasePointであるか前回計算されたときのルールに従う
	public int basePoint = 0;
	
	//#constructor
	public TriangleC(float lbX,  float lbY, float rbX, float rbY, float topX, float topY, int basePoint){
		this.lb = new PointF(lbX, lbY);
		this.rb = new PointF(rbX, rbY);
		this.top = new PointF(topX, topY);
		this.basePoint = basePoint;
	}
	public TriangleC(PointF lb, PointF rb, PointF top, int basePoint){
		this(lb.x, lb.y, rb.x, rb.y, top.x, top.y, basePoint);
	}
	public TriangleC(TriangleC tri){
		this(tri.lb, tri.rb, tri.top, tri.basePoint);
	}
	
	//#method
	public TriangleC clone(){
		return new TriangleC(this);
	}
	
	public void multi(float rate){
		this.lb.set(lb.x*rate, lb.y*rate);
		this.rb.set(rb.x*rate, rb.y*rate);
		this.top.set(top.x*rate, top.y*rate);
	}
	public TriangleC getMulti(float rate){
		// The clone owns its own points, so scaling the result leaves this triangle unchanged.
		TriangleC result = this.clone();
		result.multi(rate);
		return result;
	}
	public void move( float Px, float Py ){
		this.lb.offset(Px, Py);
		this.rb.offset(Px, Py);
		this.top.offset(Px, Py);
		return;
	}
	//頂点座標の画面上のアウターボックスを取得
	public RectC getOuterRect(){
		// The box uses only lb.x, top.y, rb.x and rb.y, so it assumes top lies above the base and
		// lb is left of rb. For example, lb(0,10), rb(8,10), top(4,0) gives (0,0,8,10). RectC
		// sorts the corners.
		return new RectC(this.lb.x, this.top.y, this.rb.x, this.rb.y, this.basePoint);
	}
	//ベースポイント基準方向へのベクトル
	public PointF getVectorLeftTopToBasePoint(){
		return this.getOuterRect().getVectorLeftTopToBasePoint();
	}
	//用途：移動ベクトル
	public PointF getVectorTrans(){
		return this.getOuterRect().getVectorTrans();
	}
	//用途：移動時に利用
	public void moveToBase(){
		
		RectC tmpRect = this.getOuterRect();
		PointF pT = this.getVectorTrans();
		// Shifting every vertex by minus the anchor puts the outer box's anchor on the origin.
		// With basePoint 4 on box (0,0,8,10), the shift is (-4,-5).
		this.move( -1f*pT.x, -1f*pT.y );
		
		return;
	}
	
	//絶対値に変換
	//→正負にかかわらず＋の値を取得
	public float absWidth(){
		//方式深度：４
		return this.getOuterRect().absWidth();
	}
	public float absHeight(){
		return this.getOuterRect().absHeight();
	}
	
	//float配列　描画のための６個の要素を抽出する
	public float[] getPath(){
		
		// Six values as x,y pairs in the order lb, rb, top.
		return new float[]{lb.x, lb.y, rb.x, rb.y, top.x, top.y};
	}
	
	//現在の値を適用させたTriangleCのPathを取得
	public Path getDrawPath(){
		
		// The path is closed, so both filling and stroking cover all three edges.
		Path drawPath = new Path();
		drawPath.moveTo(lb.x, lb.y);
		drawPath.lineTo(rb.x, rb.y);
		drawPath.lineTo(top.x, top.y);
		drawPath.close();
	
		return drawPath;
	}
	
}
