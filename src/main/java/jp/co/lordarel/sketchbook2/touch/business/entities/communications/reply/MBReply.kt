/*
 * Wraps the bytes of a reply to a memory-read request and turns them into typed values. The
 * companion's create copies a GSReadResponse body into a new list. Each converter rebuilds a
 * ByteArray from that list through convertToArray and passes it to CastUtl, or, for text, decodes
 * it as Windows-31J.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.communications.reply

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import jp.co.lordarel.sketchbook2.touch.business.utilities.CastUtl
import jp.ne.gardatia.gatling.shell.messages.GSReadResponse

import kotlin.collections.addAll
import kotlin.jvm.JvmStatic

/**
 * MACROBEAR メモリ読み出しリクエスト に対する返信
 *
 */
class MBReply {

    /**
     * Holds the list passed in, not a copy, so later changes by whoever holds it show up in every
     * conversion.
     */
    val data: ArrayList<Byte>

    constructor(data: ArrayList<Byte>) {
        this.data = data
    }

    /**
     * データ配列
     *
     * @return データ配列
     */
    fun convertToArray(): ByteArray {
        return CastUtl.toByteArray(data)
    }

    /**
     * データBYTE値
     *
     * @return データ値
     */
    fun convertToByte(): Byte {
        // Only the first byte is used: [0x12, 0x34] gives 0x12 and the rest are ignored.
        return if (data.size != 0) data[0] else 0 // IndexOutOfBoundsExceptionを避ける
    }

    /**
     * データFLOAT値
     *
     * @return データ値
     */
    fun convertToFloat(): Float {
        return CastUtl.bytesToFloat(convertToArray())
    }

    /**
     * データCHAR値
     *
     * @return データ値
     */
    fun convertToChar(): Char {
        return CastUtl.bytesToChar(convertToArray())
    }

    /**
     * データCHARS値
     *
     * @return データ値
     */
    fun convertToChars(): CharArray {
        return CastUtl.bytesToChars(convertToArray())
    }

    /**
     * データINT16値
     *
     * @return データ値
     */
    fun convertToInt16(): ShortArray {
        return CastUtl.bytesToShort(convertToArray())
    }

    /**
     * データINT値
     *
     * @return データ値
     */
    fun convertToInt(): Int {
        return CastUtl.bytesToInt(convertToArray())
    }

    /**
     * データSJIS STRING値
     *
     * @return データ値
     */
    fun convertToString(): String {
        try {
            return String(convertToArray(), Charset.forName("Windows-31j"))
        } catch (e: UnsupportedEncodingException) {
            return ""
        }
    }

    companion object {

        @JvmStatic
        fun create(response: GSReadResponse): MBReply {
            // Presizes the list to the body length and copies the body elements in order, so the
            // reply does not share storage with the response.
            return MBReply(java.util.ArrayList<Byte>(response.body.size).also {
                it.addAll(response.body.asSequence())
            })
        }
    }
}
