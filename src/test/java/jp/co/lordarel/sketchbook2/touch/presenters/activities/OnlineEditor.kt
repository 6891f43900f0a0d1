package jp.co.lordarel.sketchbook2.touch.presenters.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.DialogFragment
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.lordarel.sketchbook2.touch.R
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunicationContainer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.MachineStandIn
import java.time.Duration

/** Test steps shared by the calendar and serial editor tests: the editor online from the start screen. */
internal object OnlineEditor {

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(10)
        }
    }

    fun views(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    /** The shown view with this text or content description. */
    fun labelled(a: Activity, label: String): View = views(a.window.decorView)
        .first { it.isShown && ((it is TextView && it.text.toString() == label) || it.contentDescription?.toString() == label) }

    /** Holds a finger on the view at (at, at) for the given time. */
    fun hold(v: View, millis: Long, at: Float = 1f) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at, at, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, at, at, 0))
        idle()
    }

    /** Start screen → Administrator → Online (the machine stand-in) → editor, with a new text field selected. */
    fun open(): EditFileActivity {
        // Robolectric's legacy spinner calls onItemSelected on every setSelection; a device only on a change.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // A link an earlier test closed takes the app a few sensor rounds to notice
        until { !GlobalMBCommunication.I().isOnline }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btnModeAdministrator)!!.performClick()
        idle()
        (main.supportFragmentManager.findFragmentByTag("showDialogFragment") as DialogFragment)
            .dialog!!.findViewById<View>(R.id.btn_online)!!.performClick()
        val editor = Robolectric.buildActivity(EditFileActivity::class.java, started(main, 1)).setup().get()
        until { editor.wasCreated }
        editor.findViewById<View>(R.id.btnAddFieldTextNormal)!!.performClick()
        idle()
        hold(editor.findViewById(R.id.edit_preview_area)!!, 50, 200f)
        until { editor.viewModel!!.hasSelectedField() }
        return editor
    }

    /** Closes the link and the stand-in, and waits until the app has noticed, so later tests start offline. */
    fun close(machine: MachineStandIn) {
        GlobalMBCommunicationContainer.clearAndClose()
        machine.close()
        until { !GlobalMBCommunication.I().isOnline }
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    /** The intent the activity started for this request code. */
    fun started(a: Activity, requestCode: Int): Intent {
        until { shadowOf(a).peekNextStartedActivityForResult() != null }
        val s = shadowOf(a).nextStartedActivityForResult
        check(s.requestCode == requestCode) { "request ${s.requestCode}" }
        return s.intent
    }

    /** Opens the calendar or serial screen from the editor's sub-controller button. */
    fun <T : Activity> screen(editor: EditFileActivity, button: Int, type: Class<T>, requestCode: Int): Pair<T, Intent> {
        labelled(editor, editor.getString(button)).performClick()
        val intent = started(editor, requestCode)
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return screen to intent
    }

    /** Presses OK or Close and hands the screen's result back to the editor. Returns the result code. */
    fun finish(editor: EditFileActivity, screen: Pair<Activity, Intent>, button: Int): Int {
        val a = screen.first
        labelled(a, a.getString(button)).performClick()
        until { a.isFinishing }
        shadowOf(editor).receiveResult(screen.second, shadowOf(a).resultCode, shadowOf(a).resultIntent)
        idle()
        return shadowOf(a).resultCode
    }
}
