/*
 * Wraps a field count that must lie from 0 through MB2_MAX_COUNT_OF_FIELDS_IN_BINARY_FILE. The
 * constructor throws outside that range, and createOrNull returns null instead.
 */
package jp.ne.gardatia.gatling.v1

internal data class MB2FieldCount(val value: Int) {
    init {
        if (!validValue(value)) throw IllegalArgumentException("指定されたフィールド数が異常です.")
    }

    val isEmpty: Boolean
        get() = (value == 0)
    val range: IntRange
        get() = 0 until value
    val indices: Sequence<MB2FieldIndex>
        get() = range.asSequence().map { MB2FieldIndex(it) }

    fun toInt() = value

    override fun toString() = "$value"

    companion object {
        private fun validValue(value: Int): Boolean = value >= 0 && MB2_MAX_COUNT_OF_FIELDS_IN_BINARY_FILE >= value

        @JvmStatic
        fun createOrNull(value: Int): MB2FieldCount? = if (!validValue(value)) null else MB2FieldCount(value)

        @JvmStatic
        val EMPTY: MB2FieldCount
            get() = MB2FieldCount(0)
    }
}
