/*
 * Tracks running progress operations and relays their start, update and termination to the
 * controller of each resumed activity that implements ProgressDialogControllerSource, then to
 * three public listeners. activate hooks activity lifecycle events: a resume registers that
 * activity's controller and replays every active progress to it, while pause and
 * save-instance-state drop it. startProgress runs a block under a ProgressToken inside
 * worker.commit and keeps the latest ProgressArgs per token so that activities resuming later can
 * catch up. Termination fires from a finally block, and updates arrive through
 * fireTokenUpdateEventOnAnyThread, which also goes through worker.commit.
 */
package jp.ne.gardatia.android.dialog

import android.app.Activity
import android.os.Bundle
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import jp.ne.gardatia.android.AndroidText
import jp.ne.gardatia.android.AppSystem
import jp.ne.gardatia.android.activitylist.WeakActivityMap
import jp.ne.gardatia.android.androidTextOf
import jp.ne.gardatia.listener.ListenerToken
import jp.ne.gardatia.listener.SuspendListener
import jp.ne.gardatia.logger.Loggers
import jp.ne.gardatia.worker.mainWorkerScope
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.SupervisorJob

/**
 * checkAndAlert logs an alert once the number of held controllers reaches this value; by default
 * that is 10.
 */
class ProgressDialogControlSignalSource(val activityHoldAlertThreshold: Int = 10) {
    private val LOG = Loggers.Logger(ProgressDialogControlSignalSource::class)

    /**
     * Parent of every token's deferred. Because it is a SupervisorJob, one failed deferred does
     * not cancel the others.
     */
    private val serviceJob = SupervisorJob()
    private val worker = mainWorkerScope.createWorkerScope("ProgressDialogControlSignalSource")

    // 再開中のアクティビティごとのコントローラ
    private val resumedActivityMap = WeakActivityMap<ProgressDialogController>()

    /**
     * Holds the latest args for each token. An entry is added at start, overwritten on each update
     * and removed at termination.
     */
    private val activeProgressTokenMap = mutableMapOf<ProgressToken, ProgressArgs>()

    /**
     * Each reference holds the current registration for one lifecycle event.
     */
    private val onResumedToken = AtomicReference(ListenerToken.EMPTY)
    private val onPausedToken = AtomicReference(ListenerToken.EMPTY)
    private val onSavedToken = AtomicReference(ListenerToken.EMPTY)

    val onStartProgress = SuspendListener<ProgressToken, ProgressArgs>()
    val onUpdateProgress = SuspendListener<ProgressToken, ProgressArgs>()
    val onTerminateProgress = SuspendListener<ProgressToken, ProgressArgs>()

    fun activate(system: AppSystem) {
        val events = AppSystem.activityLifecycleEventSource

        // getAndSet swaps in the new registration and disposes the previous one, so repeated
        // activate calls keep one registration per event.
        onResumedToken.getAndSet(
            events.onResumed.register(::onActivityResumed)
        ).dispose()

        onPausedToken.getAndSet(
            events.onPaused.register(::onActivityPaused)
        ).dispose()

        onSavedToken.getAndSet(
            events.onSaveInstanceState.register(::onActivitySaved)
        ).dispose()
    }

    private fun onActivityResumed(sender: Activity, noargs: Unit) {
        if (sender !is ProgressDialogControllerSource) {
            return
        }

        // The factory is passed to putAsToken, and the second component of its result is used as
        // this activity's controller.
        val (_, controller) = try {
            resumedActivityMap.putAsToken(sender, sender::getProgressDialogController)
        }
        catch (ex: Throwable) {
            LOG.error("Unhandled Exception", ex)
            return
        }

        // アクティビティの再開時に保存済みの進捗をコントローラに伝搬する.
        activeProgressTokenMap.forEach { (token, args) ->
            try {
                // Stored args may come from an update, for example rate 0.5 with the flag false,
                // yet they are still delivered through onStartedProgress.
                controller.onStartedProgress(token, args)
            }
            catch (ex: Throwable) {
                LOG.error("Unhandled Exception", ex)
            }
        }

        checkAndAlert()
    }

    private fun onActivityPaused(sender: Activity, noargs: Unit) {
        LOG.error("OnPaused")
        if (sender !is ProgressDialogControllerSource) {
            return
        }

        // Once removed, this activity's controller gets no further start, update or terminate
        // calls.
        resumedActivityMap.removeKey(sender)

        checkAndAlert()
    }

