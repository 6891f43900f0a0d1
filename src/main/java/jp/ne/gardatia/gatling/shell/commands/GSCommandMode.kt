/*
 * Maps the read and write modes to their binary codes; fromBinary looks a byte up in a map built
 * once from values() and returns default for unknown bytes.
 */
package jp.ne.gardatia.gatling.shell.commands

import jp.ne.gardatia.gatling.constants.BIN_COMMAND_MODE_R
import jp.ne.gardatia.gatling.constants.BIN_COMMAND_MODE_W

enum class GSCommandMode(
    val binary: Byte
) {

    R(BIN_COMMAND_MODE_R),

    W(BIN_COMMAND_MODE_W);

    companion object {

        private val instanceFromID : Map<Byte, GSCommandMode> = values().asSequence().map { it.binary to it }.toMap()

        fun fromBinary(value : Byte, default: GSCommandMode) : GSCommandMode = instanceFromID[value] ?: default

    }

}
