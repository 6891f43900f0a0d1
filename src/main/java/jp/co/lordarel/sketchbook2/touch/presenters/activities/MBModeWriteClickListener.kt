/*
 * Handles a click that writes the edited file to the controller as its MB-mode file. Guard checks
 * run in order: marking abort, pre-commit check, alarm state, creation flag and online mode, and
 * any failing check returns without writing. The write itself runs behind a progress dialog,
 * through the global communication object without its connection check.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

import android.view.View

import jp.co.lordarel.sketchbook2.touch.R
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdRFactory
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdWFactory
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogProgress

internal class MBModeWriteClickListener(private val activity: EditFileActivity) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        if (activity.abortIfMarking()) return
        if (!activity.checkBeforeCommitMBFile(true)) return

        try {
            // A nonzero mbAlarm blocks the write and shows the reset-alarm message; a timeout
            // while reading it is reported through exceptionDetected.
            if (MBCmdRFactory.mbAlarm != 0x00.toChar()) {
                Glb.I().msg(R.string.msg_reset_alarm)
                return
            }
        } catch (e: MBTimeOutException) {
            activity.exceptionDetected(e)
            return
        }

        if (!activity.wasCreated) return
        if (!activity.checkConndectionModeOnline()) return

        activity.startProgress(DialogProgress(activity, Runnable {
            GlobalMBCommunication.I().doSomethingWithoutCheckingConnection(Runnable {
                try {
                    // The file is written as MB_MODE first, then marking file 256 is set; a
                    // timeout in either skips the completion message.
                    MBCmdWFactory.writeFileToSDCard(0xff, "MB_MODE", activity.viewModel!!.mbFile)
                    MBCmdWFactory.setMBModeFileMarkingFile(256)
                    Glb.I().msg(R.string.msg_set_file_mbmode_complete)
                } catch (e: MBTimeOutException) {
                    activity.exceptionDetected(e)
                }
            })
        }))
    }
}
