/*
 * Holds the file-number bounds, the latest file index and the field limit.
 */
package jp.ne.gardatia.gatling.vmb2s

val MB2_MIN_FILE_NO = 1    // 最小のファイル番号.

val MB2_MAX_FILE_NO = 255 // 最大のファイル番号.

val MB2_LATEST_FILE_INDEX = 255 // 最新のファイルインデックス.

val MB2_MAX_COUNT_OF_FIELDS_IN_BINARY_FILE = 51 // バイナリファイルに保持できる最大フィールド数.
