/*
 * Wraps a field index in 0 until MB2_MAX_COUNT_OF_FIELDS_IN_BINARY_FILE, one below the largest
 * allowed MB2FieldCount.
 */
package jp.ne.gardatia.gatling.vmb2s

data class MB2FieldIndex(val index: Int) {
  init {
    require(validIndex(index)) {"指定されたフィールドインデックスが異常です."}
  }

  companion object {
    private fun validIndex(value: Int) =
      value >= 0 &&
              MB2_MAX_COUNT_OF_FIELDS_IN_BINARY_FILE > value

    @JvmStatic
    fun createOrNull(value: Int): MB2FieldIndex? =
      if (validIndex(value)) { MB2FieldIndex(value) } else { null }
  }

  fun toInt() = index

  fun toShort() = index.toShort()

  override fun toString() = index.toString()
}
