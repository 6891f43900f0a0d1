package jp.co.lordarel.communication

import java.util.concurrent.atomic.AtomicBoolean

import jp.ne.gardatia.logger.Logger
import jp.ne.gardatia.worker.Worker
import jp.ne.gardatia.worker.WorkerScope

abstract class CoroutineVirtualDevice(
    val name: String,
    val loopInterval: Long,
    worker: Worker
) : AutoCloseable {
    private val running = AtomicBoolean(false)
    protected val workerScope: WorkerScope = worker.createWorkerScope(
        name = name,
    )

    protected abstract val logger: Logger
    protected abstract suspend fun setup()
    protected abstract suspend fun loop()

    /**
     * ワーカー上で setup の後、loopInterval ごとに loop を実行する。
     *
     * @param autoClose 終了時にこのデバイスを close するか？
     */
    suspend fun runSuspending(autoClose: Boolean = true) {
        // An active run makes compareAndSet fail, so this throws rather than start a
        // parallel loop.
        if (!running.compareAndSet(false, true)) {
            throw IllegalStateException("Already Started")
        }
        try {
            val worker = this.workerScope
            worker.commit {
                this@CoroutineVirtualDevice.setup()
                // The loop never ends by itself; only an exception or cancellation leaves it, and
                // use then closes the resumer and its timer.
                IntervalResumer(periodMillis = loopInterval).use { resumer ->
                    @Suppress("KotlinConstantConditions")
                    while (true) {
                        this@CoroutineVirtualDevice.loop()
                        resumer.awaitResume()
                    }
                }
            }
        } finally {
            // Closing before the flag is cleared keeps a new run from starting mid-dispose; close
            // errors are logged so the loop's exception still propagates.
            if (autoClose) {
                try {
                    this.close()
                } catch (ex: Throwable) {
                    this.logger.error("Unhandled Exception In dispose", ex)
                }
            }
            running.set(false)
        }
    }
    @Throws(InterruptedException::class)
    final override fun close() {
        this.dispose()
    }

    @Throws(InterruptedException::class)
    open fun dispose() {
        this.workerScope.close()
    }
}
