/*
 * Builds and reads the Bundles that carry payloads for the app's own events: a message string, an
 * exception's class name and message, or an integer alarm value, each stored under one of the
 * shared key constants.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.events;

import android.os.Bundle;

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;

/**
 * 独自定義のイベント（エラー通知など）でやりとりするBundleを生成・参照するクラス。
 */
public class OwnBundles {
  public static String BUNDLE_MSG = "MSG";

  public static String BUNDLE_CLASS_NAME = "CLASS_NAME";

  public static String BUNDLE_VALUE = "VALUE";


  private OwnBundles() {
    // nop
  }

  /**
   * @param msg
   */
  public static Bundle genMsg(String msg) {

    Bundle b = new Bundle();
    b.putString(BUNDLE_MSG, msg);

    return b;
  }

  /**
   * @param msgId
   */
  public static Bundle genMsg(int msgId) {

    // The text is resolved through Glb, which returns an empty string when no activity is current,
    // so the bundle then carries an empty message.
    return OwnBundles.genMsg(Glb.I().getString(msgId));
  }

  /**
   * @param e
   */
  public static Bundle genException(Exception e) {

    Bundle b = new Bundle();
    b.putString(BUNDLE_CLASS_NAME, e.getClass().getName());
    // getMessage() can return null; the key is still stored, so getMsg returns null for such a
    // bundle rather than its empty default.
    b.putString(BUNDLE_MSG, e.getMessage());

    return b;
  }

  /**
   * @param value
   */
  public static Bundle genAlarm(int value) {

    Bundle b = new Bundle();
    b.putInt(BUNDLE_VALUE, value);

    return b;
  }

  /**
   * <pre>
   * 指定したBundleに含まれる“msg”値を返却する。
   * キーが無い場合は空文字を返却する。
   * </pre>
   *
   * @param b
   */
  public static String getMsg(Bundle b) {

    return ((null != b) && b.containsKey(OwnBundles.BUNDLE_MSG)) ?
        b.getString(OwnBundles.BUNDLE_MSG) : "";
  }
}
