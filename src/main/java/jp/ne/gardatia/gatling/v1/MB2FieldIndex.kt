/*
 * Wraps a field index from 0 up to, but not including, MB2_MAX_COUNT_OF_FIELDS_IN_BINARY_FILE. The
 * constructor throws on other values, and createOrNull returns null.
 */
package jp.ne.gardatia.gatling.v1

internal data class MB2FieldIndex(val index: Int) {
    init {
        if (!validIndex(index)) throw IllegalArgumentException("指定されたフィールドインデックスが異常です.")
    }

    fun toInt() = index

    fun toShort() = index.toShort()

    override fun toString() = "$index"

    companion object {
        private fun validIndex(value: Int): Boolean = value >= 0 && MB2_MAX_COUNT_OF_FIELDS_IN_BINARY_FILE > value

        @JvmStatic
        fun createOrNull(value: Int): MB2FieldIndex? = if (!validIndex(value)) null else MB2FieldIndex(value)
    }
}
