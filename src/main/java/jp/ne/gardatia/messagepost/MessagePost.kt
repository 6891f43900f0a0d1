package jp.ne.gardatia.messagepost

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Message Post class for asynchronous executing
 */
abstract class MessagePost : CoroutineDispatcher() {

    /**
     * post Method
     *
     * `this method is thread safe`
     *
     * @param block Function0<Unit>
     */
    abstract fun post(block: () -> Unit)

    /**
     * dispatch
     *
     * @param context CoroutineContext
     * @param block Runnable
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // Coroutine resumptions go through post, so they share its queue and its rejection rules.
        post(block)
    }

    /**
     * just execute via Runnable being Thread.run interface.
     *
     * @param block Runnable
     */
    fun post(block: Runnable) {
        post { block.run() }
    }

    /**
     * post function
     * be exact like Handler.post
     *
     * @param args T being message
     * @param block Function1<T, Unit>
     * @param T being message Type
     */
    fun <T> post(args: T, block: (T) -> Unit) {
        // args is captured when posted, not when the block runs.
        post { block(args) }
    }
}
