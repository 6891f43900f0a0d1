/*
 * Base for worker services whose coroutines run on an executor supplied by a subclass and share
 * one supervisor job. Disposal runs once: it cancels and joins the job, then shuts the executor
 * down, and rethrows any error collected along the way.
 */
package jp.ne.gardatia.worker

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

import jp.ne.gardatia.disposable.DisposeError

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

abstract class BaseWorkerService : BaseWorker(), WorkerService {

    /** スレッドプール に対応するコルーチンディスパッチャ */
    override final val serviceDispatcher: CoroutineDispatcher by lazy {
        // Lazy, so the abstract actualExecutor is read on first use instead of during base-class
        // construction.
        actualExecutor.asCoroutineDispatcher()
    }

    /** このワーカー用のコルーチン共用 Service Job */
    override final val serviceJob: CompletableJob = SupervisorJob()

    /**
     * Set to false only in disposeAndJoin and never reset.
     */
    private val atomIsAvailable = AtomicBoolean(true)

    override final val isAvailable: Boolean get() = atomIsAvailable.get()

    val isShutdown: Boolean get() = actualExecutor.isShutdown

    val isTerminated: Boolean get() = actualExecutor.isTerminated

    protected abstract val actualExecutor: ExecutorService

    internal fun cancelMessage() = "ワーカ [${name}] にキャンセルが要求されました."

    override final suspend fun disposeAndJoin() {
        // 破棄済みであれば何もしない
        atomIsAvailable.getAndSet(false).takeIf {
            it
        } ?: return

        var pendingError: Throwable? = null

        try {
            // NonCancellable lets the cleanup run to the end even if the calling coroutine is
            // cancelled.
            withContext(NonCancellable) {
                GlobalScope.async(serviceDispatcher) {
                    serviceJob.cancel(cancelMessage())
                    serviceJob.join()
                    delay(1L)
                    serviceJob.cancel(cancelMessage())
                    serviceJob.cancelChildren()
                    delay(1L)
                    delay(1L)
                    delay(1L)
                }.await()
            }
        } catch (e: CancellationException) {
            // Cancellation is only logged and does not fail disposal.
            logger.info("[${name}] Job cancelled")
        } catch (e: Exception) {
            logger.error("[${name}] Unexpected Exception", e)
            // Other exceptions are wrapped and rethrown after the executor shutdown.
            pendingError = DisposeError(e)
        } catch (e: Error) {
            pendingError = e
        } catch (e: Throwable) {
            pendingError = e
        }

        try {
            // Attempted even if cancellation failed; shutdown stops new tasks without waiting for
            // running ones.
            actualExecutor.shutdown()
        } catch (e: SecurityException) {
            logger.error("[${name}] Failure to shutdown executor", e)
            // An error from cancellation takes precedence over this shutdown failure.
            pendingError?.let {
                throw it
            } ?: throw DisposeError("[${name}] Failure to shutdown executor", e)
        } catch (e: Exception) {
            logger.error("[${name}] Unexpected Exception", e)
        }

        pendingError?.let {
            throw it
        }
    }

    override final fun dispose() {
        // Blocks the calling thread until disposal finishes.
        runBlocking {
            disposeAndJoin()
        }
    }

}
