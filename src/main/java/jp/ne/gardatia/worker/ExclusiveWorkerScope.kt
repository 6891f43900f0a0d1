/*
 * Runs posted work one message at a time on a single loop coroutine, launched on the parent
 * dispatcher under the given parent Job. The loop takes messages from serviceDispatcher one by one
 * and yields between them. serviceJob is a SupervisorJob under the loop job, so cancelling the
 * loop also cancels it. When the loop ends, its finally block cancels and joins serviceJob, calls
 * consumeAllMessages and then completes the post.
 */
package jp.ne.gardatia.worker

import jp.ne.gardatia.logger.Logger
import jp.ne.gardatia.logger.Loggers
import jp.ne.gardatia.messagepost.CompletableMessagePost
import jp.ne.gardatia.namegen.NameWithCountSource
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

class ExclusiveWorkerScope constructor(
    val parentDispatcher: CoroutineDispatcher,
    parent: Job,
    name: String?,
) : BaseWorker(), WorkerScope {
    companion object {
        private val LOG = Loggers.Logger(ExclusiveWorkerScope::class)

        private val NAME_SRC = NameWithCountSource(ExclusiveWorkerScope::class)
    }

    override val name = name ?: NAME_SRC.next()

    override val serviceDispatcher = CompletableMessagePost(32)

    private val loopJob = CoroutineScope(parentDispatcher + parent).launch {
        try {
            yield()
            observe()
        } finally {
            // もう処理させることはできないのでまとめて破棄
            withContext(NonCancellable) {
                serviceJob.cancelAndJoin()
                serviceDispatcher.consumeAllMessages()
                serviceDispatcher.complete()
            }
        }
    }

    /**
     * This is lazy so it can be built from loopJob, which is declared above it, on first use, and
     * the loop's own finally block may be that first use.
     */
    override val serviceJob: CompletableJob by lazy {
        (loopJob as Job).let { loopParent ->
            SupervisorJob(loopParent)
        }
    }

    override fun close() = super<WorkerScope>.close()

    override val logger: Logger
        get() = LOG

    /**
     * This cancels the loop rather than serviceJob, so the cleanup in the finally block always
     * runs.
     */
    override fun cancel() = loopJob.cancel()

    override suspend fun join() = serviceJob.join()

    override val isAvailable: Boolean
        get() = serviceJob.isActive


    private suspend fun observe() {
        // observe never returns normally; only cancellation or a thrown exception ends it.
        while (true) {
            serviceDispatcher.consumeOneMessage()
            yield()
        }
    }

    override val isExclusive: Boolean
        get() = true
}
