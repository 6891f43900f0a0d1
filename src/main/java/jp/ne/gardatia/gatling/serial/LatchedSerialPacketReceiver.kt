package jp.ne.gardatia.gatling.serial

import java.io.InputStream

import jp.ne.gardatia.gatling.constants.BIN_COMMAND_CODE_SYN
import jp.ne.gardatia.gatling.constants.BIN_MESSAGE_CODE_ACK
import jp.ne.gardatia.gatling.constants.BIN_MESSAGE_cODE_NACK
import jp.ne.gardatia.gatling.shell.channels.AsyncReceivedDatagram
import jp.ne.gardatia.gatling.shell.messages.GSBrokenResponse
import jp.ne.gardatia.gatling.shell.messages.GSRequest
import jp.ne.gardatia.gatling.shell.messages.GSResponse

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Cuts the serial byte stream into the same frames a UDP datagram carries (layout on [GSRequest]):
 * ACK `06 frm` (2 bytes), NACK `15 frm err` (3 bytes), read reply `16 02 FF mode sec frm lenH lenL
 * data 03 chk` (len + 10 bytes). Bytes that start no frame are handed on as one broken packet.
 *
 * The stream is polled with available() so that waiting suspends (and a timeout can cancel it)
 * instead of blocking the thread in read().
 */
open class LatchedSerialPacketReceiver(
    val instream: InputStream,
    val receiveBufferSize: Int,
    val maxPacketSize: Int
) {

    private val buffer = ByteArray(receiveBufferSize)
    private var filled = 0
    private val mutex = Mutex()

    /**
     * Called for every packet cut from the stream, before receiveLatching returns it.
     */
    open fun onReceivePacket(response: GSResponse, datagram: AsyncReceivedDatagram) {
    }

    /**
     * Drops the bytes already received, whole or partial frames.
     */
    suspend fun clearLatching() = mutex.withLock {
        filled = 0
        while (instream.available() > 0) {
            instream.read(buffer, 0, minOf(instream.available(), buffer.size))
        }
    }

    /**
     * Suspends until the next packet is complete and returns it.
     */
    suspend fun receiveLatching(): AsyncReceivedDatagram = mutex.withLock {
        var packet = cutPacket()
        while (packet == null) {
            val available = instream.available()
            if (available > 0 && filled < buffer.size) {
                val n = instream.read(buffer, filled, minOf(available, buffer.size - filled))
                if (n > 0) filled += n
            } else {
                delay(2)
            }
            packet = cutPacket()
        }
        packet
    }

    /**
     * Length of the frame starting at the head of the buffer, or null while its length field has
     * not arrived yet, or 0 when the head byte starts no frame.
     */
    private fun frameLengthAtHead(): Int? {
        return when (buffer[0]) {
            BIN_MESSAGE_CODE_ACK -> 2
            BIN_MESSAGE_cODE_NACK -> 3
            BIN_COMMAND_CODE_SYN -> if (filled < 8) null else GSResponse.readResponseFrameSize(buffer)
            else -> 0
        }
    }

    private fun cutPacket(): AsyncReceivedDatagram? {
        if (filled == 0) return null
        val length = frameLengthAtHead() ?: return null

        val (packetSize, overrun) = when {
            // Bytes up to the next byte that can start a frame
            length == 0 -> Pair((1 until filled).firstOrNull { isFrameStart(buffer[it]) } ?: filled, false)
            // A length no frame can have: the head byte is dropped and the stream is resynchronised
            length > maxPacketSize -> Pair(1, true)
            length > filled -> return null
            else -> Pair(length, false)
        }

        val packet = buffer.copyOfRange(0, packetSize)
        buffer.copyInto(buffer, 0, packetSize, filled)
        filled -= packetSize

        val datagram = AsyncReceivedDatagram(packet, false)
        val response = if (overrun) {
            GSBrokenResponse(GSBrokenResponse.Kind.BUFFER_OVERRUN, GSRequest.toStringDatagram(packet))
        } else {
            GSResponse.create(packet)
        }
        onReceivePacket(response, datagram)
        return datagram
    }

    private fun isFrameStart(b: Byte) =
        b == BIN_MESSAGE_CODE_ACK || b == BIN_MESSAGE_cODE_NACK || b == BIN_COMMAND_CODE_SYN
}
