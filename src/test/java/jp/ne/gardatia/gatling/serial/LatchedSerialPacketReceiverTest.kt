/*
 * Feeds junk bytes, an ACK, a read reply and a NACK back to back into one stream, and expects four
 * receiveLatching calls to return them one packet each, with the junk first. The reply's length
 * field 00 02 covers its data 06 15, and its checksum B9 is the low byte of
 * 52+44+03+00+02+06+15+03.
 */
package jp.ne.gardatia.gatling.serial

import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class LatchedSerialPacketReceiverTest {

    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    @Test
    fun cutsJunkAckReadReplyAndNackFromTheStream() {
        val junk = bytes(0x41, 0x42)
        val ack = bytes(0x06, 0x01)
        // Its data 06 15 would start an ACK and a NACK: the reply is cut by its length field
        val reply = bytes(0x16, 0x02, 0xFF, 0x52, 0x44, 0x03, 0x00, 0x02, 0x06, 0x15, 0x03, 0xB9)
        val nack = bytes(0x15, 0x02, 0x03)
        val receiver = LatchedSerialPacketReceiver(ByteArrayInputStream(junk + ack + reply + nack), 1024, 2048)

        val packets = runBlocking { List(4) { receiver.receiveLatching().asArray().toList() } }
        assertEquals(listOf(junk, ack, reply, nack).map { it.toList() }, packets)
    }
}
