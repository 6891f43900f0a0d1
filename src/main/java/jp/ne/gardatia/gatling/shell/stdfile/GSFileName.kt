/*
 * Wraps a file name's raw bytes and turns them into a String.
 */
package jp.ne.gardatia.gatling.shell.stdfile

/**
 * 半角英文字(ASCII文字)列としてデコードする。<br>
 * 文字コード設定がShift_JISでも同様。
 */
class GSFileName(val bytes: ByteArray) {

    fun decode(): String = String(bytes, Charsets.US_ASCII)
}
