/*
 * Keyboard listener whose shown and hidden callbacks have empty bodies, so keyboard visibility
 * changes trigger nothing.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

import jp.co.lordarel.sketchbook2.touch.presenters.views.DetectableKeyboardEventLayout

/**
 * システムキーボードのイベントをうけとるリスナ
 *
 */
internal class SystemKeyBoardEventListener : DetectableKeyboardEventLayout.KeyboardListener {

    override fun onKeyboardShown() {
    }

    override fun onKeyboardHidden() {
    }
}
