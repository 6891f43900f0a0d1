/*
 * Relays field selection to a single registered listener; registering again overwrites the earlier
 * one, so only the last subscriber hears selections.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.events;

import java.util.EventListener;

import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;

public class FieldSelectedNotifier {
  //==================================================================
  // 変数
  //==================================================================
  private notifireInterface listener = null;    //イベントリスナー格納用


  /**
   * コンストラクタ
   */
  public FieldSelectedNotifier() {
  }


  //===================================================================
  // イベントリスナーのインターフェイス
  //===================================================================
  public interface notifireInterface extends EventListener {

    /**
     * フィールド選択時に呼び出すメソッド
     */
    public void fieldSelected( MBField fld);
  }


  public void notifyFieldSelected( MBField fld){
    // Nothing happens when no listener is set; otherwise the listener runs synchronously on the
    // caller's thread.
    if( null != this.listener){ this.listener.fieldSelected( fld);}
  }

  /**
   * リスナー登録メソッド
   * @param value
   */
  public void setListener( notifireInterface value){

    // null is accepted here and behaves like removeListener.
    this.listener = value;
  }

  /**
   * リスナー削除メソッド
   */
  public void removeListener(){

    this.listener = null;
  }
}
