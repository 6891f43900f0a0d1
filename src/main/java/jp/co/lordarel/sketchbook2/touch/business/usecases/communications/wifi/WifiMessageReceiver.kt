/*
 * Declares a receiver thread with prepared, received and failed callbacks, but run always throws
 * UnsupportedOperationException, so starting it ends the new thread with that exception and no
 * callback is ever called.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications.wifi

import java.util.ArrayList

/**
 * メッセージ受信用スレッド
 */
class WifiMessageReceiver(
    private val prepared: () -> Unit = {},
    private val received: (ArrayList<Byte>) -> Unit = {},
    private val failed: (Exception) -> Unit = {}
) : Thread() {

    companion object {
        val TAG = this::class.java.simpleName
        private const val BUFFER_SIZE = 261 * 2
    }

    /**
     * 実行部分
     */
    override fun run() {
        // このクラスは廃止
        throw UnsupportedOperationException("廃止")
    }
}
