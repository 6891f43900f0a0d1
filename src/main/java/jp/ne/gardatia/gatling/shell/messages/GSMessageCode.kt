/*
 * Maps the protocol's control and reply codes to their wire bytes.
 */
package jp.ne.gardatia.gatling.shell.messages

import jp.ne.gardatia.gatling.constants.BIN_COMMAND_CODE_ADR
import jp.ne.gardatia.gatling.constants.BIN_COMMAND_CODE_ETX
import jp.ne.gardatia.gatling.constants.BIN_COMMAND_CODE_STX
import jp.ne.gardatia.gatling.constants.BIN_COMMAND_CODE_SYN
import jp.ne.gardatia.gatling.constants.BIN_MESSAGE_CODE_ACK
import jp.ne.gardatia.gatling.constants.BIN_MESSAGE_cODE_NACK

enum class GSMessageCode(val binary: Byte) {
    SYN(BIN_COMMAND_CODE_SYN),
    STX(BIN_COMMAND_CODE_STX),
    ADR(BIN_COMMAND_CODE_ADR),
    ETX(BIN_COMMAND_CODE_ETX),
    ACK(BIN_MESSAGE_CODE_ACK),
    NACK(BIN_MESSAGE_cODE_NACK);

    /**
     * The Byte goes to %2x as a Byte, so a negative value prints as its two's-complement hex, for
     * example -1 as "xff", and a small value is space-padded, so 2 prints as "x 2".
     */
    fun toStringHex(): String = "x%2x".format(this.binary)
}
