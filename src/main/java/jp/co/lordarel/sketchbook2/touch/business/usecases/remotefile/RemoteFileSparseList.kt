/*
 * Wraps a map from key to RemoteFile and expands it into a fixed list of 256 entries, ordered by
 * key from 0 to 255.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.remotefile

class RemoteFileSparseList(map: Map<Int, RemoteFile>) : Map<Int, RemoteFile> by map {

    fun toDenseList(): RemoteFileList {

        val list = ArrayList<RemoteFile>(256)
        repeat(256) {
            // A missing key 5 becomes RemoteFile("", 6), which keeps the key-plus-one numbering.
            list.add(this[it] ?: RemoteFile("", it + 1))
        }
        list.forEach {
            println(it)
        }
        return RemoteFileList(list)
    }
}