    private fun onActivitySaved(sender: Activity, args: Bundle) {
        LOG.error("OnSaved")
        if (sender !is ProgressDialogControllerSource) {
            return
        }

        LOG.error("TRY REMOVE")
        resumedActivityMap.removeKey(sender)

        checkAndAlert()
    }

    private fun checkAndAlert() {
        val hachcount = resumedActivityMap.size
        // With the threshold at 10, a count of 10 logs an alert and a count of 9 does not; nothing
        // else happens either way.
        if (hachcount >= activityHoldAlertThreshold) {
            LOG.error("(ALERT) The counts of Hold activities over the threshold: (Actual=${hachcount},  Threshold=${activityHoldAlertThreshold})")
        }
    }

    /**
     * 進捗状況の表示・解除を制御します.
     *
     * コンポーネント間での連携を考慮しているため, 2つの進捗状況が同時処理されることがあるので, 他コンポーネントのエラー処理・キャンセル処理には配慮してください.
     */
    suspend fun <R> startProgress(
        tags: List<String>,
        title: () -> AndroidText,
        message: () -> AndroidText,
        block: suspend ProgressToken.() -> R
    ): R {
        // The whole body, including the caller's block, runs inside worker.commit.
        return worker.commit {
            val deferred = CompletableDeferred<Unit>(serviceJob)
            val token = ProgressToken(
                this@ProgressDialogControlSignalSource,
                deferred,
                tags,
                title()
            )
            try {
                // message is evaluated once here, and title once at token creation.
                fireTokenStartEvent(token, message())
                val result = block(token)
                deferred.complete(Unit)
                return@commit result
            }
            catch (ex: Throwable) {
                if (ex is CancellationException) {
                    // The deferred is cancelled with the same exception. The completeExceptionally
                    // that follows then has no effect, because a deferred can complete only once.
                    deferred.cancel(ex)
                }
                deferred.completeExceptionally(ex)
                throw ex
            }
            finally {
                // Termination fires on success, failure and cancellation alike.
                fireTokenTerminateEventExceptionSafe(token)
            }
        }
    }

    /**
     * The message lambda is evaluated inside commit, not on the caller's side.
     */
    internal suspend fun fireTokenUpdateEventOnAnyThread(token: ProgressToken, message: () -> AndroidText, rate: Float) {
        worker.commit {
            fireTokenUpdateEvent(token, message(), rate)
        }
    }

    private suspend fun fireTokenStartEvent(token: ProgressToken, message: AndroidText) {
        val args = ProgressArgs(
            message,
            0f,
            true
        )

        // Start args carry rate 0 and the flag set to true.
        activeProgressTokenMap[token] = args

        // Start処理のコントローラ分配先はすべてのResumedActivity
        resumedActivityMap.values.forEach { controller ->
            try {
                controller.onStartedProgress(token, args)
            }
            catch (ex: Throwable) {
                LOG.error("Unhandled Exception", ex)
            }
        }

        onStartProgress(token, args)
    }

    private suspend fun fireTokenUpdateEvent(token: ProgressToken, message: AndroidText, rate: Float) {
        // Clamps the rate to 0..1: 1.5 becomes 1, -0.2 becomes 0, and 0.4 stays 0.4.
        val clampedRate = min(max(0f, rate), 1f)
        val args = ProgressArgs(
            message,
            clampedRate,
            false
        )

        activeProgressTokenMap[token] = args

        // Update処理のコントローラ分配先はすべてのResumedActivity
        resumedActivityMap.values.forEach { controller ->
            try {
                controller.onUpdatedProgress(token, args)
            }
            catch (ex: Throwable) {
                LOG.error("Unhandled Exception", ex)
            }
        }

        // Listeners run after every controller. Unlike the controller calls, this call has no try
        // block around it.
        onUpdateProgress(token, args)
    }

    private suspend fun fireTokenTerminateEventExceptionSafe(token: ProgressToken) {
        // Removed before notifying, so this token is no longer replayed to activities that resume
        // afterwards.
        activeProgressTokenMap.remove(token)

        // Fixed final args: the text "Complete", rate 1 and the flag false.
        val args = ProgressArgs(
            androidTextOf("Complete"),
            1f,
            false
        )

        // Terminate処理のコントローラ分配先はすべてのResumedActivity
        resumedActivityMap.values.forEach { controller ->
            try {
                controller.onTerminatedProgress(token, args)
            }
            catch (ex: Throwable) {
                LOG.error("Unhandled Exception", ex)
            }
        }

        onTerminateProgress(token, args)
    }
}
