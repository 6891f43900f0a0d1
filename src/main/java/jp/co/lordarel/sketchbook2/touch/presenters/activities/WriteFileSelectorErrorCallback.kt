/*
 * Error callback for the MB write-file selector: casts the sender to DialogFragment and has Glb
 * show it; a non-DialogFragment sender throws ClassCastException.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

import android.support.v4.app.DialogFragment

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors.DialogWriteFileSelectorMB

internal object WriteFileSelectorErrorCallback : DialogWriteFileSelectorMB.CallbackToShowOnError {

    override fun accept(sender: DialogWriteFileSelectorMB) {
        Glb.I().showDialogFragment(sender as DialogFragment)
    }
}
