/*
 * Wraps one fixed ProgressDialogController as a ProgressDialogControllerSource, returning that
 * same controller whatever token is passed.
 */
package jp.ne.gardatia.android.dialog

import jp.ne.gardatia.android.activitylist.WeakActivityToken

class ProgressDialogControllerSourceAdapter(
    val controller: ProgressDialogController
) : ProgressDialogControllerSource {
    private var _token: WeakActivityToken? = null
    val token: WeakActivityToken? get() = _token

    override fun getProgressDialogController(referenceToken: WeakActivityToken): ProgressDialogController {
        // Overwritten on every request; token stays null before the first.
        _token = referenceToken
        return controller
    }
}
