/*
 * Guards one connection's lifecycle with a shared state walker over DISCONNECT, CONNECTING,
 * CONNECT, DISCONNECTING and COMMUNICATING, so connect, disconnect and communicate requests do not
 * run over each other. Each entry point first loops on a guarded tryWalk into its working state.
 * While another operation holds a state it can wait out, it yields the thread and retries;
 * otherwise it returns early. It then runs its work and walks to an end state from a finally or
 * catch path. Connecting enables the excluder and registers an abort listener, and disconnecting
 * disables the excluder and drops those listeners. A software connection state of UNAVAILABLE runs
 * abort, which notifies the listeners and ends in DISCONNECT.
 */
package jp.co.lordarel.communication

import jp.ne.gardatia.common.StateWalker
import jp.ne.gardatia.common.createStateWalker
import jp.ne.gardatia.listener.ListenerToken
import jp.ne.gardatia.listener.SuspendListener
import jp.ne.gardatia.logger.Logger
import jp.ne.gardatia.logger.Loggers

/**
 * The excluder's enableExclusion result decides which connect callback runs, and disableExclusion
 * is called on every disconnect that gets past its gate.
 */
class BlockingConnectionKit(val excluder: BaseExcluder) {

    /**
     * Single state shared by every entry point, starting at DISCONNECT; all transitions go through
     * tryWalk on it.
     */
    private val walker: StateWalker<State> = createStateWalker(State.DISCONNECT)

    /**
     * Volatile because purgeListener swaps in a whole new object, and abort must see the current
     * one on whichever thread reports the state change.
     */
    @Volatile
    private var onAbort: SuspendListener<BlockingConnectionKit, Unit> = SuspendListener()

    /**
     * A term or start entry gives false whatever its value, so only a non-boundary CONNECTING,
     * CONNECT or COMMUNICATING gives true.
     */
    fun isCommunicatable(): Boolean {
        val current = walker.current
        if (current.isTerm || current.isStart) return false
        return when (current.value) {
            State.CONNECTING, State.CONNECT, State.COMMUNICATING -> true
            else -> false
        }
    }

    /*
    State: all
     */
    suspend fun onSoftwareConnectionStateChanged(ev: SoftwareConnectionStateChangedEvent) {

        // Only UNAVAILABLE changes anything; the other three states leave the walker and listeners
        // untouched.
        when (ev.currentState) {

            SoftwareConnectionState.UNAVAILABLE -> abort()

            SoftwareConnectionState.CONNECTED ->
                /*
                Nothing
                 */
                Unit

            SoftwareConnectionState.ALREADY_CONNECTED ->
                /*
                Nothing
                 */
                Unit

            SoftwareConnectionState.NOT_CONNECTED ->
                /*
                Nothing
                 */
                Unit

        }

    }

    /*
    State: Disconnected -> Connecting
    [Blocking Function, Use Case 1]
     */
    private fun onWalkToConnecting(block: () -> Boolean) {

        // From DISCONNECTING or DISCONNECT the thread yields and tries again; any other value
        // means a connection exists or is being made, so block never runs.
        while (true) {
            val succeeded = walker.tryWalk(lower = State.DISCONNECT, future = State.CONNECTING)
            if (succeeded) break

            val current = walker.current
            if (current.isTerm) return

            when (current.value) {
                State.DISCONNECTING, State.DISCONNECT ->
                    /*
                    Retry
                     */
                    Thread.yield()
                else ->
                    return
            }
        }

        // A throwing block walks back to DISCONNECT before rethrowing, so the kit is not left in
        // CONNECTING.
        val connected = try {
            block.invoke()
        } catch (throwable: Throwable) {
            walker.tryWalk(future = State.DISCONNECT)
            throw throwable
        }

        /*
        Connected Or Disconnected
         */
        walker.tryWalk(future = if (connected) State.CONNECT else State.DISCONNECT)

    }

