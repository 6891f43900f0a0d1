/*
 * Checks GSResponse.create, which turns a received frame into a read reply, an ACK or a NACK, or
 * into a GSBrokenResponse whose kind names the check that failed.
 */
package jp.ne.gardatia.gatling.shell.messages

import jp.ne.gardatia.gatling.shell.messages.GSBrokenResponse.Kind
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class GSResponseTest {

    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    /** Reply to a read of one D word, frame 7: data 12 34, checksum = (52+44+07+00+02+12+34+03) and FF */
    private val reply = bytes(0x16, 0x02, 0xFF, 0x52, 0x44, 0x07, 0x00, 0x02, 0x12, 0x34, 0x03, 0xE8)

    @Test
    fun readReplyAckAndNackAreTakenApart() {
        val read = GSResponse.create(reply) as GSReadResponse
        assertEquals(7, read.frameNo)
        assertArrayEquals(bytes(0x12, 0x34), read.body)
        // The frame byte reads unsigned: F0 gives 240, not -16.
        assertEquals(0xF0, (GSResponse.create(bytes(0x06, 0xF0)) as GSResponseAck).frameNo)
        val nack = GSResponse.create(bytes(0x15, 0x08, 0x02)) as GSResponseNack
        assertEquals(8, nack.frameNo)
        assertEquals(2.toByte(), nack.errorCode)
    }

    @Test
    fun brokenFramesAreToldByKind() {
        fun kind(frame: ByteArray) = (GSResponse.create(frame) as GSBrokenResponse).error
        // Each case changes one byte in a fresh copy of the valid reply.
        fun changed(i: Int, b: Int) = reply.copyOf().also { it[i] = b.toByte() }

        assertEquals(Kind.CHECKSUM_MISMATCHED, kind(changed(11, 0xE9)))
        // Index 7 is the low length byte: 03 claims three data bytes where two follow. The
        // checksum changes too, yet the size kind is reported.
        assertEquals(Kind.SIZE_MISMATCHED, kind(changed(7, 0x03)))
        // An ACK must be two bytes long and a NACK three.
        assertEquals(Kind.SIZE_MISMATCHED, kind(bytes(0x06, 0x01, 0x00)))
        assertEquals(Kind.SIZE_MISMATCHED, kind(bytes(0x15, 0x01)))
        // Sync and STX lie before index 3, outside the checksum, so only their own check fails.
        assertEquals(Kind.SYNC_CODE_MISMATCHED, kind(changed(0, 0x17)))
        assertEquals(Kind.STX_MISMATCHED, kind(changed(1, 0x12)))
        // ETX is summed into the checksum, so both checks fail here and ETX is the kind reported.
        assertEquals(Kind.ETX_MISMATCHED, kind(changed(10, 0x04)))
    }
}
