package jp.ne.gardatia.worker

import kotlinx.coroutines.runBlocking

/**
 * A [Worker] whose coroutines can be cancelled and joined as a whole.
 */
interface WorkerScope : Worker, AutoCloseable {
    /**
     * Cancel all coroutines of this scope.
     */
    fun cancel()

    /**
     * Wait until all coroutines of this scope are closed.
     * This coroutine should be called after [cancel] is invoked
     */
    suspend fun join()

    /**
     * Cancel all coroutines of this scope blocking the thread who call this.
     */
    @Throws(InterruptedException::class)
    override fun close() {
        // runBlocking holds the calling thread until every coroutine of this scope has been
        // cancelled and has finished.
        runBlocking { cancelAndJoin() }
    }
}
