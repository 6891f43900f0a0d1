/*
 * When run, loads serial settings through the view model, passing a callback that shows them.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

class SerialSettingsRequiredRunnable internal constructor(private val activity: EditFileActivity) : Runnable {

    override fun run() {
        activity.viewModel!!.loadSerialSettings(Runnable { activity.showSerialSettings() })
    }
}
