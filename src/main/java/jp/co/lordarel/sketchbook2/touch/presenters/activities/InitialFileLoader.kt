/*
 * Loads the starting file when the edit screen is set up. It reloads settings, prepares the
 * parameter editor and preview area, then reads either the controller's current file or the local
 * auto-save file into the activity's mbFileTmp. Afterwards it flags the activity as created and
 * starts a connection.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

import android.util.Log

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication
import jp.co.lordarel.sketchbook2.touch.presenters.activities.EditFileActivity.Companion.TAG
import jp.ne.gardatia.android.dialog.ProgressToken

internal class InitialFileLoader(private val activity: EditFileActivity) {

    suspend operator fun invoke(token: ProgressToken) {
        // Settings reload and editor and preview setup run outside the try, so a failure here
        // propagates instead of being logged.
        activity.viewModel!!.reloadSettings(null)
        activity.initParamEditor()
        activity.initPreviewArea()

        try {
            Log.d(TAG, "初期ファイル読込み開始")
            // The controller is read only when the global connection reports online and the
            // MB-mode button is checked; otherwise the local auto-save path is read.
            if (GlobalMBCommunication.I().isOnline && activity.viewModel!!.btnMBModeChecked.get()) {
                Log.d(TAG, "コントローラの最新ファイル読込み開始")
                activity.mbFileTmp = activity.model.readCurrentFromMB(activity.viewModel!!.getEventBus())
            } else {
                Log.d(TAG, "ローカルの自動保存ファイル読込み開始")
                activity.mbFileTmp = activity.model.readFromLocal(
                    Glb.I().autoSaveFilePath,
                    activity.viewModel!!.getEventBus()
                )
            }


            // afterReadFile runs only for a non-null result whose isPresent is true; null and
            // not-present results are only logged.
            activity.mbFileTmp?.apply {
                if (isPresent) {
                    Log.d(TAG, "!!! 初期ファイル読込み成功 !!!")
                    activity.afterReadFile()
                } else {
                    Log.d(TAG, "!!! 初期ファイルが空 !!!")
                }
            } ?: run {
                Log.d(TAG, "!!! 初期ファイルが空 !!!")
            }
            Log.d(TAG, "初期ファイル読込み終了")

        } catch (t: Throwable) {
            Log.e(TAG, "Unhandle Exception Caused", t)
        }

        Glb.I().post(Runnable { activity.wasCreated = true })
        activity.safeConnect()
    }
}
