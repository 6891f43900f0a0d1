/*
 * Tests the editor's machine-file menu against a MachineStandIn on loopback. It covers reading a
 * listed file, reading after the link drops, opening the machine's current file, writing under a
 * new name, and refusing a bad name. Each test saves its fields as the autosave file, clicks
 * Administrator and then Online on the start screen, and builds the editor from the intent started
 * with request code 1. Dialogs are looked up under the "showDialogFragment" tag. Work that OK
 * starts is awaited through its toast with OnlineEditor.until, which polls the main looper for up
 * to 30 s.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

import android.app.AlertDialog
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import jp.co.lordarel.sketchbook2.touch.R
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication
import jp.co.lordarel.sketchbook2.touch.business.factories.MBFieldFactory
import jp.co.lordarel.sketchbook2.touch.business.utilities.PropertiesWriter
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile
import jp.co.lordarel.sketchbook2.touch.presenters.activities.OnlineEditor.idle
import jp.co.lordarel.sketchbook2.touch.presenters.activities.OnlineEditor.started
import jp.co.lordarel.sketchbook2.touch.presenters.activities.OnlineEditor.until
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors.DialogFileSelectorMB
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors.DialogWriteFileSelectorMB
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.MachineStandIn
import java.nio.ByteBuffer

/** The editor's machine-file menu, online from the start, with the machine stand-in holding files. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class MachineFilesTest {

    /**
     * A new MachineStandIn for each test, so files stored in one test never reach the next.
     */
    private lateinit var machine: MachineStandIn

    @Before
    fun setUp() {
        machine = MachineStandIn.onLoopback()
    }

    /**
     * Runs even after a failed test, so the link is closed and the app reports offline before the
     * next test opens the editor.
     */
    @After
    fun tearDown() = OnlineEditor.close(machine)

    /** A text field's 176-byte machine record */
    private fun record(text: String, x: Float): ByteArray = ByteBuffer.allocate(176).put(text.toByteArray())
        .putFloat(116, x).putFloat(120, 5f).putFloat(124, 3f).putFloat(128, 3f).putFloat(132, 100f).array()

    /** Start screen (the fields autosaved on the device) → Administrator → Online → the editor, set up. */
    private fun openEditorOnline(vararg autosaved: ByteArray): EditFileActivity {
        // Makes a spinner call its listener only when the selection changes; OnlineEditor.close
        // clears the property again.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each autosaved record becomes a field through MBFieldFactory; with no records the list
        // is empty and the editor starts with an empty file.
        val fields = ArrayList(autosaved.map { MBFieldFactory.createField(it) })
        // Saved as file 0 at the autosave path, which the editor loads at start-up, so each test
        // controls the starting fields.
        PropertiesWriter.saveAsPpgFile(Glb.I().autoSaveFilePath, MBFile(0, fields), 0)
        main.findViewById<View>(R.id.btnModeAdministrator)!!.performClick()
        // Lets the click post the mode dialog before it is looked up by tag.
        idle()
        (main.supportFragmentManager.findFragmentByTag("showDialogFragment") as DialogFragment)
            .dialog!!.findViewById<View>(R.id.btn_online)!!.performClick()
        // started waits for MainActivity to start an activity for result and fails unless the
        // request code is 1; the editor is built from that intent and made visible.
        val editor = Robolectric.buildActivity(EditFileActivity::class.java, started(main, 1)).setup().visible().get()
        // Polls until the editor reports it was created, failing with "timed out" after 30 s.
        until { editor.wasCreated }
        return editor
    }

    /**
     * Waits until the fragment under the shared tag has type T, then returns it; reified T lets
     * the is-check test the type at run time.
     */
    private inline fun <reified T : DialogFragment> EditFileActivity.shown(): T {
        until { supportFragmentManager.findFragmentByTag("showDialogFragment") is T }
        return supportFragmentManager.findFragmentByTag("showDialogFragment") as T
    }

    /**
     * The two !! make a missing dialog or view fail the test at once.
     */
    private fun <T : View> DialogFragment.view(id: Int): T = dialog!!.findViewById<T>(id)!!

    /** Presses OK and waits for the toast that ends the work it starts */
    private fun ok(dialog: DialogFragment): CharSequence? {
        // Drops earlier toasts, so the wait below sees only a toast raised after this press.
        ShadowToast.reset()
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waiting on the toast rather than the click also covers work that finishes after the
        // click returns.
        until { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * The raw record bytes of each field in the editor's file, in list order.
     */
    private fun EditFileActivity.fields() = viewModel!!.mbFile.mbFields.map { it.mbDataBytes }

    private fun assertFields(editor: EditFileActivity, vararg records: ByteArray) {
        val fields = editor.fields()
        // The count is checked first, so extra fields fail the test and the indexed loop never
        // runs past the list.
        assertEquals(records.size, fields.size)
        records.forEachIndexed { i, r -> assertArrayEquals(r, fields[i]) }
    }

    @Test
    fun readDialogListsTheMachineFilesAndOpensOne() {
        val a1 = record("A1", 10f)
        val b2 = record("B2", 20f)
        // Slots 0 and 2 hold files; the list names each one with its slot plus one, zero-padded to
        // three digits, so they become F001_FIRST and F003_ABC.
        machine.storeFile(0, "FIRST", record("X", 1f))
        machine.storeFile(2, "ABC", a1, b2)
        val editor = openEditorOnline()

        shadowOf(editor).clickMenuItem(R.id.menuReadFileFromMB)
        val dialog = editor.shown<DialogFileSelectorMB>()
        val files = dialog.view<Spinner>(R.id.spinner_file_selector_mb)
        // Only slots holding a file are listed, so slot 1 has no entry.
        assertEquals(listOf("F001_FIRST", "F003_ABC"), (0 until files.count).map { files.getItemAtPosition(it) })
        // Position 1 is F003_ABC, the file with two fields.
        files.setSelection(1)
        assertEquals(editor.getString(R.string.msg_succeeded_to_read_file), ok(dialog))
        assertFields(editor, a1, b2)
        // The opened file is the machine's current file, with its field count
        assertEquals(2, machine.word('R', 9999))
    }

    @Test
    fun readAfterTheLinkDropsEndsWithTheFailureToast() {
        // A stored file gives the read dialog something to list.
        machine.storeFile(0, "FIRST", record("X", 1f))
        val editor = openEditorOnline() // the start-up file is empty

        shadowOf(editor).clickMenuItem(R.id.menuReadFileFromMB)
        val dialog = editor.shown<DialogFileSelectorMB>()
        GlobalMBCommunication.closeBlocking() // the link drops, as leaving the app drops it
        // Waits until the app has seen the link close, so OK runs while offline.
        until { !GlobalMBCommunication.isOnline }
        ShadowToast.reset()
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Two toasts follow the reset, and the latest one must be the read failure.
        until { ShadowToast.shownToastCount() == 2 }
        assertEquals(editor.getString(R.string.msg_failed_to_read_file), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun currentFileOfTheMachineOpens() {
        val c1 = record("C1", 30f)
        // Slot 255 named MB_MODE is the file that the latest-file menu reads, with no dialog in
        // between.
        machine.storeFile(255, "MB_MODE", c1)
        val editor = openEditorOnline()

        ShadowToast.reset()
        shadowOf(editor).clickMenuItem(R.id.menuReadLatestFileFromMB)
        until { ShadowToast.getLatestToast() != null }
        assertEquals(editor.getString(R.string.msg_succeeded_to_read_file), ShadowToast.getTextOfLatestToast())
        assertFields(editor, c1)
    }

    @Test
    fun editedFileWrittenToASlotUnderANewNameIsListedAndReadsBack() {
        val editor = openEditorOnline(record("W1", 12f), record("W2", 24f))
        // The two autosaved records as the editor holds them, kept to compare after the round
        // trip.
        val written = editor.fields()
        assertEquals(2, written.size)

        shadowOf(editor).clickMenuItem(R.id.menuSaveFileToMB)
        val dialog = editor.shown<DialogWriteFileSelectorMB>()
        // Position 4 is listed afterwards as F005, following the same slot-plus-one naming.
        dialog.view<Spinner>(R.id.spinner_file_names).setSelection(4)
        dialog.view<EditText>(R.id.tbox_file_name).setText("NEW-1")
        assertEquals(editor.getString(R.string.msg_file_saved_successfully), ok(dialog))
        // Emptying the editor means the final check passes only if the read really loaded the
        // written fields.
        editor.viewModel!!.clearAllField()

        shadowOf(editor).clickMenuItem(R.id.menuReadFileFromMB)
        val read = editor.shown<DialogFileSelectorMB>()
        val files = read.view<Spinner>(R.id.spinner_file_selector_mb)
        // The MachineStandIn held no files before the write, so the new file is the only entry.
        assertEquals(listOf("F005_NEW-1"), (0 until files.count).map { files.getItemAtPosition(it) })
        // OK reads the first entry, which is the only one.
        assertEquals(editor.getString(R.string.msg_succeeded_to_read_file), ok(read))
        assertFields(editor, *written.toTypedArray())
    }

    @Test
    fun refusedNameShowsTheWriteDialogAgainWithItsError() {
        val editor = openEditorOnline(record("W1", 12f))

        shadowOf(editor).clickMenuItem(R.id.menuSaveFileToMB)
        val first = editor.shown<DialogWriteFileSelectorMB>()
        // '/' falls outside the characters that the error message allows: a~z, A~Z, 0~9, -_. and
        // the space.
        first.view<EditText>(R.id.tbox_file_name).setText("A/B")
        (first.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits until the tag holds a fragment other than the first dialog.
        until { editor.supportFragmentManager.findFragmentByTag("showDialogFragment") != first }

        val again = editor.shown<DialogWriteFileSelectorMB>()
        assertTrue(again.dialog!!.isShowing)
        val error = editor.getString(R.string.dialog_write_file_selector_mb_error_message_format, "a~z", "A~Z", "0~9", "-_.",
            editor.getString(R.string.dialog_write_file_selector_mb_space))
        assertEquals(error, again.view<TextView>(android.R.id.message).text.toString())
        // The dialog shown again keeps the refused text, so the user can correct it.
        assertEquals("A/B", again.view<EditText>(R.id.tbox_file_name).text.toString())
        assertEquals("", machine.sdName(0))
    }
}
