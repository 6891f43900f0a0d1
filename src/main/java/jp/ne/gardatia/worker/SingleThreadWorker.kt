/*
 * Backs the worker service with a single daemon thread named after the worker. Tasks run one at a
 * time in submission order, so it reports itself as exclusive.
 */
package jp.ne.gardatia.worker

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import jp.ne.gardatia.logger.Logger
import jp.ne.gardatia.logger.Loggers
import jp.ne.gardatia.namegen.NameWithCountSource

/**
 * シングルスレッドで実行させる
 */
class SingleThreadWorker constructor(
    name: String? = null,
) : BaseWorkerService() {
    companion object {
        @JvmStatic
        private val LOG = Loggers.Logger(SingleThreadWorker::class)

        @JvmStatic
        private val NAME_SRC = NameWithCountSource(SingleThreadWorker::class)
    }

    final override val name = name ?: NAME_SRC.next()

    /**
     * Daemon threads do not keep the JVM alive. name is declared above this property, so it is
     * already set when the factory names the thread.
     */
    override val actualExecutor: ExecutorService =
        Executors.newSingleThreadExecutor(
            ThreadFactory { r ->
                Thread(r, this@SingleThreadWorker.name).also { it.isDaemon = true }
            })

    override val logger: Logger
        get() = LOG

    override val isExclusive: Boolean
        get() = true
}
