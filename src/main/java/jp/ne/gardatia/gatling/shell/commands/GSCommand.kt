/*
 * Contract for a command that has a mode and sector address and writes dataByteSize payload bytes
 * through appendData.
 */
package jp.ne.gardatia.gatling.shell.commands

import java.nio.ByteBuffer

interface GSCommand {

    val mode: GSCommandMode

    fun appendData(buffer: ByteBuffer)

    val dataByteSize: Int

    val sectorAddress: GSSectorAddress

}
