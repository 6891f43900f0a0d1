/*
 * Suspend-function counterpart of Listener. Callbacks are held weakly and kept alive by their
 * ListenerToken, and registration and removal share one lock. invoke snapshots the live callbacks
 * and prunes collected ones before running them in order inside the caller's coroutine.
 */
package jp.ne.gardatia.listener

import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import jp.ne.gardatia.logger.Loggers
import kotlin.concurrent.withLock
import kotlin.coroutines.cancellation.CancellationException

class SuspendListener<SENDER, ARGS> {
    companion object {
        private val LOG = Loggers.Logger(Listener::class)
    }

    private val lock = ReentrantLock()

    // Actions are held weakly; the returned ListenerToken keeps them reachable.
    private val set = ArrayList<WeakReference<suspend (SENDER, ARGS) -> Unit>>()

    fun register(action: suspend (SENDER, ARGS) -> Unit): ListenerToken {
        lock.lock()
        try {
            val key = WeakReference(action)
            set.add(key)
            return tokenOf(key, action)
        } finally {
            lock.unlock()
        }
    }

    /**
     * Entries compare by identity, so only this token's WeakReference is removed.
     */
    private fun unregister(key: WeakReference<*>) {
        lock.lock()
        try {
            set.remove(key)
        } finally {
            lock.unlock()
        }
    }

    private fun tokenOf(
        key: WeakReference<*>,
        action: suspend (SENDER, ARGS) -> Unit
    ): ListenerToken {
        return ListenerToken(action) { unregister(key) }
    }

    /**
     * The lock is released before any callback suspends, so a callback may register, dispose or
     * await other work without holding it.
     */
    suspend operator fun invoke(sender: SENDER, args: ARGS) {
        val snapshot = lock.withLock {
            val released = mutableListOf<WeakReference<suspend (SENDER, ARGS) -> Unit>>()
            val actions = set.map { reference ->
                reference.get().also { fn ->
                    if (fn == null) {
                        released.add(reference)
                        LOG.info("Listener Auto Release")
                    }
                }
            }
            set.removeAll(released)
            actions
        }
        // Callbacks run one after another; each finishes, including any suspension, before the
        // next starts.
        snapshot.asSequence().filterNotNull().forEach { fn ->
            try {
                fn(sender, args)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                LOG.error("Unhandled Exception in Listener", e)
            }
        }
    }

}
