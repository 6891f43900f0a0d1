/*
 * AsyncUDPChannel subclass that may write each received datagram to the log as a hex list,
 * depending on the LogRange fixed at construction. The source, endpoints and buffer size are
 * passed unchanged to AsyncUDPChannel.
 */
package jp.ne.gardatia.gatling.net

import java.io.IOException
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.nio.ByteBuffer

import org.slf4j.LoggerFactory

class AsyncLoggingUDPChannel @Throws(IOException::class) constructor(
        source: DatagramChannelSource,
        remote: InetSocketAddress, local: InetSocketAddress, bufferSize: Int = 4098,
        val range: LogRange = LogRange.ALL
): AsyncUDPChannel(source, remote, local, bufferSize) {


    enum class LogRange {
        NONE, ACCEPTED_ONLY, ALL
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(AsyncLoggingUDPChannel::class.java)
    }

    override fun onReceived(source: SocketAddress,
                            buffer: ByteBuffer, isAccepted: Boolean) {
        // NONE logs nothing, ACCEPTED_ONLY logs only when isAccepted is true, and ALL logs every
        // datagram whether or not it was accepted.
        val logAcceptedPackets = when(range) {
            LogRange.NONE -> false
            LogRange.ACCEPTED_ONLY -> isAccepted
            LogRange.ALL -> true
        }


        if (logAcceptedPackets) {
            // Reading from a duplicate moves only the copy's position, so the caller's buffer
            // keeps its position and limit. Each byte is masked to 0..255 and printed as x plus
            // two hex digits, so -1 becomes xff. Entries are joined with ", ", which is why the
            // builder reserves five chars per byte.
            val copy = buffer.duplicate()
            val hex = StringBuilder(copy.remaining() * 5)
            var comma = ""
            while(copy.hasRemaining()) {
                val c = copy.get().toInt()
                val x = String.format("x%02x", 0xFF and c)
                hex.append(comma).append(x)
                comma = ", "
            }
            LOG.info("[PACKET LOG] from (" + source + ") | datagram: [" + hex + "]")
        }

    }

}
