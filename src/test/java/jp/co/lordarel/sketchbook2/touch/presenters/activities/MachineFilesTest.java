package jp.co.lordarel.sketchbook2.touch.presenters.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBFieldFactory;
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.wifi.WifiConnectionEstablishManager;
import jp.co.lordarel.sketchbook2.touch.business.utilities.PropertiesWriter;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile;
import jp.co.lordarel.sketchbook2.touch.databinding.ActivityEditFileBinding;
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors.DialogFileSelectorMB;
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors.DialogWriteFileSelectorMB;
import standin.MachineStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor's menu, online, with the machine stand-in holding files: list, open, open current, write. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MachineFilesTest {

    static { System.setProperty("robolectric.useRealSpinnerSelection", "true"); }

    private MachineStandIn machine;

    @Before
    public void setUp() throws Exception {
        machine = MachineStandIn.onLoopback();
    }

    @After
    public void tearDown() {
        GlobalMBCommunication.I().closeBlocking();
        machine.close();
    }

    static void until(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static byte[] record(String text, float x) {
        return ByteBuffer.allocate(176).put(text.getBytes()).putFloat(116, x).putFloat(120, 5f)
                .putFloat(124, 3f).putFloat(128, 3f).putFloat(132, 100f).array();
    }

    /**
     * The editor online with the stand-in, the autosaved fields loaded: connected as the app's Wi-Fi
     * step does, then opened as MainActivity opens it; its own online start checks the exclusion and
     * reloads the settings. (Until MainActivity's Online button reliably ends in the editor.)
     */
    static EditFileActivity openEditorOnline(byte[]... autosaved) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<MBField> fields = new ArrayList<>();
        for (byte[] record : autosaved) fields.add(MBFieldFactory.createField(record));
        PropertiesWriter.saveAsPpgFile(Glb.I().getAutoSaveFilePath(), new MBFile(0, fields), 0);
        new WifiConnectionEstablishManager(new EventBus(), main).connect();
        until(() -> GlobalMBCommunication.I().isOnline(), 5);
        Intent intent = new Intent(main, EditFileActivity.class).putExtra(EditFileActivity.Companion.getIKEY_INIT_AT_RESUME(), true);
        EditFileActivity editor = Robolectric.buildActivity(EditFileActivity.class, intent).setup().visible().get();
        until(() -> RuntimeEnvironment.getApplication().getString(R.string.msg_mb_connected).equals(ShadowToast.getTextOfLatestToast()), 30);
        return editor;
    }

    static FileEditorViewModel viewModel(EditFileActivity editor) {
        return ((ActivityEditFileBinding) DataBindingUtil.findBinding(editor.findViewById(R.id.layoutActivityEditFile))).getFileEditorViewModel();
    }

    static <T extends DialogFragment> T dialog(EditFileActivity editor, Class<T> type) throws InterruptedException {
        until(() -> type.isInstance(editor.getSupportFragmentManager().findFragmentByTag("showDialogFragment")), 60);
        return type.cast(editor.getSupportFragmentManager().findFragmentByTag("showDialogFragment"));
    }

    static void assertFields(EditFileActivity editor, byte[]... records) {
        ArrayList<MBField> fields = viewModel(editor).getMbFile().mbFields;
        assertEquals(records.length, fields.size());
        for (int i = 0; i < records.length; i++) assertArrayEquals(records[i], fields.get(i).getMBDataBytes());
    }

    @Test
    public void readDialogListsTheMachineFilesAndOpensOne() throws Exception {
        byte[] a1 = record("A1", 10f), b2 = record("B2", 20f);
        machine.storeFile(0, "FIRST", record("X", 1f));
        machine.storeFile(2, "ABC", a1, b2);
        EditFileActivity editor = openEditorOnline();

        shadowOf(editor).clickMenuItem(R.id.menuReadFileFromMB);
        AlertDialog dialog = (AlertDialog) dialog(editor, DialogFileSelectorMB.class).getDialog();
        Spinner files = dialog.findViewById(R.id.spinner_file_selector_mb);
        assertEquals(Arrays.asList("F001_FIRST", "F003_ABC"), Arrays.asList(files.getItemAtPosition(0), files.getItemAtPosition(1)));
        assertEquals(2, files.getCount());
        files.setSelection(1);
        ShadowToast.reset();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> ShadowToast.getLatestToast() != null, 30);
        assertEquals(editor.getString(R.string.msg_succeeded_to_read_file), ShadowToast.getTextOfLatestToast());
        assertFields(editor, a1, b2);
        // The opened file is the machine's current file, with its field count
        assertEquals(2, machine.word('R', 9999));
    }

    @Test
    public void currentFileOfTheMachineOpens() throws Exception {
        byte[] c1 = record("C1", 30f);
        machine.storeFile(255, "MB_MODE", c1);
        EditFileActivity editor = openEditorOnline();

        ShadowToast.reset();
        shadowOf(editor).clickMenuItem(R.id.menuReadLatestFileFromMB);
        until(() -> ShadowToast.getLatestToast() != null, 30);
        assertEquals(editor.getString(R.string.msg_succeeded_to_read_file), ShadowToast.getTextOfLatestToast());
        assertFields(editor, c1);
    }

    @Test
    public void editedFileWrittenToASlotUnderANewNameIsListedAndReadsBack() throws Exception {
        EditFileActivity editor = openEditorOnline(record("W1", 12f), record("W2", 24f));
        ArrayList<MBField> edited = viewModel(editor).getMbFile().mbFields;
        assertEquals(2, edited.size());
        byte[][] written = {edited.get(0).getMBDataBytes(), edited.get(1).getMBDataBytes()};

        shadowOf(editor).clickMenuItem(R.id.menuSaveFileToMB);
        AlertDialog dialog = (AlertDialog) dialog(editor, DialogWriteFileSelectorMB.class).getDialog();
        ((Spinner) dialog.findViewById(R.id.spinner_file_names)).setSelection(4);
        ((EditText) dialog.findViewById(R.id.tbox_file_name)).setText("NEW-1");
        ShadowToast.reset();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> ShadowToast.getLatestToast() != null, 30);
        assertEquals(editor.getString(R.string.msg_file_saved_successfully), ShadowToast.getTextOfLatestToast());
        viewModel(editor).clearAllField();

        shadowOf(editor).clickMenuItem(R.id.menuReadFileFromMB);
        AlertDialog read = (AlertDialog) dialog(editor, DialogFileSelectorMB.class).getDialog();
        Spinner files = read.findViewById(R.id.spinner_file_selector_mb);
        assertEquals(1, files.getCount());
        assertEquals("F005_NEW-1", files.getSelectedItem());
        ShadowToast.reset();
        read.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> ShadowToast.getLatestToast() != null, 30);
        assertEquals(editor.getString(R.string.msg_succeeded_to_read_file), ShadowToast.getTextOfLatestToast());
        assertFields(editor, written);
    }

    @Test
    public void refusedNameShowsTheWriteDialogAgainWithItsError() throws Exception {
        EditFileActivity editor = openEditorOnline(record("W1", 12f));

        shadowOf(editor).clickMenuItem(R.id.menuSaveFileToMB);
        DialogWriteFileSelectorMB first = dialog(editor, DialogWriteFileSelectorMB.class);
        ((EditText) first.getDialog().findViewById(R.id.tbox_file_name)).setText("A/B");
        ((AlertDialog) first.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> editor.getSupportFragmentManager().findFragmentByTag("showDialogFragment") != first, 5);

        DialogWriteFileSelectorMB again = dialog(editor, DialogWriteFileSelectorMB.class);
        assertTrue(again.getDialog().isShowing());
        String error = editor.getString(R.string.dialog_write_file_selector_mb_error_message_format, "a~z", "A~Z", "0~9", "-_.",
                editor.getString(R.string.dialog_write_file_selector_mb_space));
        assertEquals(error, ((TextView) again.getDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("A/B", ((EditText) again.getDialog().findViewById(R.id.tbox_file_name)).getText().toString());
        assertEquals("", machine.sdName(0));
    }
}
