/*
 * Holds at most one listener and forwards field parameter changes to it; a later setListener
 * replaces the earlier listener instead of adding a second one.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.events;

import java.util.EventListener;

import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;

public class FieldParamChangedNotifier {
  //==================================================================
  // 変数
  //==================================================================
  private notifireInterface listener = null;    //イベントリスナー格納用


  /**
   * コンストラクタ
   */
  public FieldParamChangedNotifier() {
  }


  //===================================================================
  // イベントリスナーのインターフェイス
  //===================================================================
  public interface notifireInterface extends EventListener {

    public void fieldParamChanged( MBField mbField);
  }


  public void notifyFieldParamChanged( MBField mbField){
    // With no listener registered the change is dropped silently, so callers may notify before
    // anything has subscribed.
    if( null != this.listener){ this.listener.fieldParamChanged( mbField);}
  }

  /**
   * リスナー登録メソッド
   * @param value
   */
  public void setListener( notifireInterface value){

    // Passing null has the same effect as removeListener.
    this.listener = value;
  }

  /**
   * リスナー削除メソッド
   */
  public void removeListener(){

    this.listener = null;
  }
}
