/*
 * Read-only contract that Maybe implements: a value plus an emptiness test.
 */
package jp.ne.gardatia.maybe

interface MaybeLike<out T> {
    val value: T

    fun isEmpty(): Boolean
}
