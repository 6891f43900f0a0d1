/*
 * A circle as a center plus a radius. The PointF constructor keeps the caller's point object and
 * does not copy it.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.math;

import android.graphics.PointF;

//#class:中心点と半径を持つ円　の　クラス
public class CircleC{

	public PointF center;
	public float radius;

	//コンストラクタ
	public CircleC(PointF c, float r){
		center = c;
		radius = r;
	}
	public CircleC(float x, float y, float r){
		this( new PointF(x, y), r );
	}

}
