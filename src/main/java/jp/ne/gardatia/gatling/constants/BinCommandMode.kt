/*
 * Declares the two command mode bytes, named R and W.
 */
package jp.ne.gardatia.gatling.constants

val BIN_COMMAND_MODE_R: Byte = 0x52

val BIN_COMMAND_MODE_W: Byte = 0x57
