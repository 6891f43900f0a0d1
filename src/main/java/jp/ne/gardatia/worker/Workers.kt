/*
 * Adds a negated availability check to any Worker, so callers can test for unavailability
 * directly.
 */
package jp.ne.gardatia.worker

fun Worker.isUnavailable(): Boolean = !isAvailable
