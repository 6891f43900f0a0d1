/*
 * Enumerates sector kinds, each pairing an identifier byte with a byte width, and builds a lookup
 * from identifier byte back to its constant. Calling a constant with an address produces a
 * GSSectorAddress for that sector.
 */
package jp.ne.gardatia.gatling.shell.commands

import jp.ne.gardatia.gatling.constants.BIN_SECTOR_ID_C
import jp.ne.gardatia.gatling.constants.BIN_SECTOR_ID_D
import jp.ne.gardatia.gatling.constants.BIN_SECTOR_ID_F
import jp.ne.gardatia.gatling.constants.BIN_SECTOR_ID_L
import jp.ne.gardatia.gatling.constants.BIN_SECTOR_ID_R
import jp.ne.gardatia.gatling.constants.BIN_SECTOR_ID_T

enum class GSSectorID(val id: Byte, val byteSize: Int) {
    R(BIN_SECTOR_ID_R, 2),
    D(BIN_SECTOR_ID_D, 2),
    T(BIN_SECTOR_ID_T, 2),
    F(BIN_SECTOR_ID_F, 4),
    L(BIN_SECTOR_ID_L, 4),
    C(BIN_SECTOR_ID_C, 1);

    companion object {

        private val instanceFromID: Map<Byte, GSSectorID> =
            GSSectorID.values().asSequence().map { it.id to it }.toMap()

        /**
         * Identifier bytes not in the table fall back to the caller's default instead of throwing.
         */
        fun fromId(id: Byte, default: GSSectorID): GSSectorID = instanceFromID[id] ?: default
        fun sizeOfID(id: Byte, default: Int): Int = instanceFromID[id]?.byteSize ?: default
    }

    operator fun invoke(address: Int): GSSectorAddress = GSSectorAddress(this, address)
}
