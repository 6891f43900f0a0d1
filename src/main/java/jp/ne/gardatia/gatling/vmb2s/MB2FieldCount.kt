/*
 * Wraps a field count checked to lie in 0..MB2_MAX_COUNT_OF_FIELDS_IN_BINARY_FILE and turns it
 * into a sequence of MB2FieldIndex values.
 */
package jp.ne.gardatia.gatling.vmb2s

data class MB2FieldCount(val value: Int) {
  init {
    require(validValue(value)) {"指定されたフィールド数が異常です."}
  }

  companion object {
    private fun validValue(value: Int) = value in 0..MB2_MAX_COUNT_OF_FIELDS_IN_BINARY_FILE

    @JvmStatic
    val EMPTY: MB2FieldCount
      get() = MB2FieldCount(0)

    @JvmStatic
    fun createOrNull(value: Int): MB2FieldCount? =
      if (validValue(value)) { MB2FieldCount(value) } else { null }
  }

  fun isEmpty() = (value == 0)

  fun toInt() = value

  /**
   * Indices run from 0 to value - 1, at most the maximum minus one, so no MB2FieldIndex
   * constructor call here can fail.
   */
  fun getIndices(): Sequence<MB2FieldIndex> =
    getRange().asSequence().map { MB2FieldIndex(it) }

  fun getRange() = (0 until value)

  override fun toString() = value.toString()
}
