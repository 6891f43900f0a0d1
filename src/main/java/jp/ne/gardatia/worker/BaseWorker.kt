/*
 * BaseWorker runs suspend blocks on the subclass's service dispatcher, each under its own child
 * job of the service job. commit waits for the block and then always tears its job down. undertake
 * starts the block and returns its Deferred at once, linking that job's outcome in both directions
 * to an optional caller job. createWorkerScope passes the same dispatcher and job on to a scope
 * object.
 */
package jp.ne.gardatia.worker

import java.util.concurrent.CancellationException

import jp.ne.gardatia.logger.Logger

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.withContext

/**
 * 業務処理スレッドを提供する
 */
public abstract class BaseWorker : Worker {

    /**
     * サービス処理スレッドで実行されるコルーチンスコープ
     */
    protected val serviceScope: CoroutineScope by lazy {
        // Lazy, so the abstract dispatcher and job are read on first use instead of during
        // construction, before subclass overrides are initialized.
        CoroutineScope(serviceDispatcher + serviceJob)
    }

    /**
     * ロガー
     */
    protected abstract val logger: Logger

    /**
     * サービス処理スレッドの [CoroutineDispatcher]
     */
    protected abstract val serviceDispatcher: CoroutineDispatcher

    /**
     * サービス処理スレッドの管理 [CompletableJob]
     */
    protected abstract val serviceJob: CompletableJob

    /**
     * コルーチンの処理を同期的に実行する
     * @param asSupervisor 非同期処理の Supervisor を生成するかどうか
     * @param block 実行処理
     * @return [block] の結果
     */
    public final override suspend fun <R> commit(asSupervisor: Boolean, block: suspend CoroutineScope.() -> R): R {
        // A supervisor job is not cancelled by a failing child, and it does not cancel that
        // child's siblings.
        val context = if (asSupervisor) SupervisorJob(serviceJob) else Job(serviceJob)

        return try {
            serviceScope
                .async {
                    // Running under context makes it the parent of every coroutine the block
                    // launches.
                    withContext(serviceDispatcher + context) {
                        try {
                            // complete lets the job finish once its children finish. On failure
                            // the job completes exceptionally and the error is rethrown, so await
                            // raises it.
                            block().also { context.complete() }
                        } catch (t: Throwable) {
                            context.completeExceptionally(t)
                            throw t
                        }
                    }
                }.await()
        } finally {
            // NonCancellable lets cleanup run even when the caller was cancelled, so no child
            // started by the block outlives commit.
            withContext(NonCancellable) {
                context.cancelChildren()
                context.cancelAndJoin()
            }
        }
    }

    /**
     * コルーチンの処理を非同期的に発行する
     * @param propagateTo [block] の終了状態を問い合わせる際の親 [Job]
     * @param asSupervisor 非同期処理の Supervisor を生成するかどうか
     * @param block 実行処理
     * @return [block] の [Deferred]
     */
    public final override fun <R> undertake(
        propagateTo: Job?,
        asSupervisor: Boolean,
        block: suspend CoroutineScope.() -> R
    ): Deferred<R> {
        return try {
            // Bridge job: a child of propagateTo, or a root job when it is null.
            val propagated = Job(propagateTo)
            val context = if (asSupervisor) SupervisorJob(serviceJob) else Job(serviceJob)
            // When the bridge ends, for example because propagateTo was cancelled, context is
            // cancelled with the same cause and the block stops.
            propagated.invokeOnCompletion {
                when (it) {
                    null -> context.cancel()
                    is CancellationException -> context.cancel(cause = it)
                    else -> context.cancel(message = "Parent task terminated exceptionally", cause = it)
                }
            }
            // In reverse, the block's outcome is copied to the bridge, so its failure reaches
            // propagateTo. Without a caller job, failures are only logged.
            context.invokeOnCompletion {
                when (it) {
                    null -> propagated.complete()
                    is CancellationException -> {
                        propagated.cancel(it)

                        if (propagateTo == null) {
                            logger.error("Unhandled Cancellation: $it", it)
                        }
                    }
                    else -> {
                        propagated.completeExceptionally(it)

                        if (propagateTo == null) {
                            logger.error("Unhandled Exception: $it", it)
                        }
                    }
                }
            }
            serviceScope
                .async {
                    withContext(serviceDispatcher + context) {
                        try {
                            block().also { context.complete() }
                        } catch (t: Throwable) {
                            context.completeExceptionally(t)
                            throw t
                        }
                    }
                }
        } catch (t: Throwable) {
            // A setup failure is returned as an already-failed Deferred instead of being thrown.
            CompletableDeferred<R>().apply {
                completeExceptionally(t)
            }
        }
    }

    /**
     * 自身を　[CoroutineDispatcher] とする、および、構造化されたコンカレンシーを維持する [WorkerScope] を生成する
     * @param name [WorkerScope] に与える名前
     * @param shouldExclusive 自身の並列実行をサポートしないかどうか
     * @return 生成された [WorkerScope]
     */
    public final override fun createWorkerScope(name: String, shouldExclusive: Boolean): WorkerScope {
        // An exclusive scope is made only on request when the worker itself is not exclusive.
        // Otherwise isExclusive is passed through.
        return if (shouldExclusive && !isExclusive) {
            ExclusiveWorkerScope(serviceDispatcher, serviceJob, name)
        } else {
            SimpleWorkerScope(serviceDispatcher, serviceJob, name, isExclusive)
        }
    }
}
