/*
 * Fans an event out to callbacks that are held only weakly, so each one stays registered only
 * while the ListenerToken returned by register is reachable. register and token disposal edit the
 * list under one lock. invoke snapshots the live callbacks and prunes collected ones under that
 * lock, then calls them outside it.
 */
package jp.ne.gardatia.listener

import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import jp.ne.gardatia.logger.Loggers
import kotlin.concurrent.withLock

class Listener<SENDER : Any, ARGS : Any> : (SENDER, ARGS) -> Unit {
    companion object {
        private val LOG = Loggers.Logger(Listener::class)
    }

    private val lock = ReentrantLock()

    // Actions are held weakly; the returned ListenerToken keeps them reachable.
    private val set = ArrayList<WeakReference<ListenAction<SENDER, ARGS>>>()

    fun register(action: ListenAction<SENDER, ARGS>): ListenerToken {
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
     * WeakReference keeps Object identity equality, so this removes only the entry created for
     * that token, even if the same action was registered twice.
     */
    private fun unregister(key: WeakReference<*>) {
        lock.lock()
        try {
            set.remove(key)
        } finally {
            lock.unlock()
        }
    }

    private fun tokenOf(key: WeakReference<*>, action: ListenAction<SENDER, ARGS>): ListenerToken {
        return ListenerToken(action) { unregister(key) }
    }

    /**
     * Calling outside the lock lets a callback register or dispose on this listener without
     * blocking other threads; a callback disposed after the snapshot still runs for this event.
     */
    override fun invoke(sender: SENDER, args: ARGS) {
        val snapshot = lock.withLock {
            val released = mutableListOf<WeakReference<ListenAction<SENDER, ARGS>>>()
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
        snapshot.asSequence().filterNotNull().forEach { fn ->
            try {
                fn(sender, args)
            } catch (e: Throwable) {
                LOG.error("Unhandled Exception in Listener", e)
            }
        }
    }

}
