/*
 * Implements the byte-level members of GSCommandProgrammer by forwarding to the ByteBuffer a
 * subclass supplies through buffer, so position, limit, mark and byte order live in that one
 * buffer and every call shares them. Subclasses still provide sectorID, limitDataCount,
 * positionDataCount and duplicate. Relative puts and reads move position; indexed ones leave it
 * alone.
 */
package jp.ne.gardatia.gatling.shell.commands

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

abstract class AbstractGSProgrammer : GSCommandProgrammer {

    /**
     * buffer.array() throws if the buffer has no accessible backing array, as with a read-only
     * buffer.
     */
    override val array: ByteArray get() = buffer.array()

    /**
     * Calling through Buffer binds to Buffer's own method signatures instead of ByteBuffer's
     * covariant overrides, which older runtimes do not have.
     */
    override var position: Int
        get() = buffer.position()
        set(v) {
            (buffer as Buffer).position(v)
        }

    override var limit: Int
        get() = buffer.limit()
        set(v) {
            (buffer as Buffer).limit(v)
        }

    override val capacity: Int get() = buffer.capacity()

    override val remaining: Int get() = buffer.remaining()

    /**
     * New ByteBuffers start big-endian; under that order putInt(1) writes 00 00 00 01, and every
     * multi-byte put and read follows the order set here.
     */
    override var order: ByteOrder get() = buffer.order()
        set(v) {
            buffer.order(v)
        }

    /**
     * After six bytes are written into a 16-byte buffer, flip leaves position 0, limit 6 and
     * remaining 6, ready to read back what was written.
     */
    override fun flip() {
        (buffer as Buffer).flip()
    }

    override fun rewind() {
        (buffer as Buffer).rewind()
    }

    override fun reset() {
        (buffer as Buffer).reset()
    }

    override fun clear() {
        (buffer as Buffer).clear()
    }

    override fun compact() {
        buffer.compact()
    }

    override fun mark() {
        (buffer as Buffer).mark()
    }

    override fun putByte(value: Byte) {
        buffer.put(value)
    }

    override fun putShort(value: Short) {
        buffer.putShort(value)
    }

    override fun putInt(value: Int) {
        buffer.putInt(value)
    }

    override fun putLong(value: Long) {
        buffer.putLong(value)
    }

    override fun putFloat(value: Float) {
        buffer.putFloat(value)
    }

    override fun putDouble(value: Double) {
        buffer.putDouble(value)
    }

    override fun putByte(index: Int, value: Byte) {
        buffer.put(index, value)
    }

    override fun putShort(index: Int, value: Short) {
        buffer.putShort(index, value)
    }

    override fun putInt(index: Int, value: Int) {
        buffer.putInt(index, value)
    }

    override fun putLong(index: Int, value: Long) {
        buffer.putLong(index, value)
    }

    override fun putFloat(index: Int, value: Float) {
        buffer.putFloat(index, value)
    }

    override fun putDouble(index: Int, value: Double) {
        buffer.putDouble(index, value)
    }

    /**
     * Reading these properties consumes bytes: each access advances position by the value's size,
     * so repeated reads return successive values.
     */
    override val byte: Byte get() = buffer.get()

    override val short: Short get() = buffer.getShort()

    override val int: Int get() = buffer.getInt()

    override val long: Long get() = buffer.getLong()

    override val float: Float get() = buffer.getFloat()

    override val double: Double get() = buffer.getDouble()

    override fun getByte(index: Int): Byte {
        return buffer.get(index)
    }

    override fun getShort(index: Int): Short {
        return buffer.getShort(index)
    }

    override fun getInt(index: Int): Int {
        return buffer.getInt(index)
    }

    override fun getLong(index: Int): Long {
        return buffer.getLong(index)
    }

    override fun getFloat(index: Int): Float {
        return buffer.getFloat(index)
    }

    override fun getDouble(index: Int): Double {
        return buffer.getDouble(index)
    }

    protected abstract val buffer : ByteBuffer

}
