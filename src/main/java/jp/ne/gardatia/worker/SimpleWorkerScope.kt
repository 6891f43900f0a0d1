/*
 * Runs work straight on a dispatcher the caller supplies, with a SupervisorJob under the given
 * parent as its service job. cancel, join and isAvailable all go to that job, and isExclusive is
 * whatever the caller passes.
 */
package jp.ne.gardatia.worker

import jp.ne.gardatia.logger.Logger
import jp.ne.gardatia.logger.Loggers
import jp.ne.gardatia.namegen.NameWithCountSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class SimpleWorkerScope constructor(
    override val serviceDispatcher: CoroutineDispatcher,
    parent: Job,
    name: String?,
    override val isExclusive: Boolean
) : BaseWorker(), WorkerScope {
    companion object {
        private val LOG = Loggers.Logger(SimpleWorkerScope::class)

        private val NAME_SRC = NameWithCountSource(SimpleWorkerScope::class)
    }

    override val name = name ?: NAME_SRC.next()

    /**
     * A SupervisorJob keeps one failing child from cancelling its siblings, while cancelling the
     * parent still cancels it.
     */
    override val serviceJob = SupervisorJob(parent)

    override fun close() = super<WorkerScope>.close()

    override val logger: Logger
        get() = LOG

    override fun cancel() = serviceJob.cancel()

    override suspend fun join() = serviceJob.join()

    override val isAvailable: Boolean
        get() = serviceJob.isActive
}
