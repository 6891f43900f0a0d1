package jp.co.lordarel.sketchbook2.touch.business.entities.events;

import java.util.EventListener;

/**
 * Every implementer must handle all three callbacks. Error codes arrive as strings and alarm codes
 * as ints, which Glb.getAlarmResourceKey maps to messages.
 */
public interface OwnListenerBase extends EventListener {
  //============================================================
  // publicメソッド
  //============================================================
  /**
   * <pre>
   * Exceptionが発生したときに通知するイベント
   * </pre>
   *
   * @param e Exception
   * @return void
   */
  public void exceptionDetected(Exception e);

  /**
   * <pre>
   * ErrorCodeが発生したときに通知するイベント
   * </pre>
   *
   * @param errorCode
   * @return void
   */
  public void errorDetected(String errorCode);

  /**
   * <pre>
   * AlarmCodeが発生したときに通知するイベント
   * </pre>
   *
   * @param alarmCode
   * @return void
   */
  public void alarmDetected(int alarmCode);
}
