package jp.ne.gardatia.worker

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Extends the [CoroutineScope.launch] to use the [Worker].
 * Same as a call of
 *
 *      worker.commit(commitAsSupervisor, block)
 *
 * @param worker [Worker] to use
 * @param commitAsSupervisor Whether to use `supervisor` by [Worker]
 * @param context [CoroutineContext]
 * @param start [CoroutineStart]
 * @param block The coroutine code which will be invoked to execute
 * @see CoroutineScope.launch
 * @see Worker.commit
 */
fun CoroutineScope.launch(
    worker: Worker,
    commitAsSupervisor: Boolean = false,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return launch(context, start) {
        worker.commit(commitAsSupervisor, block)
    }
}

/**
 * Extends the [CoroutineScope.async] to use the [Worker].
 * Same as a call of
 *
 *      // CoroutineScope
 *      async {
 *          // Worker
 *          worker.commit {
 *              // Code Block
 *          }
 *      }
 *
 * @param worker [Worker] to use
 * @param commitAsSupervisor Whether to use `supervisor` by [Worker]
 * @param context [CoroutineContext]
 * @param start [CoroutineStart]
 * @param block The coroutine code which will be invoked to execute in a commiting the [worker]
 * @see CoroutineScope.async
 * @see Worker.commit
 */
fun <R> CoroutineScope.async(
    worker: Worker,
    commitAsSupervisor: Boolean = false,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> R
): Deferred<R> {
    return async(context, start) {
        // Whatever commit returns becomes the Deferred's value.
        worker.commit(commitAsSupervisor, block)
    }
}

/**
 * Creates a [CoroutineScope] of specific [worker].
 *
 * - This method provides a new [CoroutineScope] for `worker.commit` and manages [Job].
 * - If you commit the [worker], the [CoroutineScope] is completed.
 *
 * @param worker [Worker] to use
 * @param commitAsSupervisor Whether to use `supervisor` by [Worker]
 * @param start [CoroutineStart]
 * @param block [Worker] commit lambda.
 * @see [Worker.commit]
 */
fun <R> CoroutineScope.assign(
    worker: Worker,
    commitAsSupervisor: Boolean = false,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> R
): Deferred<R> {
    // The new SupervisorJob is a child of this scope's Job, so cancelling the scope cancels it. A
    // failure inside it does not cancel this scope's other children. Without a Job in the scope it
    // has no parent.
    val job = SupervisorJob(coroutineContext[Job])
    // Passing the job as context makes it the parent of this async.
    return async(job, start) {
        try {
            worker.commit(commitAsSupervisor, block)
        } finally {
            // Completing in finally lets the SupervisorJob finish even when the block throws or is
            // cancelled. Otherwise it stays active and the parent scope never completes.
            job.complete()
        }
    }
}
