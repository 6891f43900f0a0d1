/*
 * A singleton whose file index is always MB2_LATEST_FILE_INDEX.
 */
package jp.ne.gardatia.gatling.vmb2s

object MB2LatestFileIndex: MB2FileIndex {
  override fun getFileIndex() = MB2_LATEST_FILE_INDEX
}
