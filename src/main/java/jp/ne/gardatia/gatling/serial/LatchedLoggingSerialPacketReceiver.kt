/*
 * Extends the latched serial packet receiver with a logging hook. The LogRange given at
 * construction decides which received responses are written to the log as a hex dump of their
 * datagram bytes.
 */
package jp.ne.gardatia.gatling.serial

import java.io.InputStream

import jp.ne.gardatia.gatling.shell.channels.AsyncReceivedDatagram
import jp.ne.gardatia.gatling.shell.messages.GSBrokenResponse
import jp.ne.gardatia.gatling.shell.messages.GSResponse

import org.slf4j.LoggerFactory

class LatchedLoggingSerialPacketReceiver(
        instream: InputStream,
        receiveBufferSize: Int,
        maxPacketSize: Int,
        val range: AsyncLoggingSerialChannel.LogRange = AsyncLoggingSerialChannel.LogRange.ALL
) : LatchedSerialPacketReceiver(
        instream = instream,
        receiveBufferSize = receiveBufferSize,
        maxPacketSize = maxPacketSize
) {

    companion object {

        private val LOG = LoggerFactory.getLogger(LatchedLoggingSerialPacketReceiver::class.java)

    }

    override fun onReceivePacket(response: GSResponse, datagram: AsyncReceivedDatagram) {
        // NONE logs nothing, BROKEN logs only GSBrokenResponse packets, VALID logs every other
        // response, and ALL logs everything.
        val loggable = when (range) {
            AsyncLoggingSerialChannel.LogRange.NONE -> false
            AsyncLoggingSerialChannel.LogRange.BROKEN -> response is GSBrokenResponse
            AsyncLoggingSerialChannel.LogRange.VALID -> response !is GSBrokenResponse
            AsyncLoggingSerialChannel.LogRange.ALL -> true
        }

        if (loggable) {
            val dataBuffer = datagram.asBuffer()

            // Each byte takes at most five characters, such as "x0a, ", so this capacity avoids
            // regrowing the builder.
            val dataText = StringBuilder(dataBuffer.remaining() * 5)
            var delimiter = ""
            while (dataBuffer.hasRemaining()) {
                // Masking with 0xFF undoes sign extension: byte -1 becomes 255 and prints as xff,
                // so bytes 0x0a and 0xff give "x0a, xff".
                val ss = String.format("x%02x", 0xFF and dataBuffer.get().toInt())
                dataText.append(delimiter).append(ss)
                delimiter = ", "
            }

            LOG.info("[PACKET LOG] datagram: [$dataText]")
        }
    }


}