    /*
    State: Connected -> Disconnecting
    [Blocking Function, Use Case 2]
     */
    private fun onWalkToDisconnecting(block: () -> Unit) {

        // Waits out CONNECTING and COMMUNICATING until CONNECT can be left; from DISCONNECTING or
        // DISCONNECT there is nothing to close.
        while (true) {
            val succeeded = walker.tryWalk(lower = State.CONNECT, future = State.DISCONNECTING)
            if (succeeded) break

            val current = walker.current
            if (current.isTerm) return

            when (current.value) {
                State.CONNECTING, State.CONNECT, State.COMMUNICATING ->
                    /*
                    Retry
                     */
                    Thread.yield()
                else ->
                    return
            }
        }

        // The finally walks to DISCONNECT even when block throws.
        try {
            block.invoke()
        } finally {
            walker.tryWalk(future = State.DISCONNECT)
        }

    }

    /*
    State: Connected -> Communicating
    [Blocking Function, Use Case 3]
     */
    private fun <R> onWalkToCommunicating(block: () -> R): R? {

        // Returns null without running block when no connection can be reached, so with a nullable
        // R a null result is ambiguous.
        while (true) {
            val succeeded = walker.tryWalk(lower = State.CONNECT, future = State.COMMUNICATING)
            if (succeeded) break

            val current = walker.current
            if (current.isTerm) return null

            when (current.value) {
                State.CONNECTING, State.CONNECT, State.COMMUNICATING ->
                    /*
                    Retry
                     */
                    Thread.yield()
                else ->
                    return null
            }
        }

        return try {
            block.invoke()
        } finally {
            // Goes back to CONNECT, not DISCONNECT, so the next communicate or disconnect can pass
            // its gate.
            walker.tryWalk(future = State.CONNECT)
        }

    }

    /*
    State: Disconnected -> Connecting
     */
    suspend fun tryConnectSuspending(
        didConnect: () -> Unit,
        didNotConnect: (SoftwareConnectionState) -> Unit,
        onAbort: suspend (BlockingConnectionKit, Unit) -> Unit
    ): ListenerToken? {

        // Same gate as onWalkToConnecting, but a failed gate returns a null token.
        while (true) {
            val succeeded = walker.tryWalk(lower = State.DISCONNECT, future = State.CONNECTING)
            if (succeeded) break

            val current = walker.current
            if (current.isTerm) return null

            when (current.value) {
                State.DISCONNECTING, State.DISCONNECT ->
                    /*
                    Retry
                     */
                    Thread.yield()
                else ->
                    return null
            }
        }

        // The token stays null unless the excluder reports CONNECTED. Connected defaults to true,
        // so ALREADY_CONNECTED still ends in CONNECT.
        var token: ListenerToken? = null
        var connected = true

        try {

            val excludeResult = excluder.enableExclusion()
            when (excludeResult) {

                // ALREADY_CONNECTED runs no callback and registers no listener, yet it reaches
                // CONNECT with a null token.
                SoftwareConnectionState.ALREADY_CONNECTED -> {
                }

                SoftwareConnectionState.CONNECTED -> {
                    // Callback exceptions are logged, not rethrown, so the walker still leaves
                    // CONNECTING.
                    try {
                        didConnect()
                    } catch (throwable: Throwable) {
                        LOG.error("Unhandled Exception", throwable)
                    }
                    // this.onAbort names the field, since the parameter shadows it; the returned
                    // token is for this registration.
                    token = this.onAbort.register(onAbort)
                }

                else -> {
                    // Any other result, such as NOT_CONNECTED or UNAVAILABLE, ends in DISCONNECT
                    // after didNotConnect.
                    connected = false
                    try {
                        didNotConnect(excludeResult)
                    } catch (throwable: Throwable) {
                        LOG.error("Unhandled Exception", throwable)
                    }
                }

            }

        } catch (throwable: Throwable) {
            // Callbacks catch their own errors, so this path is reached by throws from
            // enableExclusion and listener registration.
            walker.tryWalk(future = State.DISCONNECT)
            throw throwable
        }

        /*
        Connected Or Disconnected
         */
        walker.tryWalk(future = if (connected) State.CONNECT else State.DISCONNECT)

        return token

    }

