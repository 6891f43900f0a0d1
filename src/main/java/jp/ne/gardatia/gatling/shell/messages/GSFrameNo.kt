/*
 * Wraps a frame-number byte as an unsigned 0–255 value with wrap-around increment and decrement;
 * instances come from a cached table through of.
 */
package jp.ne.gardatia.gatling.shell.messages

import kotlin.jvm.JvmStatic

data class GSFrameNo(private val value: Byte) {

    fun toInt(): Int  = this.value.toInt().and(0xFF)
    fun toByte(): Byte = this.value

    /**
     * Wraps modulo 256: 0xFF (stored as -1) plus one gives 0, and dec of 0 gives 255.
     */
    fun inc(): GSFrameNo = of((this.value + 1).and(0xFF))
    fun dec(): GSFrameNo = of((this.value - 1).and(0xFF))

    override fun toString(): String = "%02x".format(this.value.toInt().and(0xFF))

    companion object {
        @JvmStatic
        private val values: List<GSFrameNo> = (0..0xFF).map { GSFrameNo(it.toByte()) }

        @JvmStatic
        fun of(value: Int): GSFrameNo {
            require(value in 0..0xFF) { "The value of gsFrameNo should be in [0, 255]" }
            return values[value]
        }
    }
}
