/*
 * Returns a fresh set-once delegate; each property needs its own instance.
 */
package jp.ne.gardatia.common

fun <T> injectable(): Injectable<T> = AtomicInjectable()
