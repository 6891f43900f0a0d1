package jp.co.lordarel.sketchbook2.touch.business.entities.communications.commands

import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.FrameNumberProvider
import jp.ne.gardatia.gatling.shell.commands.GSSectorID
import jp.ne.gardatia.gatling.shell.messages.GSRequest

/**
 * MB-II への1コマンド (読み出し [MBCmdR] / 書き込み [MBCmdW] の共通部分)
 *
 * The frame it becomes is laid out as described on [GSRequest].
 *
 * @param mode 'R' or 'W'
 * @param sectorId sector id byte ('R', 'D', 'T', 'F', 'L', 'C')
 * @param addr element address in the sector
 * @param data bytes to write; null for a read
 */
open class MBCmdUnit(
    val cmdTAG: String,
    val mode: Byte,
    val sectorId: Byte,
    val addr: Int,
    val data: ByteArray?
) {

    /** The element address in the sector (the same as [addr]) */
    val addressInSector: Int get() = addr

    /** Number of elements this command reads or writes */
    var dataValueSize: Int = 0

    /** Frame number, taken from the source every connection shares */
    val frameNo: Byte = FrameNumberProvider.provide()

    /** The head of the request and of its reply, laid out by [GSRequest.header] */
    val header: ByteArray
        get() = GSRequest.header(mode, sectorId, frameNo)

    /** Bytes per element of the sector: 2 for R, D, T; 4 for F, L; 1 for C */
    open fun getDataUnitSize(): Int = GSSectorID.sizeOfID(sectorId, 1)

    open fun logStr(): String =
        "【%s】, frm: %d, mode:%d, sector:%d, addr:%d, size:%d".format(cmdTAG, frameNo, mode, sectorId, addr, dataValueSize)

    /**
     * A read carries its element count, a write its data and the data's byte length.
     */
    fun toGCRequest(): GSRequest =
        if (data == null) GSRequest(cmdTAG, mode, sectorId, addr, dataValueSize, ByteArray(0))
        else GSRequest(cmdTAG, mode, sectorId, addr, data.size, data)
}
