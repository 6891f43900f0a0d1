/*
 * Turns one received frame into a typed response. create dispatches on the first byte: ACK and
 * NACK are accepted only at exactly 2 and 3 bytes. A SYN frame is checked for STX, then its length
 * field, ETX and checksum in that order before a read reply is built. Each failed check returns a
 * GSBrokenResponse with the kind of mismatch and the bytes as hex text. readResponseFrameSize is
 * also used by the serial receiver to learn how many bytes a read reply needs.
 */
package jp.ne.gardatia.gatling.shell.messages

import jp.ne.gardatia.gatling.constants.BIN_COMMAND_CODE_ETX
import jp.ne.gardatia.gatling.constants.BIN_COMMAND_CODE_STX
import jp.ne.gardatia.gatling.constants.BIN_COMMAND_CODE_SYN
import jp.ne.gardatia.gatling.constants.BIN_MESSAGE_CODE_ACK
import jp.ne.gardatia.gatling.constants.BIN_MESSAGE_cODE_NACK

/**
 * A frame received from the controller: ACK, NACK, read reply, or a broken frame.
 * The byte layout is described on [GSRequest].
 */
abstract class GSResponse {

    /**
     * Subclasses store the frame number masked with 0xFF, so it lies in 0..255.
     */
    abstract val frameNo: Int

    val gsFrameNo: GSFrameNo get() = GSFrameNo.of(frameNo)

    companion object {

        /** Header (6 bytes) + length (2 bytes) + ETX + checksum */
        const val READ_RESPONSE_FRAME_BYTE_SIZE = 10

        /**
         * Size of the read reply at the head of [frame], from its length field (bytes 6 and 7).
         */
        fun readResponseFrameSize(frame: ByteArray): Int =
            (((frame[6].toInt() and 0xFF) shl 8) or (frame[7].toInt() and 0xFF)) + READ_RESPONSE_FRAME_BYTE_SIZE

        fun create(datagram: ByteArray): GSResponse {
            val size = datagram.size
            // Checking for an empty frame first keeps the datagram[0] read below in range.
            if (size == 0) return broken(GSBrokenResponse.Kind.SIZE_MISMATCHED, datagram)

            when (datagram[0]) {
                BIN_MESSAGE_CODE_ACK ->
                    return if (size == 2) GSResponseAck(datagram[1].toInt() and 0xFF)
                    else broken(GSBrokenResponse.Kind.SIZE_MISMATCHED, datagram)
                BIN_MESSAGE_cODE_NACK ->
                    return if (size == 3) GSResponseNack(datagram[1].toInt() and 0xFF, datagram[2])
                    else broken(GSBrokenResponse.Kind.SIZE_MISMATCHED, datagram)
                // SYN falls through to the read-reply checks below.
                BIN_COMMAND_CODE_SYN -> Unit
                else -> return broken(GSBrokenResponse.Kind.SYNC_CODE_MISMATCHED, datagram)
            }

            // The 10-byte minimum keeps the reads of bytes 6, 7 and size - 2 below in range. The
            // smallest valid reply has length 00 00 and 0 + 10 = 10 bytes.
            if (size < READ_RESPONSE_FRAME_BYTE_SIZE) return broken(GSBrokenResponse.Kind.SIZE_MISMATCHED, datagram)
            if (datagram[1] != BIN_COMMAND_CODE_STX) return broken(GSBrokenResponse.Kind.STX_MISMATCHED, datagram)

            // The length field must account for every byte. Length bytes 01 02 give 258 + 10 =
            // 268, so a 268-byte datagram is required.
            if (size != readResponseFrameSize(datagram)) return broken(GSBrokenResponse.Kind.SIZE_MISMATCHED, datagram)
            if (datagram[size - 2] != BIN_COMMAND_CODE_ETX) return broken(GSBrokenResponse.Kind.ETX_MISMATCHED, datagram)
            // checksumOf sums from index 3 through the ETX, the same span GSRequest uses when
            // writing a frame.
            if (datagram[size - 1] != GSRequest.checksumOf(datagram)) return broken(GSBrokenResponse.Kind.CHECKSUM_MISMATCHED, datagram)

            // Byte 5 is the echoed frame number. The data runs from byte 8 up to, but not
            // including, the ETX, so a zero length gives an empty array.
            return GSReadResponse(datagram[5].toInt() and 0xFF, datagram.copyOfRange(8, size - 2))
        }

        private fun broken(kind: GSBrokenResponse.Kind, datagram: ByteArray) =
            GSBrokenResponse(kind, GSRequest.toStringDatagram(datagram))
    }
}
