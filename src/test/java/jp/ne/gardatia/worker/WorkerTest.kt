/*
 * Exercises SingleThreadWorker and ThreadPoolWorker from runBlocking tests. commit runs a block on
 * the worker's thread and returns its result or failure only after the block has ended. undertake
 * starts a block tied to a given Job, or logs the failure when no Job is given. An exclusive scope
 * on a pool runs its blocks one at a time. Each test calls disposeAndJoin in finally, so the
 * worker is disposed even when an assertion fails.
 */
package jp.ne.gardatia.worker

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.apache.log4j.AppenderSkeleton
import org.apache.log4j.LogManager
import org.apache.log4j.spi.LoggingEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WorkerTest {

    @Test
    fun commitRunsOnTheWorkerAndEndsWhatItStarted() = runBlocking {
        val worker = SingleThreadWorker("commit-worker")
        try {
            // Scopes made from a worker run on its thread; closing one leaves the worker running.
            assertEquals("commit-worker", worker.commit { threadName() })
            val scope = worker.createWorkerScope("scope")
            assertEquals("commit-worker", scope.commit { threadName() })
            scope.close()
            // The worker still answers after the scope made from it was closed.
            assertEquals(1, worker.commit { 1 })

            // A failing block throws from commit, and what it launched is cancelled.
            var launched: Job? = null
            val failure = runCatching {
                // The coroutine launched inside the block is expected to be cancelled when the
                // block fails.
                worker.commit<Unit> { launched = launch { awaitCancellation() }; error("failed") }
            }.exceptionOrNull()
            assertEquals("failed", failure?.message)
            assertTrue(launched!!.isCancelled)

            // Cancelling the caller cancels the block, and commit returns only once the block has ended.
            val started = CompletableDeferred<Unit>()
            val ended = AtomicBoolean()
            val caller = launch(Dispatchers.Default) {
                worker.commit<Unit> {
                    try {
                        started.complete(Unit)
                        awaitCancellation()
                    } finally {
                        ended.set(true)
                    }
                }
            }
            // Waiting for started ensures the block is inside awaitCancellation before the caller
            // is cancelled.
            started.await()
            caller.cancelAndJoin()
            // ended is set in the block's finally, so true here shows that cancelAndJoin returned
            // only after the block had ended.
            assertTrue(ended.get())
        } finally {
            worker.disposeAndJoin()
        }
    }

    @Test
    fun undertakeEndsWithTheGivenJobOrLogs() = runBlocking {
        val worker = SingleThreadWorker("undertake-worker")
        val logged = CopyOnWriteArrayList<String>()
        val appender = object : AppenderSkeleton() {
            override fun append(event: LoggingEvent) { logged += event.renderedMessage }
            override fun close() = Unit
            override fun requiresLayout() = false
        }
        // Captures messages sent to the logger named after SingleThreadWorker, where a failure
        // with no job is expected to go.
        val log = LogManager.getLogger(SingleThreadWorker::class.java.name).apply { addAppender(appender) }
        try {
            // A failure fails the given job; cancelling the job cancels the block; a success lets it complete.
            val failed = Job()
            worker.undertake(failed) { error("failed") }
            // withTimeout bounds each wait at 5 s, so a missed completion fails the test instead
            // of hanging it.
            withTimeout(5000) { failed.join() }
            // A Job that failed with an exception reports isCancelled as true.
            assertTrue(failed.isCancelled)

            val cancelled = Job()
            val started = CompletableDeferred<Unit>()
            // The job undertake returns should end cancelled once the given job is cancelled.
            val work = worker.undertake(cancelled) { started.complete(Unit); awaitCancellation() }
            started.await()
            cancelled.cancel()
            withTimeout(5000) { work.join() }
            assertTrue(work.isCancelled)

            val done = Job()
            // The result comes back through await; the given job is completed by hand and stays
            // uncancelled because the block succeeded.
            assertEquals(2, worker.undertake(done) { 2 }.await())
            done.complete()
            withTimeout(5000) { done.join() }
            assertFalse(done.isCancelled)

            // With no job to hand it to, the failure is logged.
            assertTrue(logged.isEmpty())
            worker.undertake<Unit> { error("alone") }.join()
            // The log entry may appear after join returns, so the test polls every 10 ms for up to
            // 5 s.
            withTimeout(5000) { while (logged.none { "alone" in it }) delay(10) }
        } finally {
            // log4j loggers are shared by the whole JVM, so the appender is removed to keep it out
            // of other tests.
            log.removeAppender(appender)
            worker.disposeAndJoin()
        }
    }

    @Test
    fun exclusiveScopeRunsOneBlockAtATime() = runBlocking {
        val pool = ThreadPoolWorker(4, "pool-worker")
        try {
            val scope = pool.createWorkerScope("exclusive", shouldExclusive = true)
            val running = AtomicInteger()
            val most = AtomicInteger()
            val threads = withTimeout(5000) {
                (1..8).map {
                    scope.undertake {
                        // most keeps the largest number of blocks seen running at once; the 5 ms
                        // sleep keeps each block inside long enough for any overlap to show.
                        most.accumulateAndGet(running.incrementAndGet()) { a, b -> maxOf(a, b) }
                        Thread.sleep(5)
                        running.decrementAndGet()
                        threadName()
                    }
                }.awaitAll()
            }
            assertEquals(1, most.get())
            // threadName strips the coroutine suffix, so every block ran on a thread named
            // pool-worker.
            assertEquals(setOf("pool-worker"), threads.toSet())
            scope.close()
        } finally {
            pool.disposeAndJoin()
        }
    }
}

/** The thread's name without the " @coroutine#n" that coroutine debug mode (on with -ea) adds. */
private fun threadName() = Thread.currentThread().name.substringBefore(" @")
