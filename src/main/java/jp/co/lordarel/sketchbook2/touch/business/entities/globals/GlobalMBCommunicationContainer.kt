/*
 * Holds one process-wide IMBCommunication in an AtomicReference. When none is set, readers get a
 * new NoneCommunication on each call. setCommunication swaps the held value atomically and then
 * closes the one it displaced.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.globals

import java.util.concurrent.atomic.AtomicReference

import jp.co.lordarel.sketchbook2.touch.data.mb.IMBCommunication
import jp.co.lordarel.sketchbook2.touch.data.mb.NoneCommunication
import jp.ne.gardatia.logger.Logger
import jp.ne.gardatia.logger.Loggers

import kotlin.jvm.JvmStatic

object GlobalMBCommunicationContainer {

    private val LOG: Logger = Loggers.Logger(GlobalMBCommunicationContainer::class)
    private val holder: AtomicReference<IMBCommunication?> = AtomicReference(null)

    @JvmStatic
    val communication: IMBCommunication
        get() {
            return holder.get() ?: NoneCommunication()
        }

    /**
     * @param newCommunication null許可
     */
    @JvmStatic
    fun setCommunication(newCommunication: IMBCommunication?) {
        // getAndSet returns each displaced value to only one caller, so concurrent setters each
        // close a different old instance. A failure in close is logged and swallowed, and the new
        // value stays in place.
        val old = holder.getAndSet(newCommunication)
        if (null != old) {
            try {
                old.close()
            } catch (th: Throwable) {
                LOG.error("Error on Close", th)
            }
        }
    }

    /**
     * 保持通信をクローズした上で、コンテナから null を設定する
     */
    @JvmStatic
    fun clearAndClose() {
        setCommunication(null)
    }
}
