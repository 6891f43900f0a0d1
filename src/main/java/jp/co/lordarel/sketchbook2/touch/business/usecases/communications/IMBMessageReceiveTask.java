/*
 * Contract for a task that keeps receiving datagrams and passes each one to the callback set on
 * it, from start until cancel.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications;

/**
 * MBからのメッセージを受信し続けるタスクのインターフェースです
 */
public interface IMBMessageReceiveTask {

    void setCallback(IMBMessageReceiveCallback callback);

    IMBMessageReceiveCallback getCallback();

    /**
     * 受信を開始します
     */
    void start();

    /**
     * 受信を止めます
     */
    void cancel();
}
