/*
 * Holds the machine model in use and keeps it in step with the controller.
 * setModelToThisAndController goes one way: it writes the given model to the controller, reloads
 * that model's motor parameters from the controller, and only then adopts the model.
 * loadModelFromController goes the other way: it reads the model number and BSD flag, builds a
 * model with MachineModel.create, and refreshes that model's parameters. Both methods can throw
 * MBTimeOutException partway through.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.machinemodels;

import jp.co.lordarel.sketchbook2.touch.business.entities.constants.MachineModel;
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdRFactory;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdWFactory;

//#class
//##role:マシンモデルを管理する

public class MachineModelManager {
	/**
	 * Stays null until the constructor, a setter or a successful load assigns it.
	 */
	private MachineModel model = null;	//使用中のパラメータ
	
	//#constructor
	public MachineModelManager(MachineModel basicMachine){
		super();
		setModel(basicMachine);
	}
	//#function
	//##role:モデルを取得
	public MachineModel getModel(){
		return this.model;
	}
	//##role:モデルを設定
	public void setModel(MachineModel model){
		this.model = model;
		return;
	}
	//##role:指定した機種をモデルとコントローラに設定
	public void setModelToThisAndController(MachineModel model) throws MBTimeOutException{
		//方式深度：２
		
		//★モデルをコントローラに書き込んでモデル上のパラメータに反映
		
		//｜コントローラーに書き込み
		MBCmdWFactory.setMachineModel(model);
		//｜コントローラーから読み取って反映
		model.getParameter().loadMotorParametersFromController();

		//★引数モデルをモデルに設定
		
		this.model = model;
		
		// A timeout from either controller call skips the assignment above, so the previous model
		// stays in place.
		return;
	}
	//##role:コントローラから機種を読み込む
	public boolean loadModelFromController()throws MBTimeOutException{
		//方式深度：２
		boolean result = false;
		
		//機種番号の取得
		int modelCode = MBCmdRFactory.getMachineModelNo();
		//BSDフラグの取得
		boolean bsdFlag = MBCmdRFactory.getBsdFlag();
		
		//｜コントローラーから番号・BSDフラグ取得
		if(modelCode >= 0){

			//機種データ生成->自己が持つModelに設定
			this.model = MachineModel.create(modelCode, bsdFlag);
			//コントローラから
			//盤面サイズ・ヘッド移動可能エリアを設定
			model.getParameter().loadMotorParametersFromController();
			
			// this.model was replaced before the parameter load, so a timeout there leaves the new
			// model set with the parameters create gave it, and result is never set.
			result = true;
		}

		// The result is false when the controller reports a negative model number. Both reads
		// still run in that case, and the current model is kept.
		return result;
	}

}
