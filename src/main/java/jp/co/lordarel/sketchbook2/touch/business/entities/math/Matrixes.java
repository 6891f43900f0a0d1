/*
 * Keeps translation, rotation and scale as three separate Matrix objects, which the post methods
 * grow independently. getConcat merges them into one transform that scales, then rotates, then
 * translates. Each constructor copies all three matrices, so a clone never shares matrix state
 * with its source.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.math;

import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * 行列
 * MatTran	平行移動
 * MatRot	回転
 * MatScale	スケール
 *　合成はscale+rotation+trans
 */
public class Matrixes{

	//#variable
	public Matrix matTran;	//平行移動
	public Matrix matRot;	//回転
	public Matrix matScale;	//スケーリング

	//#constructor
	public Matrixes(){
		this(new Matrix(), new Matrix(), new Matrix());
	}
	public Matrixes(Matrixes data){
		this(data.matTran, data.matRot, data.matScale);
	}
	public Matrixes(Matrix matTran, Matrix matRot, Matrix matScale){

		this.matTran = new Matrix(matTran);
		this.matRot = new Matrix(matRot);
		this.matScale = new Matrix(matScale);

	}

	//#method
	public Matrixes clone(){
		return new Matrixes(this);
	}
	public Matrix getConcat(){

		// Post-concatenating onto scale fixes the order: scale 2 followed by translate (10,0) maps
		// (1,0) to (12,0).
		Matrix result = new Matrix(matScale);
		result.postConcat(matRot);
		result.postConcat(matTran);

		return result;
	}

	//平行移動変換（既存の行列に追加で付け足す、座標(パラメータの値)が変わるのではなく、設定されていた行列に対して追加している。）
	public void postTranslate(float x, float y){
		matTran.postTranslate(x, y);
		return;
	}
	public void postTranslate(PointF p){
		matTran.postTranslate(p.x, p.y);
		return;
	}
	//回転変換（既存の行列に追加で付け足す。原点中心での回転。）
	public void postRotate(float angleInDegree){
		matRot.postRotate(angleInDegree);
		return;
	}
	//拡大縮小変換（既存の行列に追加で付け足す。x,y：倍率）
	public void postScale(float x, float y){
		matScale.postScale(x, y);
		return;
	}


}
