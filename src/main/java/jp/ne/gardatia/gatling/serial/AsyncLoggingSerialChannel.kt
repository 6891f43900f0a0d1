/*
 * Adapts a SerialStream to the AsyncChannel interface. Sends write each datagram straight to the
 * stream's output inside a TimeDurationLatch. Receives and clears are handed to a logging packet
 * receiver built over the stream's input. The LogRange passed in decides which received packets
 * are hex-dumped to the log. An atomic flag backs isAlive, and dispose is the only place that
 * clears it and releases the stream.
 */
package jp.ne.gardatia.gatling.serial

import java.io.OutputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

import jp.ne.gardatia.gatling.shell.channels.AsyncChannel
import jp.ne.gardatia.gatling.shell.channels.AsyncReceivedDatagram
import jp.ne.gardatia.gatling.shell.channels.AsyncSendableDatagram
import jp.ne.gardatia.gatling.util.TimeDurationLatch

import org.slf4j.LoggerFactory

open class AsyncLoggingSerialChannel(
        val serialStream: SerialStream,
        val range: LogRange
) : AsyncChannel {


    internal val outstream: OutputStream = serialStream.outstream

    private val atomIsAlive = AtomicBoolean(true)

    enum class LogRange {NONE, BROKEN, VALID, ALL}

    private val sendLatch = TimeDurationLatch(0.005)

    /**
     * The receive buffer holds 1 MiB, while a single packet may be at most 2 KiB.
     */
    private val receiver = LatchedLoggingSerialPacketReceiver(
            instream = serialStream.instream,
            receiveBufferSize = 1024 * 1024,
            maxPacketSize = 2 * 1024,
            range = range
    )

    override val isAlive: Boolean get() = atomIsAlive.get()

    /**
     * Marks the channel as no longer alive and disposes the underlying serial stream only.
     */
    override fun dispose() {
        atomIsAlive.set(false)
        serialStream.dispose()
    }

    override suspend fun clearSuspending() {
        try {
            receiver.clearLatching()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LOG.error("クリア中に例外発生 $e", e)
        }
    }

    override suspend fun receiveSuspending(): AsyncReceivedDatagram {
        return receiver.receiveLatching()
    }

    override suspend fun sendSuspending(datagram: AsyncSendableDatagram) {
        sendLatch.withLatch {
            outstream.write(datagram.asArray())
        }
    }

    companion object {

        private val LOG = LoggerFactory.getLogger(AsyncLoggingSerialChannel::class.java)

    }


}
