package jp.co.lordarel.sketchbook2.touch.business.usecases.communications;

import java.util.ArrayList;

/**
 * MBからのメッセージを受け取るコールバックです
 */
public interface IMBMessageReceiveCallback {

    /**
     * 受信したメッセージ (1 datagram) を受け取ります
     */
    void received(ArrayList<Byte> message);
}
