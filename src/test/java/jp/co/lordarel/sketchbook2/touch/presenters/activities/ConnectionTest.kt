/*
 * Drives MainActivity and EditFileActivity through going online against a MachineStandIn, over
 * Wi-Fi and over Bluetooth. On success the connected toast shows and the editor is set up with
 * values read from the machine. Cancelling, no answer or a failed connection ends in a message
 * with no editor, and a held machine gives its own toast. In the editor the tests cover menu
 * disconnect and reconnect, lamps following the machine, and release and recheck across background
 * and foreground. Connection work takes real time, so tests wait with await, and tearDown closes
 * every built screen.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

import android.app.AlertDialog
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v7.view.menu.ActionMenuItemView
import android.view.View
import android.widget.Spinner
import android.widget.ToggleButton
import java.time.Duration
import java.util.UUID
import jp.co.lordarel.sketchbook2.touch.R
import jp.co.lordarel.sketchbook2.touch.business.entities.constants.MachineModel
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogConnectionSelector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast
import standin.MachineStandIn

/**
 * Going online from the start screen (Wi-Fi and Bluetooth), the exclusion check, and the
 * connection jobs in the editor, against the machine stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class ConnectionTest {

    private lateinit var machine: MachineStandIn
    /**
     * Every controller built, in order, so tearDown can close them newest first.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        // Android creates the manifest's providers as the process starts, Robolectric on first use
        // only: the lifecycle provider starts ProcessLifecycleOwner, which AppSystem follows.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "jp.co.lordarel.sketchbook2.touch.lifecycle-trojan")
        // The machine's words and cells are preset before any screen starts, so the first
        // connection reads these values.
        machine = MachineStandIn.onLoopback()
        machine.setWord('R', 4000, 2)      // serial 1: format
        machine.setCell(1840, 'K'.code)    // calendar: year code 0
        machine.setWord('R', 29, 4)        // machine model no.
        machine.setWord('R', 8020, 1)      // BSD
        machine.setWord('D', 94, 7)        // MB-mode file no.
        machine.storeFile(0, "JOB", ByteArray(176))  // on the SD card: file 1, one field
    }

    @After
    fun tearDown() {
        // Newest first, so the editor closes before the start screen that opened it.
        screens.reversed().forEach { it.close() }
        idleFor(700)  // ProcessLifecycleOwner's delayed stop, so the next test starts the app anew
        // The app's connection is closed before the machine it talks to.
        GlobalMBCommunication.closeBlocking()
        machine.close()
        await { !GlobalMBCommunication.isOnline }  // the connection sensor has seen it closed
    }

    /**
     * Advances the main looper's clock by the given time, running whatever falls due.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper, its clock keeping up with real time, until [done] holds. */
    private fun await(timeoutMillis: Long = 15000, done: () -> Boolean) {
        // Every round sleeps 20 ms of real time, so the 15000 ms default allows no more than 750
        // rounds.
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            // Fails the test rather than looping forever when the condition never holds.
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Looper time and real time both move forward, so delayed main-thread tasks and the
            // connection's own threads both progress.
            idleFor(20)
            Thread.sleep(20)
        }
    }

    /** The start screen: Administrator, then Online in the online/offline dialog. */
    private fun goOnline(): MainActivity {
        // The controller joins screens before setup(), so tearDown closes it even if setup throws.
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup().get()
        main.findViewById<View>(R.id.btnModeAdministrator)!!.performClick()
        // Runs the click's posted work so the dialog fragment exists to be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("showDialogFragment") as DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.btn_online)!!.performClick()
        return main
    }

    /** The editor the start screen opens after the connected toast, set up with the machine's settings. */
    private fun editorOnline(main: MainActivity): EditFileActivity {
        // The start screen only records the editor's intent, and the test takes it from the
        // shadow.
        await { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(main.getString(R.string.msg_mb_connected), ShadowToast.getTextOfLatestToast())
        // Built from the very intent MainActivity started, so the editor gets its extras.
        val editor = Robolectric.buildActivity(EditFileActivity::class.java, shadowOf(main).nextStartedActivity)
            .also { screens += it }.setup().get()
        await { editor.wasCreated && editor.viewModel!!.btnMBModeChecked.get() }
        // These are the values setUp wrote. R4000 = 2 gives serial format 2, cell 1840 = 'K' the
        // first year code, and R29 = 4 with R8020 = 1 the model No2015_BSD. D530 reads 1 once
        // connected.
        assertEquals(2, Glb.I().serialSettings[0].format.code)
        assertEquals("K", Glb.I().calendarSettings.Y[0])
        assertEquals('F'.code, machine.cell(14200))  // the file map was loaded from the SD card: names
        assertEquals(1, machine.word('R', 1000))       // and field counts
        assertEquals(MachineModel.No2015_BSD, Glb.I().machineModelManager.model)
        assertEquals(1, machine.word('D', 530))
        return editor
    }

    /** The latest message dialog's text (Glb.msg). */
    private fun lastMessage() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message }?.toString()

    /** The drawable the editor's connection lamp shows. */
    private fun lamp(editor: EditFileActivity) = shadowOf(
        editor.window.decorView.findViewById<ActionMenuItemView>(R.id.menuConnectionDisplayLamp)!!.itemData.icon
    ).createdFromResId

    @Test
    fun onlineOverWifi() {
        editorOnline(goOnline())
    }

    /** Bluetooth on with two paired devices: the dialog lists them; the stand-in serves the first one's socket. */
    private fun pairedDialog(): DialogConnectionSelector {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        // The devices get addresses 00:11:22:33:44:50 and :51. The LinkedHashSet keeps MB-II
        // first, as the spinner must list it.
        val devices = listOf("MB-II", "Other").mapIndexed { i, name ->
            ShadowBluetoothDevice.newInstance("00:11:22:33:44:5$i").also { shadowOf(it).setName(name) }
        }
        shadowOf(adapter).setBondedDevices(LinkedHashSet(devices))
        // A socket for MB-II is made and its streams handed to the machine before going online.
        val socket = devices[0].createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
        machine.serveStream(shadowOf(socket).outputStreamSink, shadowOf(socket).inputStreamFeeder)
        val main = goOnline()
        // Runs pending work so the selector dialog is showing.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if no selector, or more than one, is showing.
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<DialogConnectionSelector>().single()
        val spinner = dialog.dialog!!.findViewById<Spinner>(R.id.spinner_connection_selector)!!
        assertEquals(listOf("MB-II", "Other"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        return dialog
    }

    @Test
    fun onlineOverBluetooth() {
        val dialog = pairedDialog()
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The dialog's activity is the start screen goOnline built.
        editorOnline(dialog.activity as MainActivity)
    }

    @Test
    fun bluetoothCancel() {
        val dialog = pairedDialog()
        val main = dialog.activity as MainActivity
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(main.getString(R.string.msg_con_not_abailable), lastMessage())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun anotherClientHoldsTheMachine() {
        // With D530 already 1, the app sees another client. It still starts the editor, with a
        // different toast.
        machine.setWord('D', 530, 1)
        val main = goOnline()
        await { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(main.getString(R.string.msg_another_client_connected), ShadowToast.getTextOfLatestToast())
        assertEquals(EditFileActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun noMachineAnswering() {
        // Closing the machine first leaves nothing to answer, and the message only appears once
        // the app gives up.
        machine.close()
        val main = goOnline()
        await { lastMessage() == main.getString(R.string.msg_con_not_abailable) }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun connectionFailuresEndInTheirMessages() {
        System.setProperty("mb.localAddress", "^$")  // Wi-Fi: no local address to send from
        val main = goOnline()
        val failed = main.getString(R.string.msg_failed_to_connect_mb)
        await { lastMessage() == failed }
        // This dialog is kept so the second wait can tell a new dialog apart from it, since both
        // carry the same text.
        val wifiFailure = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)  // Bluetooth: nothing paired
        // A second start screen, now with Bluetooth enabled but no device bonded.
        goOnline()
        await { ShadowAlertDialog.getLatestAlertDialog() !== wifiFailure && lastMessage() == failed }
        // Only the first start screen is checked for a started activity.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun disconnectAndConnectAgainFromTheMenu() {
        val editor = editorOnline(goOnline())
        shadowOf(editor).clickMenuItem(R.id.menuDisconnectFromMB)
        await { ShadowToast.getTextOfLatestToast() == editor.getString(R.string.msg_mb_disconnected) }
        // Disconnecting writes 0 to the machine's D530, and reconnecting sets it back to 1.
        assertEquals(0, machine.word('D', 530))
        assertEquals(R.drawable.menu_connection_lamp_off, lamp(editor))
        shadowOf(editor).clickMenuItem(R.id.menuConnectToMB)
        await { ShadowToast.getTextOfLatestToast() == editor.getString(R.string.msg_mb_connected) }
        assertEquals(1, machine.word('D', 530))
    }

    @Test
    fun periodicCheckLamps() {
        val editor = editorOnline(goOnline())
        val alarmLamp = editor.findViewById<ToggleButton>(R.id.btn_alarm)!!
        // D11 at 15 turns the alarm toggle on, and 0 turns it off again.
        machine.setWord('D', 11, 15)
        await { lamp(editor) == R.drawable.menu_connection_lamp_on && alarmLamp.isChecked }  // D[11] reads 15
        machine.setWord('D', 11, 0)
        await { !alarmLamp.isChecked }
        machine.close()
        // The wait is doubled to 30000 ms while the periodic check notices the machine is gone.
        await(30000) { lamp(editor) == R.drawable.menu_connection_lamp_off }
    }

    @Test
    fun backgroundReleasesAndForegroundChecksAgain() {
        val editor = editorOnline(goOnline())
        // Every screen is paused and stopped, which sends the app to the background. After the 700
        // ms idle, D530 must drop to 0.
        screens.forEach { it.pause().stop() }
        idleFor(700)
        await { machine.word('D', 530) == 0 }
        val toasts = ShadowToast.shownToastCount()
        // Only the newest screen, the editor, comes back.
        screens.last().restart().resume()
        await { ShadowToast.shownToastCount() > toasts }  // settings read again, then the connected toast
        assertEquals(editor.getString(R.string.msg_mb_connected), ShadowToast.getTextOfLatestToast())
        assertEquals(1, machine.word('D', 530))
    }
}
