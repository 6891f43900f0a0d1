package jp.ne.gardatia.messagepost

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantLock

import jp.ne.gardatia.logger.Loggers

import kotlin.concurrent.withLock

import kotlinx.coroutines.yield

/**
 * giving Dispatch Rate is just fast hint.
 * So Real Dispatch Rate depends on task cost.
 * :see [consumeMessages]
 */
class CompletableMessagePost(
    val dispatchRate: Int = 256,
    val queueSize: Int = 10240
) : MessagePost() {
    init {
        require(dispatchRate > 0) { "dispatchRate should be > 0" }
        require(queueSize > 0) { "queueSize should be > 0" }
    }

    /**
     * Completion Flag
     */
    @Volatile
    private var isCompleted: Boolean = false

    /**
     * Locker for complete
     */
    private val completionLock = ReentrantLock()

    /**
     * Messaging Queue
     */
    private val queue = ArrayBlockingQueue<() -> Unit>(queueSize)

    /**
     * Stop post Message.
     * This Operation doesn't wait until all remaining task will be completed.
     */
    fun complete() {
        completionLock.withLock {
            isCompleted = true
        }
    }

    /**
     * Consume All Messages
     *
     * @see [consumeMessages]
     * @see [complete]
     */
    suspend fun consumeAllMessages() {
        // Stops at the first call that finds the queue empty and yields between batches.
        while (this.consumeMessages()) {
            yield()
        }
    }

    /**
     * Consumer Thread calling this method
     * must invoke periodically.
     *
     * Consumes up to [dispatchRate] messages.
     *
     * @return Boolean true if any message was consumed otherwise false.
     */
    fun consumeMessages(): Boolean {
        val dispatchRate = this.dispatchRate
        val queue = this.queue
        var isRemainingEmpty = true

        // At most dispatchRate messages per call. With 256 and 1000 queued, calls consume 256,
        // 256, 256 and 232, and a fifth returns false.
        for (i in 0 until dispatchRate) {
            val e = queue.poll() ?: break
            isRemainingEmpty = false

            // A throwing message is only logged, so the rest of the batch still runs.
            try {
                e.invoke()
            } catch (e: Throwable) {
                LOG.error("Unhandled Exception", e)
            }
        }

        return !isRemainingEmpty
    }

    /**
     * Like [consumeMessages] but return true if consumed one msg.
     *
     * @return Boolean
     */
    fun consumeOneMessage(): Boolean {
        val e = this.queue.poll() ?: return false

        try {
            e.invoke()
        } catch (e: Throwable) {
            LOG.error("Unhandled Exception", e)
        }

        return true
    }

    /**
     * Producer Method.
     *
     * `this method is thread safe`
     *
     * @param block () -> Unit
     */
    override fun post(block: () -> Unit) {
        // Lock-free early reject. The authoritative check is repeated under completionLock below.
        if (isCompleted) {
            throw CancellationException("CompletableMessagePost Completed")
        }

        completionLock.withLock {
            // Checked again under the lock, so once complete() has returned no block can still be
            // queued.
            if (!isCompleted) {
                // add does not block. When queueSize messages are already waiting it throws
                // IllegalStateException instead.
                queue.add(block)
            } else {
                throw CancellationException("CompletableMessagePost Completed")
            }
        }
    }

    private companion object {
        private val LOG = Loggers.Logger<CompletableMessagePost>()
    }
}
