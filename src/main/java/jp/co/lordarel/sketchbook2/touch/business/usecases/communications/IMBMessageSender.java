package jp.co.lordarel.sketchbook2.touch.business.usecases.communications;

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;

/**
 * MBへメッセージを送信するインターフェースです
 */

public interface IMBMessageSender {

    /**
     * 送信先を閉じます
     */
    void close();

    /**
     * MBにコマンドを送信します
     */
    void write(byte[] mbCmd) throws MBTimeOutException;
}
