/*
 * When run, loads calendar settings through the view model, passing a callback that shows them.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

class CalendarSettingsRequiredRunnable internal constructor(private val activity: EditFileActivity) : Runnable {

    override fun run() {
        activity.viewModel!!.loadCalendarSettings(Runnable { activity.showCalendarSettings() })
    }
}
