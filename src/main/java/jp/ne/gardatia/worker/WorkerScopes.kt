package jp.ne.gardatia.worker

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

/**
 * Create a Worker scope which will be executed under the specified [CoroutineDispatcher].
 */
fun createSimpleWorkerScope(
    coroutineDispatcher: CoroutineDispatcher,
    parent: Job,
    isExclusive: Boolean = false,
    name: String? = null
): WorkerScope {
    return if (isExclusive) {
        SimpleWorkerScope(coroutineDispatcher, parent, name, true)
    } else {
        SimpleWorkerScope(coroutineDispatcher, parent, name, false)
    }
}

/**
 * Cancel must come before join, otherwise join would wait on coroutines that were never asked to
 * stop.
 */
suspend fun WorkerScope.cancelAndJoin() {
    cancel()
    join()
}
