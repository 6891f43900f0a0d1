/*
 * Common type for anything that gives an MB2 file index.
 */
package jp.ne.gardatia.gatling.v1

interface MB2FileIndex {
    val fileIndex: Int
}