    /*
    State: Connected -> Disconnecting
     */
    suspend fun tryDisconnectSuspending(willDisconnect: () -> Unit) {

        // CONNECTING, CONNECT and COMMUNICATING are all waited out, so a disconnect queues behind
        // a running connect or communicate.
        while (true) {
            val succeeded = walker.tryWalk(lower = State.CONNECT, future = State.DISCONNECTING)
            if (succeeded) break

            val current = walker.current
            if (current.isTerm) return

            when (current.value) {
                State.CONNECTING, State.CONNECT, State.COMMUNICATING ->
                    /*
                    Retry
                     */
                    Thread.yield()
                else ->
                    return
            }
        }

        try {
            try {
                willDisconnect()
            } catch (throwable: Throwable) {
                LOG.error("Unhandled Exception", throwable)
            }
            // Listeners are dropped even if disableExclusion throws, and the outer finally then
            // walks to DISCONNECT.
            try {
                excluder.disableExclusion()
            } finally {
                purgeListener()
            }
        } finally {
            walker.tryWalk(future = State.DISCONNECT)
        }

    }

    /*
    State: Connected -> Communicating
     */
    suspend fun <R> tryCommunicateSuspending(communicate: suspend () -> R): R? {

        // Callers get null from DISCONNECT, DISCONNECTING or a term state without communicate
        // running.
        while (true) {
            val succeeded = walker.tryWalk(lower = State.CONNECT, future = State.COMMUNICATING)
            if (succeeded) break

            val current = walker.current
            if (current.isTerm) return null

            when (current.value) {
                State.CONNECTING, State.CONNECT, State.COMMUNICATING ->
                    /*
                    Retry
                     */
                    Thread.yield()
                else ->
                    return null
            }
        }

        return try {
            communicate()
        } finally {
            // Returns to CONNECT even when communicate throws or is cancelled.
            walker.tryWalk(future = State.CONNECT)
        }

    }

    /*
    State: Connected -> Disconnecting, on software connection loss
     */
    private suspend fun abort() {

        // Keeps retrying while a communication is in progress, so an abort waits for an in-flight
        // communication to return to CONNECT. A connect in progress ends by itself (its failed
        // exclusion is what fires this abort, on the excluder's thread it waits for), so from
        // CONNECTING, DISCONNECTING, DISCONNECT or a terminal state it returns without invoking
        // listeners.
        while (true) {
            val succeeded = walker.tryWalk(lower = State.CONNECT, future = State.DISCONNECTING)
            if (succeeded) break

            val current = walker.current
            if (current.isTerm) return

            when (current.value) {
                State.CONNECT, State.COMMUNICATING ->
                    /*
                   Retry
                    */
                    Thread.yield()
                else ->
                    return
            }
        }

        // A listener failure is only logged. The purge runs after the invoke, so listeners
        // registered before this abort are not notified again by a later one.
        try {
            try {
                try {
                    onAbort.invoke(this, Unit)
                } catch (throwable: Throwable) {
                    LOG.error("Unhandled Exception on Abort", throwable)
                }
            } finally {
                purgeListener()
            }
        } finally {
            walker.tryWalk(State.DISCONNECT)
        }

    }

    /**
     * A fresh SuspendListener discards every registration at once, so tokens handed out earlier
     * belong to an object no longer in use.
     */
    private fun purgeListener() {
        onAbort = SuspendListener()
    }

    enum class State {
        DISCONNECT,
        CONNECTING,
        CONNECT,
        DISCONNECTING,
        COMMUNICATING
    }

    companion object {

        /**
         * Records exceptions from caller callbacks and abort listeners that are caught instead of
         * being rethrown.
         */
        private val LOG: Logger = Loggers.Logger(BlockingConnectionKit::class)

    }

}
