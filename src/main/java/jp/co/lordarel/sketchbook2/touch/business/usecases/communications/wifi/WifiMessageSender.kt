/*
 * Implements IMBMessageSender by starting a new SendingThread for each write, holding the given
 * buffer. That thread's run throws UnsupportedOperationException, which the IOException catch does
 * not handle, so the thread ends with that exception. write returns at once without waiting, so
 * the caller sees no error, and close does nothing.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications.wifi

import java.io.IOException
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.IMBMessageSender

/**
 * メッセージ送信クラス
 */
class WifiMessageSender:
    IMBMessageSender {

    companion object {
        val TAG = WifiMessageSender::class.java.simpleName
    }

    @Throws(MBTimeOutException::class)
    override fun write(buffer: ByteArray) {
        val command = SendingThread(buffer)
        command.start()
    }

    override fun close() {
    }

    /**
     * As an inner class, each thread keeps a reference to the sender that started it.
     */
    inner class SendingThread(
        command: ByteArray
    ) : Thread() {
        // 送信コマンド
        var command: ByteArray = ByteArray(0)

        init {
            this.command = command
        }

        override fun run() {
            try {
                throw UnsupportedOperationException("廃止")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
