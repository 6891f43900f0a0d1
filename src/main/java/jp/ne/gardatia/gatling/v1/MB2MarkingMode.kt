/*
 * Marking modes with byte ids; toInt masks each id into 0..255.
 */
package jp.ne.gardatia.gatling.v1

enum class MB2MarkingMode(val id: Byte) {

    PC(0.toByte()),
    MB(1.toByte());

    fun toInt() = id.toInt().and(0xff)
}
