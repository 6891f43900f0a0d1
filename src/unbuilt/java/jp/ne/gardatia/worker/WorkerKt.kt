/*
 * Adds an extension on Worker that returns the negation of its isAvailable property.
 */
package jp.ne.gardatia.worker

fun Worker.isUnavailable() = !isAvailable
