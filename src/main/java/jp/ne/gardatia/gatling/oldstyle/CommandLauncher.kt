/*
 * Base class for MB-II command classes. Subclasses supply TAG and use the protected helpers to
 * choose a sector address, either through a selector lambda applied to GSSectorSelection or from
 * an MB2Memory entry. The same helpers turn a 16-bit word into bytes, and reply bytes back into a
 * word or an MB2FieldCount.
 */
package jp.ne.gardatia.gatling.oldstyle

import android.util.Log

import jp.co.lordarel.sketchbook2.touch.business.entities.communications.reply.MBReply
import jp.co.lordarel.sketchbook2.touch.business.utilities.CastUtl
import jp.ne.gardatia.gatling.shell.commands.GSSectorAddress
import jp.ne.gardatia.gatling.shell.commands.GSSectorSelection
import jp.ne.gardatia.gatling.vmb2s.MB2FieldCount

/**
 * MB-II用コマンドクラスの骨格を定義する。
 */
abstract class CommandLauncher {

    abstract val TAG: String

    /**
     * 対応セクターを返す。
     * 対応セクターの指定方法には選択メソッドを用いる。
     * 選択メソッドの実装はこのクラスの派生クラスにて行われる。
     */
    @Deprecated("アドレスのハードコーディングは推奨されません",
            ReplaceWith("sectorOf(MB2Memory.<アドレス名>)")
    )
    protected fun sectorOf(select: (GSSectorSelection) -> GSSectorAddress): GSSectorAddress {
        return select(GSSectorSelection)

    }


    /**
     * 対応セクターを返す。対応セクターの指定方法には解決メソッドを用いる。
     * 解決メソッドの実装はこのクラスの派生クラスにて行われる。
     */
    protected fun sectorOf(specified: MB2Memory): GSSectorAddress = specified.address


    /**
     * 値をバイナリ情報に変換する。
     */
    protected fun encodeWord(address: GSSectorAddress, word: Int): ArrayList<Byte> {
        // The word is narrowed to a Char, so only its low 16 bits reach CastUtl.toBytes; for
        // example, 0x12345 is encoded as 0x2345.
        val data = CastUtl.toBytes(word.toChar())
        return data
    }


    /**
     * バイナリ情報を値に変換する。
     */
    protected fun decodeBytes(data: MBReply, address: GSSectorAddress): ByteArray {
        return data.convertToArray()
    }

    protected fun decodeWord(data: MBReply, address: GSSectorAddress, signed: Boolean): Int {
        // The bytes become a Char and then a Short, so the value is sign-extended. Bytes for
        // 0xFFFF give -1 when signed, and masking with 0xffff restores 65535 when unsigned.
        val int16: Int = CastUtl.bytesToChar(
                data.convertToArray()
        ).toShort().toInt()

        return if(signed) {
            int16
        }else {
            (int16 and 0xffff)
        }
    }

    protected fun decodeWordAsFieldCountOrNull(data: MBReply, address: GSSectorAddress): MB2FieldCount? {
        // The word is read as signed, so a raw 0xFFFF reaches MB2FieldCount.createOrNull as -1. A
        // null result is logged under TAG and still returned to the caller.
        val value = decodeWord(data, address, true)
        val fieldCount = MB2FieldCount.createOrNull(value)
        if(fieldCount == null) {
            Log.e(TAG, "\"$value\" is an invalid value as \"MB2FieldCount\"")
        }
        return fieldCount
    }

}
