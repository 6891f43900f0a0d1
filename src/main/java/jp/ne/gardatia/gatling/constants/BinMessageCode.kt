/*
 * Declares the ACK and NACK message code bytes as top-level constants.
 */
package jp.ne.gardatia.gatling.constants

val BIN_MESSAGE_CODE_ACK: Byte = 0x06

val BIN_MESSAGE_cODE_NACK: Byte = 0x15
