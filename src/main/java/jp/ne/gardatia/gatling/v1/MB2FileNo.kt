/*
 * Wraps a file number from 1 through 0xff, whose index is one less.
 */
package jp.ne.gardatia.gatling.v1

internal data class MB2FileNo(val fileNo: Int) : MB2FileIndex {
    init {
        require(MB2_MIN_FILE_NO <= fileNo && MB2_MAX_FILE_NO >= fileNo)
    }

    override val fileIndex: Int
        get() = fileNo - 1

    override fun toString() = "$fileNo"
}
