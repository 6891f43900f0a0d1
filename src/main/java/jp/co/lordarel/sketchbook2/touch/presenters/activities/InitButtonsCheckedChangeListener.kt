/*
 * Singleton checked-change listener with an empty callback; toggling a button triggers nothing
 * here.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

import android.widget.CompoundButton

internal object InitButtonsCheckedChangeListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
    }
}
