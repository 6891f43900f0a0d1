package jp.ne.gardatia.android.dialog

import jp.ne.gardatia.android.AppSystem

/**
 * Extension entry point that hands this AppSystem to ProgressDialogAPI.activate.
 */
fun AppSystem.startProgressDialogAPI() {
    ProgressDialogAPI.activate(this)
}
