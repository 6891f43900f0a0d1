/*
 * Expands a sparse slot map into a 256-entry list, filling each missing index it with a
 * placeholder numbered it+1.
 */
package jp.co.lordarel.mb2.remote.file

class RemoteFileSparseList(map:Map<Int, RemoteFile>) : Map<Int, RemoteFile> by map {
    fun toDenseList() :  RemoteFileList {
        val list = (0..255).map{ this[it] ?: RemoteFile("",(it+1)) }
        list.forEach{
            println(it)
        }

        return  RemoteFileList(list)
    }
}
