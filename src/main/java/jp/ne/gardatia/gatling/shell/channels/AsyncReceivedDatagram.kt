/*
 * Wraps received bytes; with needsCopy false the caller's array is kept as is, so later changes to
 * it show through asArray and through each buffer asBuffer wraps.
 */
package jp.ne.gardatia.gatling.shell.channels

import java.nio.ByteBuffer

class AsyncReceivedDatagram {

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
