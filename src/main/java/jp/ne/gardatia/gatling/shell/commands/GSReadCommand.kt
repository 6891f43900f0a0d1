/*
 * Read command with mode R whose payload is only the requested element count.
 */
package jp.ne.gardatia.gatling.shell.commands

import java.nio.ByteBuffer

class GSReadCommand(
    val requestElementCount: Short,
    override val sectorAddress: GSSectorAddress
) : GSCommand {

    override val mode: GSCommandMode get() = GSCommandMode.R

    override fun appendData(buffer: ByteBuffer) {
        // Throws IllegalArgumentException when fewer than two bytes remain, before anything is
        // written.
        require(buffer.remaining() >= dataByteSize)

        buffer.putShort(requestElementCount)
    }

    // Size of the 16-bit element count
    override val dataByteSize: Int get() = 2

}
