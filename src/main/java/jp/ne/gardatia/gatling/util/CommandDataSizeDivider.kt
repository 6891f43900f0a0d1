/*
 * Splits a count of data items into per-packet counts that fit maxByteSizePerPacket.
 */
package jp.ne.gardatia.gatling.util

import jp.ne.gardatia.gatling.shell.commands.GSSectorID

class CommandDataSizeDivider(val maxByteSizePerPacket: Int) {

    fun calcPacketDataCount(section: GSSectorID): Int {
        // Sizes below 2 count as 2 bytes, so 100 bytes with byteSize 1 gives 50 items.
        val max = maxOf(section.byteSize, 2)
        return maxByteSizePerPacket / max
    }

    fun calcTotalPacketCount(totalSize: Int, packetSize: Int): Int {
        val packetCount = totalSize / packetSize
        // A remainder adds one packet: 250 at 100 gives 2 + 1 = 3.
        return packetCount + minOf(1, totalSize - packetSize * packetCount)
    }

    fun calcPacketDataCountAll(totalDataCount: Int, section: GSSectorID): List<Int> {
        val packetDataCount = calcPacketDataCount(section)
        val totalPacketCount = calcTotalPacketCount(totalDataCount, packetDataCount)
        // Only the last packet is partial, as in [100, 100, 50]; zero items yields an empty list.
        return List(totalPacketCount) { i ->
            minOf(packetDataCount, totalDataCount - packetDataCount * i)
        }
    }
}
