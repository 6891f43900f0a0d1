/*
 * Wraps a programmer buffer as a write-mode command for one sector address, copying its unread
 * bytes into an outgoing buffer.
 */
package jp.ne.gardatia.gatling.shell.commands

import java.nio.ByteBuffer

class GSWriteCommand(val data: GSCommandProgrammer, override val sectorAddress: GSSectorAddress) : GSCommand
{
    init {
        // The buffer and the address must name the same sector, or construction throws
        // IllegalArgumentException.
        require(data.sectorID == sectorAddress.sectorID)
    }

    override val mode: GSCommandMode
        get() = GSCommandMode.W

    override val dataByteSize: Int
        get() = data.remaining

    override fun appendData(buffer: ByteBuffer) {
        require(buffer.remaining() >= dataByteSize)

        // Only the destination buffer's position advances; the programmer's position and remaining
        // count are read, not changed here.
        buffer.put(this.data.array, this.data.position, this.data.remaining)
    }
}
