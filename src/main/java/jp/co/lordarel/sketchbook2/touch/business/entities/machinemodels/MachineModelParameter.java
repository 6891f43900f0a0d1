/*
 * Holds one machine's marking-area size in mm and, for each axis, a head travel span together with
 * the pulse count that covers it. The pair gives pulses per unit of travel. Values come from the
 * constructor or a preset factory. loadMotorParametersFromController can then overwrite the spans
 * and pulse counts with values the controller reports. Every field is public and mutable, so any
 * holder of an instance sees those overwrites.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.machinemodels;

import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdRFactory;

//#class:
//##role:マシンのモデルになる
//①ﾓｰﾀのﾊﾟﾙｽ数と移動距離、②マーキングエリアの大きさを持つ

public class MachineModelParameter{
	
	//#variable::
	public int markingAreaWidth;		//マーキングエリア幅（≒盤面幅(最大エリア幅), mm）
	public int markingAreaHeight;		//マーキングエリア高さ（≒盤面高さ(最大エリア高さ), mm）
	public float headMovingPulseX;		//ヘッド移動パルス数（X）
	public float headMovingPulseY;		//ヘッド移動パルス数（Y）
	/**
	 * This is the travel span matched with headMovingPulseX. Every preset sets it equal to the
	 * marking-area width.
	 */
	public float headMovingSpanX;
	public float headMovingSpanY;


	//#constructor::
	public MachineModelParameter(int markingAreaWidth, int markingAreaHeight, float headMovingPulseX, float headMovingPulseY,
			float headMovingSpanX, float headMovingSpanY){

		this.markingAreaWidth = markingAreaWidth;
		this.markingAreaHeight = markingAreaHeight;
		this.headMovingPulseX = headMovingPulseX;
		this.headMovingPulseY = headMovingPulseY;
		this.headMovingSpanX = headMovingSpanX;
		this.headMovingSpanY = headMovingSpanY;

	}

	//＃method
	//##role:コントローラから移動距離やパルスを読み込み、
	//自己に反映する
	public boolean loadMotorParametersFromController()throws MBTimeOutException{
		//方式深度：２
		
		boolean opeResult = false;
		ArrayList<Float> pulseInfo;
		Float f;
		
		//コントローラから情報抽出
		pulseInfo = MBCmdRFactory.getPulseInfo();
		
		// At least four entries are needed. A null or shorter list leaves every field untouched
		// and returns false.
		if( pulseInfo!=null && 4<=pulseInfo.size() ){
			
			// The entries are read in the order span X, pulse X, span Y, pulse Y. A null entry
			// keeps the field's current value.
			f = pulseInfo.get( 0 );
			headMovingSpanX = ( f == null ) ? headMovingSpanX : f.floatValue();
			// This is true once the list is long enough, even if all four entries are null and
			// nothing changes.
			opeResult = true;
			f = pulseInfo.get( 1 );
			headMovingPulseX = ( f == null ) ? headMovingPulseX : f.floatValue();
			f = pulseInfo.get( 2 );
			headMovingSpanY = ( f == null ) ? headMovingSpanY : f.floatValue();
			f = pulseInfo.get( 3 );
			headMovingPulseY = ( f == null ) ? headMovingPulseY : f.floatValue();

		}else{
			opeResult = false;
		}
	
		return opeResult;
	}
	
	//#method
	//##role:よく使う機種の定義をここに書く
	
	public static MachineModelParameter create3315(){
		return new MachineModelParameter(33, 15, 7600f, 3620f, 33f, 15f);
	}
	public static MachineModelParameter create8020(){
		return new MachineModelParameter(80, 20, 14230f, 3720f, 80f, 20f);
	}
	public static MachineModelParameter create1010(){
		return new MachineModelParameter(100, 100, 7640f, 7640f, 100f, 100f);
	}
	public static MachineModelParameter create2015(){
		// 7640*2 = 15280 and 7640*1.5 = 11460, so this preset keeps the 76.4 pulses per mm of
		// create1010 on both axes.
		return new MachineModelParameter(200, 150, 7640f*2f, 7640f*1.5f, 200f, 150f);
	}
	
}
