/*
 * Gives a zero-based file index for numbered and latest files.
 */
package jp.ne.gardatia.gatling.vmb2s

interface MB2FileIndex {
  fun getFileIndex(): Int
}
