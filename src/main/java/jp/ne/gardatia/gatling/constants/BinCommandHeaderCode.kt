/*
 * Command header bytes; only this file can reassign the address byte.
 */
package jp.ne.gardatia.gatling.constants

val BIN_COMMAND_CODE_SYN: Byte = 0x16

val BIN_COMMAND_CODE_STX: Byte = 0x02

val BIN_COMMAND_CODE_ETX: Byte = 0x03

// 機器アドレス。既定値は 0xFF。
var BIN_COMMAND_CODE_ADR: Byte = 0xFF.toByte()
  private set
