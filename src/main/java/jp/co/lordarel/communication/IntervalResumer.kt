/*
 * Suspends callers until the next tick of a daemon timer that fires every periodMillis, then
 * resumes all waiters queued by then. awaitResume queues a continuation unless close has already
 * set isCompleted, in which case it cancels it at once. close sets that flag under the same lock,
 * stops the timer and drains the queue once more.
 */
package jp.co.lordarel.communication

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import jp.ne.gardatia.logger.Loggers

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

class IntervalResumer(
    val periodMillis: Long
) : AutoCloseable {
    init {
        require(periodMillis > 0)
    }

    companion object {
        val LOG = Loggers.Logger(
            IntervalResumer::class
        )
    }

    @Volatile
    private var isCompleted = false
    private val lock = ReentrantLock()
    private val queue = ConcurrentLinkedQueue<CancellableContinuation<Unit>>()
    /**
     * The true argument makes the timer thread a daemon, so it does not keep the JVM alive.
     */
    private val timer = Timer(
        true
    )

    init {
        this.timer.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    this@IntervalResumer.onTick()
                }
            },
            periodMillis,
            periodMillis
        )
    }

    private fun onTick() {
        var continuation = this.queue.poll()
        while (continuation != null) {
            try {
                // If the waiter was cancelled meanwhile, only the callback runs and logs.
                continuation.resume(Unit) {
                    LOG.info(
                        "Cancelled"
                    )
                }
            } catch (ex: Throwable) {
                LOG.error(
                    "Unhandled Exception",
                    ex
                )
            }
            continuation = this.queue.poll()
        }
    }

    suspend fun awaitResume() {
        return suspendCancellableCoroutine<Unit> { continuation ->
            this.lock.withLock {
                if (this.isCompleted) {
                    continuation.cancel()
                } else {
                    this.queue.add(continuation)
                }
            }
        }
    }

    @Throws(InterruptedException::class)
    override fun close() {
        this.lock.withLock {
            this.isCompleted = true
        }

        this.timer.cancel()
        runBlocking {
            delay(1)
        }
        this.onTick()
    }
}
