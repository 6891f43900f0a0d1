/*
 * Six sector ID bytes, each a var that only this file may reassign.
 */
package jp.ne.gardatia.gatling.constants

var BIN_SECTOR_ID_C: Byte = 0x43
  private set

var BIN_SECTOR_ID_R: Byte = 0x52
  private set

var BIN_SECTOR_ID_D: Byte = 0x44
  private set

var BIN_SECTOR_ID_T: Byte = 0x54
  private set

var BIN_SECTOR_ID_L: Byte = 0x4C
  private set

var BIN_SECTOR_ID_F: Byte = 0x46
  private set
