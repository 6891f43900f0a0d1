/*
 * Fixed index 0xff, above the largest index 0xfe that a file number gives.
 */
package jp.ne.gardatia.gatling.v1

internal object MB2LatestFileIndex : MB2FileIndex {
    override val fileIndex: Int
        get() = MB2_LATEST_FILE_INDEX
}
