/*
 * Declares the byte size of one binary field.
 */
package jp.ne.gardatia.gatling.v1

val BINARY_FIELD_BYTE_SIZE = 176
