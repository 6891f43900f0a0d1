/*
 * Holds outgoing bytes; needsCopy true takes a private copy, false keeps the caller's array, and
 * asArray and asBuffer expose that same stored array.
 */
package jp.ne.gardatia.gatling.shell.channels

import java.nio.ByteBuffer

class AsyncSendableDatagram {

    private val datagram: ByteArray

    constructor(array: ByteArray, needsCopy: Boolean) {
        datagram = if (needsCopy) {
            array.copyOf()
        } else {
            array
        }
    }

    fun asArray(): ByteArray = datagram

    val datagramSize: Int get() = datagram.size

    fun asBuffer(): ByteBuffer = ByteBuffer.wrap(datagram)

}
