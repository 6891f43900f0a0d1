package jp.ne.gardatia.gatling.shell.messages

import jp.ne.gardatia.gatling.constants.BIN_COMMAND_CODE_ADR
import jp.ne.gardatia.gatling.constants.BIN_COMMAND_CODE_ETX
import jp.ne.gardatia.gatling.constants.BIN_COMMAND_CODE_STX
import jp.ne.gardatia.gatling.constants.BIN_COMMAND_CODE_SYN

/**
 * A request to the MB-II controller, sent as one frame (one UDP datagram, or these bytes on the
 * Bluetooth serial stream).
 *
 * Byte layout of every frame (multi-byte values big-endian; `frm` = frame number 0..255;
 * `sec` = sector id R 0x52, D 0x44, T 0x54, F 0x46, L 0x4C, C 0x43; `addr` = element index 0..32767):
 * ```
 * read  request : 16 02 FF 52 <sec> <frm> <addrH> <addrL> <cntH> <cntL> 03 <chk>           (12 bytes)
 * write request : 16 02 FF 57 <sec> <frm> <addrH> <addrL> <lenH> <lenL> <data(len)> 03 <chk> (len + 12)
 * read  reply   : 16 02 FF 52 <sec> <frm> <lenH> <lenL> <data(len)> 03 <chk>                 (len + 10)
 * ack           : 06 <frm>                                                                     (2 bytes)
 * nack          : 15 <frm> <err>                                                               (3 bytes)
 * chk           = (sum of the bytes from index 3 through the ETX) and 0xFF
 * ```
 * - The header `16 02 FF <mode> <sec> <frm>` is 6 bytes, the frame number last; a reply echoes the
 *   request's header, then the 2-byte data length.
 * - `cnt` is the number of elements to read. The reply carries 2 bytes per element for R, D, T and
 *   C (a C cell reads back as `[00, value]`) and 4 bytes for F and L.
 * - `len` of a write is the byte length of the data: 1 byte per C cell, 2 per R/D/T word, 4 per
 *   F/L element.
 */
class GSRequest(
    val tag: String,
    val mode: Byte,
    val sectorId: Byte,
    val address: Int,
    /** Element count of a read, or byte length of the data of a write. */
    val size: Int,
    val data: ByteArray
) {

    fun toByteArray(frameNo: GSFrameNo): ByteArray {
        val frame = ByteArray(data.size + 12)
        val head = header(mode, sectorId, frameNo.toByte()) +
                byteArrayOf((address shr 8).toByte(), address.toByte(), (size shr 8).toByte(), size.toByte())
        head.copyInto(frame)
        data.copyInto(frame, head.size)
        frame[frame.size - 2] = BIN_COMMAND_CODE_ETX
        frame[frame.size - 1] = checksumOf(frame)
        return frame
    }

    override fun toString(): String =
        "GSRequest(mode = ${mode.toInt().toChar()}, sector = ${sectorId.toInt().toChar()}, " +
                "addr = $address, size = $size, data = ${toStringDatagram(data)})"

    companion object {

        /** SYN, STX, ADR, mode, sector, frame number: the head of a request and of its reply */
        fun header(mode: Byte, sectorId: Byte, frameNo: Byte): ByteArray =
            byteArrayOf(BIN_COMMAND_CODE_SYN, BIN_COMMAND_CODE_STX, BIN_COMMAND_CODE_ADR, mode, sectorId, frameNo)

        /**
         * Low 8 bits of the sum of the bytes from index 3 up to and including the one before the
         * last (the ETX); the last byte is where the checksum goes.
         */
        fun checksumOf(frame: ByteArray): Byte {
            var sum = 0
            for (i in 3 until frame.size - 1) sum += frame[i]
            return sum.toByte()
        }

        fun toStringDatagram(datagram: ByteArray): String =
            datagram.joinToString(", ", "[", "]") { "x%02x".format(it.toInt() and 0xFF) }
    }
}
