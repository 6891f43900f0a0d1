/*
 * A read-only list that delegates to the given list; toStringList formats each entry with
 * RemoteFile.toString.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.remotefile

class RemoteFileList(list: List<RemoteFile>) : List<RemoteFile> by list {

    fun toStringList(): List<String> {

        return map { it.toString() }
    }
}
