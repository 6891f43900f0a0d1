/*
 * Backs the worker service with a fixed pool of daemon threads, all named after the worker. Tasks
 * may run in parallel, so it reports itself as not exclusive.
 */
package jp.ne.gardatia.worker

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import jp.ne.gardatia.logger.Logger
import jp.ne.gardatia.logger.Loggers
import jp.ne.gardatia.namegen.NameWithCountSource

class ThreadPoolWorker constructor(
    val threadCount: Int,
    name: String? = null,
) : BaseWorkerService() {
    companion object {
        @JvmStatic
        private val LOG = Loggers.Logger(ThreadPoolWorker::class)

        @JvmStatic
        private val NAME_SRC = NameWithCountSource(ThreadPoolWorker::class)
    }

    final override val name = name ?: NAME_SRC.next()

    override val actualExecutor: ExecutorService =
        Executors.newFixedThreadPool(
            threadCount.coerceAtLeast(1),
            ThreadFactory { r ->
                Thread(r, this@ThreadPoolWorker.name).also { it.isDaemon = true }
            })

    override val logger: Logger
        get() = LOG

    override val isExclusive: Boolean
        get() = false
}
