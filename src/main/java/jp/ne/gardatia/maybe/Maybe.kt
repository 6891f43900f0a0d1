/*
 * Two-case optional value: Just holds any value, even null, and None is a single object whose
 * value throws NoSuchElementException.
 */
package jp.ne.gardatia.maybe

sealed class Maybe<out T>: MaybeLike<T> {
    data class Just<out T>(override val value: T): Maybe<T>() {
        override fun toString(): String = "Maybe($value)"
    }

    object None: Maybe<Nothing>() {
        override val value: Nothing
            get() = throw NoSuchElementException()

        override fun equals(other: Any?): Boolean
            = this === other

        override fun hashCode(): Int = 0
    }

    /**
     * Only the None object counts as empty, so Just(null) is not empty.
     */
    override fun isEmpty(): Boolean = this == None
}
