/*
 * Runs suspending blocks one at a time, and lets a block start only once the previous block has
 * finished and latchDuration seconds have passed. withLatch waits on the current latch job, swaps
 * in its own deferred under the lock, runs the block, then completes that deferred after the
 * delay, even if the block throws.
 */
package jp.ne.gardatia.gatling.util

import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

class TimeDurationLatch(val latchDuration: Double) {

    init {
        require(latchDuration > 0) { "Failed requirement." }
    }

    private val lock = ReentrantLock()

    @Volatile
    private var latchJob: Job = CompletableDeferred(Unit)

    suspend fun join() = latchJob.join()

    fun isLatched(): Boolean = !latchJob.isCompleted

    suspend fun <T> withLatch(block: suspend () -> T): T {
        val latchLocal = CompletableDeferred<Unit>()
        try {
            // Wait until the previous latch is released, then take it over under the lock
            while (true) {
                join()
                // Several waiters can wake from the same join; only the first to see the latch
                // free installs its deferred, and the others loop.
                if (lock.tryLock()) {
                    try {
                        if (!isLatched()) {
                            latchJob = latchLocal
                            break
                        }
                    } finally {
                        lock.unlock()
                    }
                } else {
                    yield()
                }
            }
            return block.invoke()
        } finally {
            // Release the latch only after the duration has elapsed, even on cancellation
            withContext(NonCancellable) {
                // The duration is in seconds, so 0.5 becomes a 500 ms delay.
                delay((latchDuration * 1000).toLong())
                latchLocal.complete(Unit)
            }
        }
    }
}
