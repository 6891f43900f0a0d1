/*
 * Reads from the stream once on its own thread and reports the result through callbacks. run calls
 * prepared, then blocks on a single read of up to 256 bytes. If at least one byte arrived, exactly
 * those bytes go to received as a list. An IOException is logged and passed to failed wrapped in
 * MBUnreadException, and every callback runs on this receiver thread.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications.bluetooth

import android.util.Log
import java.io.IOException
import java.io.InputStream
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBUnreadException

/**
 * メッセージ受信用スレッド
 */
class BTMessageReceiver(
    private val stream: InputStream,
    private val prepared: () -> Unit = {},
    private val received: (ArrayList<Byte>) -> Unit = {},
    private val failed: (Exception) -> Unit = {}
) : Thread() {

    companion object {
        val TAG = BTMessageReceiver::class.java.simpleName
        private var BUFFER_SIZE = 256

        init {
            BUFFER_SIZE = 256
        }
    }

    /**
     * 実行部分
     */
    override fun run() {
        try {
            val singleReadBuffer = ByteArray(BUFFER_SIZE)
            // 自分へのメッセージ読み込み

            // 準備呼び出し
            prepared.invoke()

            // A result of -1 (end of stream) or 0 calls neither received nor failed, so the thread
            // simply ends.
            val bytes: Int = stream.read(singleReadBuffer)

            if (bytes > 0) {
                // 1回のread行為で、一気に読み込んだ分を返す。

                // 受信データを配列に直す。必要な分だけ
                val readBuffer = arrayListOf<Byte>()
                for (i in 0 until bytes) {
                    // ひとまずバイトのまま
                    readBuffer.add(singleReadBuffer[i])
                }

                received.invoke(arrayListOf(*readBuffer.toTypedArray()))
            }
        } catch (e: IOException) {
            Log.d(TAG, "メッセージ受信時にIOエラーが発生しました : $e")
            // 呼び出し元スレッドに送る
            failed.invoke(MBUnreadException(e))
        }
    }
}
