/*
 * Lets an activity supply its progress controller when given its WeakActivityToken.
 */
package jp.ne.gardatia.android.dialog

import jp.ne.gardatia.android.activitylist.WeakActivityToken

interface ProgressDialogControllerSource {
    fun getProgressDialogController(referenceToken: WeakActivityToken): ProgressDialogController
}
