/*
 * Stores logical byte elements in a big-endian ByteBuffer where each element takes a slot of at
 * least two bytes. Single bytes are written by widening them to shorts and read back by narrowing
 * shorts. The limit and position are exposed as element counts by scaling the buffer's byte
 * offsets by the slot size. A duplicate shares the buffer contents but has its own position and
 * limit.
 */
package jp.ne.gardatia.gatling.v1

import java.nio.ByteBuffer
import java.nio.ByteOrder
import jp.ne.gardatia.gatling.shell.commands.AbstractGSProgrammer
import jp.ne.gardatia.gatling.shell.commands.GSCommandProgrammer
import jp.ne.gardatia.gatling.shell.commands.GSSectorID

class GS1CommandProgrammer private constructor(val elementCount: Int, override val sectorID:
GSSectorID,
                                              override val buffer: ByteBuffer) : AbstractGSProgrammer() {

    companion object {
        // Each element takes at least two bytes
        private fun GSSectorID.elementSize() = Math.max(2, this.byteSize)

        fun create(elementCount: Int, sectorID: GSSectorID): GS1CommandProgrammer {
            // For example, 10 elements with a one-byte sector get 2-byte slots, giving a 20-byte
            // buffer.
            val buffer = ByteBuffer.allocate(sectorID.elementSize() * elementCount).apply { order(ByteOrder.BIG_ENDIAN)
            }

            return GS1CommandProgrammer(elementCount, sectorID, buffer)
        }
    }

    /**
     * A byte limit of 20 with 2-byte slots reads as 10 elements, and setting 10 restores 20 bytes.
     */
    override var limitDataCount: Int
        get() = buffer.limit() / sectorID.elementSize()
        set(limit) {
            buffer.limit(sectorID.elementSize() * limit)
        }

    override var positionDataCount: Int
        get() = buffer.position() / sectorID.elementSize()
        set(position) {
            buffer.position(sectorID.elementSize() * position)
        }

    override fun duplicate(): GSCommandProgrammer {
        return GS1CommandProgrammer(elementCount, sectorID, buffer.duplicate())
    }

    override val byte: Byte
        get() = buffer.short.toByte()

    override fun getByte(index: Int): Byte {
        return buffer.getShort(index).toByte()
    }

    override fun putByte(value: Byte) {
        // The value is sign-extended, so -1 is stored as FF FF and 0x41 as 00 41.
        buffer.putShort(value.toShort())
    }

    override fun putByte(index: Int, value: Byte) {
        buffer.putShort(index, value.toShort())
    }
}
