/*
 * Holds one file's content as raw bytes, one array per field.
 */
package jp.ne.gardatia.gatling.shell.stdfile

class GSFileData(
    /** フィールドごとのバイト列のリスト */
    val fields: List<ByteArray>
)
