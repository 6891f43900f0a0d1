/*
 * Runs block at once and returns an already completed CompletableDeferred holding its value, or
 * completed exceptionally with whatever Throwable it threw.
 */
package jp.ne.gardatia.coroutineutil

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

fun <T> captureCompletion(parent: Job? = null, block: () -> T): CompletableDeferred<T> {
    return try {
        block().let { value -> CompletableDeferred<T>(parent).also { result -> result.complete(value) } }
    } catch (e: Throwable) {
        CompletableDeferred<T>(parent).also {
            it.completeExceptionally(e)
        }
    }
}
