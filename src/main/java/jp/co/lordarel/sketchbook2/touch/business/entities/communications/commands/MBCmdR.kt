/*
 * Builds a read ('R') command for a sector and address, and validates and unpacks the device's
 * reply. The requested unit count is stored in the inherited dataValueSize. The derived byte sizes
 * scale that count by the unit size, which is 2 for sector 67. read() hands the command to
 * GlobalMBCommunication. matchReplyCommand checks a raw reply's length, NACK form and checksum.
 * picReplyDataSector and getReplyDataSectorSize read the length field that follows the header.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.communications.commands

import jp.co.lordarel.sketchbook2.touch.business.entities.communications.reply.MBReply
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBUnreadException
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication
import jp.co.lordarel.sketchbook2.touch.business.utilities.CastUtl
import jp.ne.gardatia.gatling.shell.messages.GSMessageCode

class MBCmdR(cmdTAG: String, sectorId: Byte, addr: Int, readDataSize: Int) : MBCmdUnit(cmdTAG, 'R'.toByte(), sectorId, addr, null) {

    companion object {
        val TAG = MBCmdR::class.java.simpleName
    }

    /**
     * The base constructor is given no data, so the unit count is set here, in units rather than
     * bytes.
     */
    init{dataValueSize = readDataSize}
    val          readDataSize :Int     get() = dataValueSize
    val          readDataSizeByte : Int get() = dataValueSize * getDataUnitSize()
    /**
     * Example: 4 units in sector 67 give 8 data bytes and an expected 18-byte reply.
     */
    val totalReplySizeSupposed : Int get() = readDataSizeByte + 10
    override fun getDataUnitSize() = if (sectorId == 67.toByte()) 2 else super.getDataUnitSize()

    fun matchReplyCommand(reply: ArrayList<Byte>)
    {
        // Frame number check (not applied)
        fun checkFrameNo() {
            val headerSize = this.header.size
            require(headerSize <= reply.size) { "invalid reply size" }
            val frameNoIndex = headerSize - 1
            val resultFrameNo = reply[frameNoIndex]
            if (frameNo != resultFrameNo)
                throw MBUnreadException("フレーム番号が一致しません (expected: ${frameNo}, result:${resultFrameNo})")
        }

        // Only a 3-byte reply or exactly this length passes the size check; any other length is
        // reported as missing data.
        val expectedSize = readDataSizeByte + 10 //10 = 10byte固定につき
        val resultSize = reply.size


        if(reply.size == 3 || reply.size == expectedSize) {
            // A 3-byte reply always throws. It is read as NACK marker, frame number and error
            // code, and any other first byte counts as an unexpected reply.
            if (reply.size == 3) {
                val ENACK = GSMessageCode.NACK
                val byte0 = reply[0]
                val byte1 = reply[1]
                val byte2 = reply[2]
                if (byte0 == ENACK.binary) {
                    if (byte1 != frameNo) {
                        throw MBUnreadException("NACK を検出しましたが，フレーム番号が一致しませんでした. エラーコード: ${("x%2x").format(byte2)}")
                    } else {
                        throw MBUnreadException("NACK を検出. エラーコード: ${("x%2x").format(byte2)}")
                    }
                } else {
                    throw MBUnreadException("NACK (${ENACK.toStringHex()}) が想定されましたが, (${("x%2x").format(byte0)}) が来ました.")
                }
            }

            val checksumEnd = reply.size -1

            var checksum = 0

            // Sums the signed bytes from index 3 up to but not including the last byte, and
            // compares only the low 8 bits. Example: 0x10 and 0xF0 add to 16 + (-16) = 0, so the
            // last byte must be 0x00.
            for (index in 3..checksumEnd - 1)
                checksum += reply[index]

            val chk0 = reply[reply.size-1]
            val chk1 = checksum.toByte()
            if (chk0 != chk1)
            {
                throw MBUnreadException("チェックサムの照合に失敗 (expect: ${chk0} , result: ${chk1})")
            }

        }
        else
        {
            throw MBUnreadException("データが欠損しています (expect: ${expectedSize}, result: ${resultSize})")
        }
    }

    fun picReplyDataSector(reply: ArrayList<Byte>?): ArrayList<Byte> {
        val result = ArrayList<Byte>()
        if (reply == null)
            return result

        // The two bytes after the header hold the data length, combined by CastUtl.bytesToInt with
        // two zero leading bytes.
        val startIndex = this.header.size

        val dataStart = startIndex + 2
        val replySize = reply.size
        // If the reply has no room past the length field, the method returns an empty list rather
        // than throwing.
        if (dataStart >= replySize)
            return result

        val dataEnd = CastUtl.bytesToInt(0, 0, reply[startIndex], reply[startIndex + 1]) + dataStart
        var index = dataStart
        // Copying stops at the declared length or at the end of the reply, whichever comes first,
        // so a short reply yields a truncated result.
        while (index < dataEnd) {
            val size = reply.size
            if (index >= size)
                break
            result.add(reply[index])
            index += 1
        }
        return result
    }


    /**
     * Returns the declared length without checking it against the bytes actually present. It
     * returns 0 for null, and 0 unless at least one byte follows the length field.
     */
    fun getReplyDataSectorSize(reply: ByteArray?): Int {
        var startIndex: Int? = null
        var dataStart: Int? = null
        if (reply == null)
            return 0
        var result = 0
        startIndex = this.header.size
        dataStart = startIndex + 2
        if (dataStart < reply.size) {
            val dataSize = CastUtl.bytesToInt(0, 0, reply[startIndex], reply[startIndex + 1])
            result = dataSize
        }
        return result
    }


    @JvmOverloads
    @Throws(MBTimeOutException::class, MBUnreadException::class)
    fun read(timeOut: Long = 5000): MBReply = GlobalMBCommunication.I().read(this, timeOut)

    override fun logStr() = (("【%s】, frm: %d, mode:%d, sector:%d, addr:%d, size:%d, bytes:%d").format(cmdTAG, frameNo, mode, sectorId, addr, dataValueSize, readDataSizeByte))
}
