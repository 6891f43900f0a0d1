/*
 * Describes a disposable API for reading and writing sector memory. Implementers supply the two
 * factories and the two list-taking overloads; every other overload is a default that builds
 * commands with createRead or createWrite and hands them to the list-taking overload, which
 * returns the replies.
 */
package jp.ne.gardatia.gatling.shell.commands

import jp.ne.gardatia.gatling.shell.GSDisposable

interface GSCommandAPI : GSDisposable {

    fun createRead(
        elementCount: Int,
        sectorAddress: GSSectorAddress
    ): List<GSReadCommand>

    fun createWrite(
        elementCount: Int,
        sectorAddress: GSSectorAddress,
        writeCommand: (GSCommandProgrammer) -> Unit
    ): List<GSWriteCommand>

    fun readMemory(
        elementCount: Int,
        sectorAddress: GSSectorAddress
    ): List<GSReply> = readMemory(createRead(elementCount, sectorAddress))

    /**
     * The expression GSSectorSelection is passed as the lambda's argument, and the address it
     * returns is used just as in the overload above.
     */
    fun readMemory(
        elementCount: Int,
        selectAddress: (GSSectorSelection) -> GSSectorAddress
    ) : List<GSReply> = readMemory(createRead(elementCount, GSSectorSelection.let { selectAddress(it) }))

    fun readMemory(
        commandList: List<GSReadCommand>
    ): List<GSReply>

    fun writeMemory(
        elementCount: Int,
        sectorAddress: GSSectorAddress,
        writeCommand: (GSCommandProgrammer) -> Unit
    ): List<GSReply> = writeMemory(createWrite(elementCount, sectorAddress, writeCommand))

    fun writeMemory(
        elementCount: Int,
        selectAddress: (GSSectorSelection) -> GSSectorAddress,
        writeCommand: (GSCommandProgrammer) -> Unit
    ): List<GSReply> = writeMemory(createWrite(elementCount, GSSectorSelection.let { selectAddress(it) }, writeCommand))

    fun writeMemory(
        commandList: List<GSWriteCommand>
    ): List<GSReply>

}
