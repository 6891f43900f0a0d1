package jp.co.lordarel.sketchbook2.touch.business.entities.communications.commands

import jp.co.lordarel.sketchbook2.touch.business.utilities.CastUtl
import jp.ne.gardatia.gatling.shell.commands.GSSectorID

/**
 * 書き込みコマンド. The data is written from [addr] on, 1 byte per C cell, 2 per R/D/T word and
 * 4 per F/L element.
 */
class MBCmdW(cmdTAG: String, sectorId: Byte, addr: Int, data: ByteArray) : MBCmdUnit(cmdTAG, 'W'.code.toByte(), sectorId, addr, data) {

    constructor(cmdTAG: String, sectorId: Byte, addr: Int, data: ArrayList<Byte>) : this(cmdTAG, sectorId, addr, CastUtl.toByteArray(data))

    /**
     * Writes one element holding the value [b]: a C cell gets [b], a word sector gets [00, b].
     */
    constructor(cmdTAG: String, sectorId: Byte, addr: Int, b: Byte) : this(cmdTAG, sectorId, addr, widen(sectorId, b))

    init {
        dataValueSize = data.size / getDataUnitSize()
    }

    companion object {
        private fun widen(sectorId: Byte, b: Byte): ByteArray =
            ByteArray(GSSectorID.sizeOfID(sectorId, 1)).also { it[it.size - 1] = b }
    }
}
