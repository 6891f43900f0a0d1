/*
 * Returned by a listener's register, this token pins the weakly held action strongly; close or
 * dispose removes its entry and drops that pin so the action can be collected.
 */
package jp.ne.gardatia.listener

import jp.ne.gardatia.common.StateWalker

class ListenerToken internal constructor(ref: Any, unregister: () -> Unit) :
    AutoCloseable {

    companion object {
        /**
         * Token with nothing to unregister, pinning only Unit.
         */
        @JvmStatic
        val EMPTY = ListenerToken(Unit, {})
    }

    private enum class State { ALIVE }

    private val stateWalker = StateWalker<State>().also { it.tryWalk(State.ALIVE) }

    @Volatile
    private var unregister: (() -> Unit)? = unregister

    // Keeps the weakly registered action alive until the token is disposed.
    @Volatile
    private var strongReference: Any? = ref

    private inline fun onTerminate(crossinline block: () -> Unit) {
        if (stateWalker.tryTerminate()) {
            block()
        }
    }

    override fun close() = dispose()

    /**
     * The body runs only when tryTerminate returns true. It unregisters first, then clears both
     * fields.
     */
    fun dispose() = onTerminate {
        unregister!!.invoke()
        strongReference = null
        unregister = null
    }
}
