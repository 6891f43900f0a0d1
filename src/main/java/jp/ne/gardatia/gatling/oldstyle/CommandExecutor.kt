/*
 * Blocking reader that splits one MBCmdR read into several per-packet MBCmdR sub-commands, sends
 * them one after another and joins their reply data into a single MBReply. The per-packet byte
 * limit comes from MB2_MESSAGE_BODY_BYTE_SIZE, and CommandDataSizeDivider decides how much data
 * each packet carries for the target sector. Each sub-command's tag records its packet number and
 * the packet total for logging.
 */
package jp.ne.gardatia.gatling.oldstyle

import jp.co.lordarel.sketchbook2.touch.business.entities.communications.commands.MBCmdR
import jp.co.lordarel.sketchbook2.touch.business.entities.communications.reply.MBReply
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.utilities.SysUtl
import jp.ne.gardatia.gatling.shell.commands.GSSectorID
import jp.ne.gardatia.gatling.util.CommandDataSizeDivider
import jp.ne.gardatia.gatling.vmb2s.MB2_MESSAGE_BODY_BYTE_SIZE

/**
 * 設計の意図を明確にするためインスタンス化への制限をかける。
 */

object CommandExecutor {
    private var MaxDataByteSizePerPacket: Int = 88
        get

    private var MaxTimeOut: Int = 5000
        get

    /**
     * This block runs after the property initializers and overwrites them, so the packet limit is
     * MB2_MESSAGE_BODY_BYTE_SIZE rather than 88.
     */
    init {
        MaxTimeOut = 5000
        MaxDataByteSizePerPacket = MB2_MESSAGE_BODY_BYTE_SIZE
    }

    public fun getMaxTimeOut(): Int = MaxTimeOut
    public fun getMaxDataByteSizePerPacket(): Int = MaxDataByteSizePerPacket

    /**
     * アプリケーション側でのパケット分割を強制しない。
     *
     * コマンドのブロッキング版
     *
     */
    @Throws(MBTimeOutException::class)
    fun read(command: MBCmdR, sleepIntervalMillis: Int = 50,
             timeout: Int = MaxTimeOut): MBReply {
        val dataCountPerPacket = CommandDataSizeDivider(MaxDataByteSizePerPacket)

        // An unrecognised sector id falls back to GSSectorID.C.
        val sector = GSSectorID.fromId(command.sectorId, GSSectorID.C)
        val dataSizes = dataCountPerPacket.calcPacketDataCountAll(command.readDataSize, sector)
        val startCursor = command.addressInSector


        // cursor is the running offset from the command's start address. Each sub-command starts
        // at startCursor plus the sizes of all earlier packets, so sizes 40, 40, 8 give offsets 0,
        // 40 and 80. Because the sequence is lazy, each sub-command is built and then sent before
        // the next one is built.
        var cursor = 0
        val replies: List<MBReply> = dataSizes.asSequence()
                .mapIndexed { i, dataSize ->
                    val id = "[${command.cmdTAG}]: Packet ${i + 1} / ${dataSizes.size}"
                    val subCommand = MBCmdR(
                            id,
                            command.sectorId,
                            startCursor + cursor,
                            dataSize
                    )

                    cursor += dataSize

                    return@mapIndexed subCommand
                }
                .map {
                    // nread is declared to throw MBTimeOutException, which ends the remaining
                    // packets. The sleep after each reply spaces out consecutive commands.
                    val response = nread(it, timeout)
                    SysUtl.sleep(sleepIntervalMillis.toLong())

                    return@map response
                }
                .toList()

        return margeResponse(replies)
    }

    @Throws(MBTimeOutException::class)
    internal fun nread(command: MBCmdR, timeout: Int) = command.read(timeout.toLong())


    /**
     * Concatenates reply data in packet order. A reply with null data makes the !! throw
     * NullPointerException.
     */
    private fun margeResponse(list: List<MBReply>): MBReply {
        val size = list.sumBy { it.data!!.size }
        val margedData = ArrayList<Byte>(size)
        list.forEach {
            margedData.addAll(it.data!!)
        }

        return MBReply(margedData)
    }


}
