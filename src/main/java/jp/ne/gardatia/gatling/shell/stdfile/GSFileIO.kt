/*
 * Abstracts fetching a file listing, which may be null or interrupted, and file contents.
 */
package jp.ne.gardatia.gatling.shell.stdfile

interface GSFileIO {

    @Throws(InterruptedException::class)
    fun retrieveFileInfo(): List<GSFileInfo>?

    fun retrieveFileAt(fileNo: Int): GSFileData

    fun retrieveCurrentFileData(): GSFileData
}
