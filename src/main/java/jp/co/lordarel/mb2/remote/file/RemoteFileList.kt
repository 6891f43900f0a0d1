/*
 * A RemoteFile list that can also render every entry in its F%03d_ string form.
 */
package jp.co.lordarel.mb2.remote.file

class RemoteFileList(list: List<RemoteFile>) : List<RemoteFile> by list {
    fun toStringList(): List<String> = map {
        it.toString()
    }
}
