/*
 * Holds the byte size of a single binary field.
 */
package jp.ne.gardatia.gatling.vmb2s

val BINARY_FIELD_BYTE_SIZE = 176    // フィールドのバイト数.
