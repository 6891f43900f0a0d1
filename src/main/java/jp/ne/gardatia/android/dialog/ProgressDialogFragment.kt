/*
 * Shows a non-cancelable spinner ProgressDialog whose title and message are injected after
 * construction. inject sets both and returns the fragment for chaining. onSaveInstanceState stores
 * them in a nested Bundle, and onCreate reads them back before onCreateDialog builds the dialog
 * from them.
 */
package jp.ne.gardatia.android.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.app.DialogFragment

import jp.co.lordarel.sketchbook2.touch.business.utilities.StyleUtl
import jp.ne.gardatia.android.AndroidText
import jp.ne.gardatia.common.fullNameOf
import jp.ne.gardatia.common.injectable
import jp.ne.gardatia.common.nameOf

open class ProgressDialogFragment : DialogFragment() {
    companion object {
        private val BUNDLE_KEY = ProgressDialogFragment::class.fullNameOf()
    }

    var title: AndroidText by injectable()
        internal set

    var message: AndroidText by injectable()
        internal set

    fun inject(title: AndroidText, message: AndroidText): ProgressDialogFragment {
        this.title = title
        this.message = message
        return this
    }

    private fun restoreFrom(parent: Bundle?) {
        // The returns exit restoreFrom itself, because apply is inline. If the title is missing,
        // nothing is restored. If only the message is missing, the title is restored but the
        // message is not.
        parent?.getBundle(BUNDLE_KEY)?.apply {
            title = getParcelable<AndroidText>(this@ProgressDialogFragment::title.nameOf()) ?: return
            message = getParcelable<AndroidText>(this@ProgressDialogFragment::message.nameOf()) ?: return
        }
    }

    private fun saveTo(parent: Bundle) {
        // The values go in their own Bundle under the class's full name, keyed by property name,
        // so they stay apart from the entries written by super.
        parent.putBundle(BUNDLE_KEY, Bundle().apply {
            putParcelable(this@ProgressDialogFragment::title.nameOf(), title)
            putParcelable(this@ProgressDialogFragment::message.nameOf(), message)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here for the fragment and again in onCreateDialog for the dialog.
        isCancelable = false
        restoreFrom(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = ProgressDialog(activity ?: throw IllegalStateException("Missing Activity"), StyleUtl.versionStyle()).apply {
        setTitle(title)
        setMessage(message)
        setProgressStyle(ProgressDialog.STYLE_SPINNER)
        setCancelable(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveTo(outState)
    }
}
