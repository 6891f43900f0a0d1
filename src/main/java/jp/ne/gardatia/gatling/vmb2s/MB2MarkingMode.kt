/*
 * Marking modes that each carry a byte id; toInt reads the id as unsigned.
 */
package jp.ne.gardatia.gatling.vmb2s

enum class MB2MarkingMode(val id: Byte) {
  PC(0), MB(1);

  fun toInt() = id.toInt() and 0xFF
}
