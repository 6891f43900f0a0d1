/*
 * Cursor-style view over a command's byte array, handed to GSCommandAPI's write callbacks: callers
 * put or get primitives at the current position or at an explicit index, and manage position,
 * limit, mark and byte order as with a ByteBuffer.
 */
package jp.ne.gardatia.gatling.shell.commands

import java.nio.ByteOrder

interface GSCommandProgrammer  {

    val array : ByteArray

    /**
     * In AbstractGSProgrammer these getter properties are relative reads, so every access advances
     * position by the value's size.
     */
    val byte: Byte

    val sectorID: GSSectorID

    val short: Short

    val int: Int

    val long: Long

    val float: Float

    val double: Double

    fun getByte(index: Int): Byte

    fun getShort(index: Int): Short

    fun getInt(index: Int): Int

    fun getLong(index: Int): Long

    fun getFloat(index: Int): Float

    fun getDouble(index: Int): Double

    fun flip()

    fun rewind()

    fun reset()

    fun clear()

    fun compact()

    fun mark()

    fun putByte(value: Byte)

    fun putShort(value: Short)

    fun putInt(value: Int)

    fun putLong(value: Long)

    fun putFloat(value: Float)

    fun putDouble(value: Double)

    fun putByte(index: Int, value: Byte)

    fun putShort(index: Int, value: Short)

    fun putInt(index: Int, value: Int)

    fun putLong(index: Int, value: Long)

    fun putFloat(index: Int, value: Float)

    fun putDouble(index: Int, value: Double)

    var position : Int

    var limit : Int

    val capacity : Int

    val remaining : Int

    var order : ByteOrder

    var limitDataCount : Int

    var positionDataCount : Int

    fun duplicate(): GSCommandProgrammer

}
