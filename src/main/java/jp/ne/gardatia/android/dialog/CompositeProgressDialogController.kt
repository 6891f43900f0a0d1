/*
 * Shows one shared progress dialog fragment while any progress token is running and dismisses it
 * when the last one ends. The activity is held weakly, and each callback returns early once it is
 * gone. A start event records its token in progressTokenSet. It either creates the fragment from
 * the sender's title and that event's message, or shows the existing fragment again. A terminate
 * event removes the token.
 */
package jp.ne.gardatia.android.dialog

import android.app.Activity
import android.support.v4.app.FragmentActivity
import java.lang.ref.WeakReference
import jp.ne.gardatia.android.AndroidText
import jp.ne.gardatia.logger.Loggers

/**
 *
 * ProgressDialog Controller
 *
 */
class CompositeProgressDialogController(activity: FragmentActivity,
                                             val fragmentTag: String,
                                             val fragmentFactory: (title: AndroidText, progressMessage: AndroidText, activity: Activity) -> ProgressDialogFragment):
        ProgressDialogController {
    companion object {
        val LOG = Loggers.Logger(CompositeProgressDialogController::class)
    }

    val ref = WeakReference<FragmentActivity>(activity)
    var fragment: ProgressDialogFragment? = null
        private set
    /**
     * Outstanding tokens; a sender started twice is counted once and keeps its latest args.
     */
    val progressTokenSet = mutableMapOf<ProgressToken, ProgressArgs>()

    /**
     * When a progress is started
     */
    override fun onStartedProgress(sender: ProgressToken, args: ProgressArgs) {
        LOG.error("OnStartProgress")
        val activity = ref.get() ?: return

        if (fragment == null) {
            fragment = fragmentFactory(sender.title, args.message, activity).also {
                it.show(activity.supportFragmentManager, fragmentTag)
                LOG.error("Show")
            }
        } else {
            fragment?.also {
                // An existing fragment is shown again only when its showsDialog flag is false.
                if (!it.showsDialog) {
                    it.show(activity.supportFragmentManager, fragmentTag)
                    LOG.error("Show")
                }
            }
        }

        progressTokenSet[sender] = args
    }

    /**
     * When a progress is updated
     */
    @Suppress("UNUSED_PARAMETER")
    override fun onUpdatedProgress(sender: ProgressToken, args: ProgressArgs) {
        ref.get() ?: return
    }

    /**
     * When a progress is terminated
     */
    override fun onTerminatedProgress(sender: ProgressToken, args: ProgressArgs) {
        LOG.error("OnStopProgress")
        ref.get() ?: return

        progressTokenSet.remove(sender)
        // Dismissal waits until every started token has been terminated.
        if (progressTokenSet.isEmpty()) {
            fragment?.dismiss()
            fragment = null
            LOG.error("Dismiss")
        }
    }
}
