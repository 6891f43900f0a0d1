/*
 * Groups four event classes, for exceptions, alarms, errors and notices, each wrapping one Bundle
 * and exposing it through getMsg. Their fields, constructors and getters have the same shape, so
 * only the class itself tells the events apart. Each constructor also writes a debug log line
 * naming its event.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.events;

import android.os.Bundle;
import android.util.Log;

public class OwnEventNamesBase {

  /**
   * Wraps the Bundle of a detected exception; the reference is stored as given, so later changes
   * to that Bundle show through getMsg.
   */
  public static class ExceptionHasDetected {
    //***************************************************
    // フィールド
    //***************************************************
    Bundle msg;


    //***************************************************
    // コンストラクタ
    //***************************************************

    public ExceptionHasDetected(Bundle b) {
      this.msg = b;

      // Logs at debug level on every construction, using the outer class's simple name as the tag
      // and the event class name in the text.
      Log.d(OwnEventNamesBase.class.getSimpleName(), "[TEST] " +
          ExceptionHasDetected.class.getSimpleName());
    }


    //***************************************************
    // ゲッター
    //***************************************************

    public Bundle getMsg() {
      return this.msg;
    }
  }

  /**
   * getMsg returns the whole Bundle, not a message string; for an alarm, the code has to be read
   * from it by key.
   */
  public static class AlarmHasDetected {
    //***************************************************
    // フィールド
    //***************************************************
    Bundle msg;


    //***************************************************
    // コンストラクタ
    //***************************************************

    public AlarmHasDetected(Bundle b) {
      this.msg = b;

      Log.d(OwnEventNamesBase.class.getSimpleName(), "[TEST] " +
          AlarmHasDetected.class.getSimpleName());
    }


    //***************************************************
    // ゲッター
    //***************************************************

    public Bundle getMsg() {
      return this.msg;
    }
  }

  /**
   * Error event wrapper with the same shape; a null Bundle is accepted and returned as null.
   */
  public static class ErrorHasDetected {
    //***************************************************
    // フィールド
    //***************************************************
    Bundle msg;


    //***************************************************
    // コンストラクタ
    //***************************************************

    public ErrorHasDetected(Bundle b) {
      this.msg = b;

      Log.d(OwnEventNamesBase.class.getSimpleName(), "[TEST] " +
          ErrorHasDetected.class.getSimpleName());
    }


    //***************************************************
    // ゲッター
    //***************************************************

    public Bundle getMsg() {
      return this.msg;
    }
  }

  /**
   * Notice event wrapper, identical in structure to the other three.
   */
  public static class Notice {
    //***************************************************
    // フィールド
    //***************************************************
    Bundle msg;


    //***************************************************
    // コンストラクタ
    //***************************************************

    public Notice(Bundle b) {
      this.msg = b;

      Log.d(OwnEventNamesBase.class.getSimpleName(), "[TEST] " +
          Notice.class.getSimpleName());
    }


    //***************************************************
    // ゲッター
    //***************************************************

    public Bundle getMsg() {
      return this.msg;
    }
  }
}
