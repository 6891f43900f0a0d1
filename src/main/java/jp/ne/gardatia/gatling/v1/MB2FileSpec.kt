/*
 * Sets limits for file numbers, the latest-file index and fields per file.
 */
package jp.ne.gardatia.gatling.v1

val MB2_MIN_FILE_NO = 1
val MB2_MAX_FILE_NO = 0xff
val MB2_LATEST_FILE_INDEX = 0xff

val MB2_MAX_COUNT_OF_FIELDS_IN_BINARY_FILE = 51
