/*
 * Collects cleanup callbacks and runs them once when disposed or closed. Each registration moves
 * the StateWalker from READY to MODIFIED and back, while disposal terminates it from READY, so
 * registering afterwards throws ObjectDisposedError. Callbacks run in the order they were added,
 * since they are appended with addLast and folded from the head.
 */
package jp.ne.gardatia.memory

import java.util.LinkedList

import jp.ne.gardatia.common.ObjectDisposedError
import jp.ne.gardatia.common.StateWalker
import jp.ne.gardatia.logger.Loggers

/**
 * Lazy Releaseable Stack Implementation
 */
class LazyReleaseStack : AutoCloseable {

    /**
     * State
     */
    enum class State {
        READY,
        MODIFIED,
    }

    /**
     * Memory Release Stack here
     */
    private val stack = LinkedList<() -> Unit>()

    /**
     * Walker just for our state
     */
    private val walker: StateWalker<State> = StateWalker()

    init {
        walker.tryStart(State.READY)
    }

    /**
     * modifyState
     *
     * @param block () -> Unit
     */
    private inline fun modifyState(block: () -> Unit) {
        if (!walker.tryWalkLatching(State.READY, State.MODIFIED)) {
            throw ObjectDisposedError()
        }

        try {
            block()
        } finally {
            walker.tryWalk(State.READY)
        }
    }

    /**
     * terminateState
     *
     * @param block (LinkedList<() -> Unit>) -> Unit
     */
    private inline fun terminateState(block: (LinkedList<() -> Unit>) -> Unit) {
        if (!walker.tryTerminateLatching(State.READY)) {
            // If termination from READY is refused, dispose returns without running any callback.
            return
        }

        val list = stack
        try {
            block(list)
        } finally {
            // Clearing in finally drops every callback even when one threw, so none can run twice.
            list.clear()
        }
    }

    /**
     * Add Release Code
     *
     * @param onDispose () -> Unit
     */
    operator fun invoke(onDispose: () -> Unit) {
        modifyState {
            stack.addLast(onDispose)
        }
    }

    /**
     * Run Dispose Stack
     */
    fun dispose() {
        terminateState { list ->
            list.fold(null as Throwable?) { acc, close ->
                try {
                    close.invoke()
                    acc
                } catch (e: Throwable) {
                    // Only the first failure is kept and rethrown after all callbacks run. For
                    // callbacks A, B, C where A and C throw, B still runs, C's error is logged and
                    // A's is thrown.
                    if (acc != null) {
                        LOG.error("Unhandled Exception", e)
                        acc
                    } else {
                        e
                    }
                }
            }?.let { throw it }
        }
    }

    /**
     * Just run dispose
     */
    override fun close() {
        this.dispose()
    }

    private companion object {
        private val LOG = Loggers.Logger<LazyReleaseStack>()
    }
}
