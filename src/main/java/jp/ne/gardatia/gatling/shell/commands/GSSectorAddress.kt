/*
 * Immutable pairing of a sector ID with an offset inside it.
 */
package jp.ne.gardatia.gatling.shell.commands

data class GSSectorAddress (
    val sectorID: GSSectorID,
    val address: Int
) {

    init {
        // Only the upper bound is checked, so negatives pass; increment re-runs this check, so
        // 32767 incremented by 1 throws.
        require(address <= Short.MAX_VALUE)
    }

    fun increment(count : Int) : GSSectorAddress {
        return GSSectorAddress(
            sectorID = sectorID,
            address = address + count
        )
    }

    override fun toString() = String.format ("%s(%6d)", sectorID, address)

}
