/*
 * A file number checked to 1..255 whose index is one less, so 1 gives 0.
 */
package jp.ne.gardatia.gatling.vmb2s

data class MB2FileNo(val fileNo: Int): MB2FileIndex {
  init {
    require(fileNo in MB2_MIN_FILE_NO..MB2_MAX_FILE_NO)
  }

  override fun getFileIndex() = fileNo - 1

  override fun toString() = fileNo.toString()
}
