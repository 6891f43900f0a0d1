/*
 * Tests marking and the editor's machine controls against a MachineStandIn on loopback. Each test
 * checks both what the editor shows (toasts, alerts, dialogs, lamps) and the words and cells it
 * writes to the machine. setUp opens the MachineStandIn and sets four floats for model 0. Each
 * test then opens the editor online with n generated text fields, presses a control, and polls
 * with await until the outcome appears. tearDown closes the link, then the MachineStandIn, and
 * waits until GlobalMBCommunication reports offline, so the next test starts from an offline app.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.constants.MachineModel;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParams;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBFieldFactory;
import jp.co.lordarel.sketchbook2.touch.business.utilities.PropertiesWriter;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile;
import jp.co.lordarel.sketchbook2.touch.databinding.ActivityEditFileBinding;
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogMachineModelSelector;
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogSimpleCompetition;
import standin.MachineStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Marking and the machine controls of the editor, online with the machine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MarkingTest {

    MachineStandIn machine;
    /**
     * Kept so that tests can drive the editor's lifecycle through pause, stop, restart and resume
     * while a run goes on.
     */
    ActivityController<EditFileActivity> editorController;
    EditFileActivity editor;
    /**
     * Read from the editor's data binding, so tests can compare the fields the editor holds with
     * what reached the machine.
     */
    FileEditorViewModel vm;

    @Before
    public void setUp() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a spinner reports changes only, as on a device
        machine = MachineStandIn.onLoopback();
        machine.markingMillis = 2000; // the dialog first looks 1 s after the start
        // the head span and pulses of the MB-3315S (model 0), which the machine reports
        machine.setFloat(0, 33f);
        machine.setFloat(1, 7600f);
        machine.setFloat(2, 15f);
        machine.setFloat(3, 3620f);
    }

    @After
    public void tearDown() throws Exception {
        GlobalMBCommunication.INSTANCE.closeBlocking(); // releases the exclusion, as leaving the editor does
        machine.close();
        await(() -> !GlobalMBCommunication.INSTANCE.isOnline()); // the connection sensor has seen it closed
    }

    /** Idles the main looper until the condition holds (or 30 s have passed). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is real time. Each round advances the main looper by 50 ms and sleeps 10
        // ms, so work on other threads can post back.
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    static boolean toasted(int resId) {
        // Compares only the latest toast, so an earlier toast with the same text does not count.
        return Glb.I().getString(resId).equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the editor online from the start screen, with an auto-saved file of {@code n} text fields: Administrator,
     * Online; MainActivity starts the editor once connected.
     */
    void openEditorOnline(int n) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<MBField> fields = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Properties p = new Properties();
            // Each field starts from the default normal-text params; dd becomes F0, F1, … and x
            // becomes 5, 15, 25, …, so the fields differ.
            p.putAll(Glb.I().paramsDefaultFieldTextNormal);
            p.setProperty("dd", "F" + i);
            p.setProperty("x", String.valueOf(5 + 10 * i));
            fields.add(MBFieldFactory.createField(p));
        }
        PropertiesWriter.saveAsPpgFile(Glb.I().getAutoSaveFilePath(), new MBFile(0, fields), 0);
        main.findViewById(R.id.btnModeAdministrator).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("showDialogFragment")).getDialog()
                .findViewById(R.id.btn_online).performClick();
        // peek leaves the started intent in place for getNextStartedActivity to take below.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        editorController = Robolectric.buildActivity(EditFileActivity.class, intent).setup().visible();
        editor = editorController.get();
        vm = ((ActivityEditFileBinding) DataBindingUtil.findBinding(editor.findViewById(R.id.layoutActivityEditFile)))
                .getFileEditorViewModel();
        await(editor::getWasCreated$touch);
        // Returns only once D530 on the machine holds 1, so every test starts from that machine
        // state.
        await(() -> machine.word('D', 530) == 1);
    }

    DialogFragment dialog() {
        return (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("showDialogFragment");
    }

    static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert has been shown; otherwise the alert's message as a string.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /**
     * Reads the first 176 bytes of each field as 88 big-endian 16-bit words, and each word must
     * match R at 10000 + 88 × field + word. For example, field 1, word 3 is R10091, built as (b6
     * << 8) | b7. When power is 0 or more, word 72 is expected to hold power instead; -1 compares
     * every word unchanged.
     */
    void assertCurrentFile(int power) {
        for (int f = 0; f < vm.getMbFile().mbFields.size(); f++) {
            byte[] sent = vm.getMbFile().mbFields.get(f).getMBDataBytes();
            for (int w = 0; w < 88; w++) {
                int word = w == 72 && power >= 0 ? power : ((sent[2 * w] & 0xFF) << 8) | (sent[2 * w + 1] & 0xFF);
                assertEquals("field " + f + " word " + w, word, machine.word('R', 10000 + 88 * f + w));
            }
        }
    }

    @Test
    public void start_sendsTheFieldsToTheCurrentFileAndEndsWithTheSuccessToast() throws Exception {
        openEditorOnline(3);
        editor.findViewById(R.id.btn_start).performClick();
        await(() -> toasted(R.string.msg_finished_marking));
        // -1: the fields reach the machine exactly as the editor holds them.
        assertCurrentFile(-1);
        // R9999 holds the number of fields sent.
        assertEquals(3, machine.word('R', 9999));
        // D94 reads 999 during a run and drops back to 0 after it.
        await(() -> machine.word('D', 94) == 0);
        assertNull(dialog());
        // Start is enabled again once the run ends.
        assertTrue(editor.findViewById(R.id.btn_start).isEnabled());
    }

    @Test
    public void start_aRunThatEndsBeforeTheFirstCheck_endsWithTheSuccessToast() throws Exception {
        // A 100 ms run ends before the dialog's first check at 1 s, so success is reached without
        // a check seeing the run.
        machine.markingMillis = 100;
        openEditorOnline(1);
        editor.findViewById(R.id.btn_start).performClick();
        await(() -> toasted(R.string.msg_finished_marking));
        assertNull(dialog());
    }

    @Test
    public void testMarking_sendsTheFieldsWithPower100() throws Exception {
        openEditorOnline(3);
        editor.findViewById(R.id.btn_test_marking).performClick();
        await(() -> toasted(R.string.msg_finished_marking));
        // Test marking sends the same fields but with word 72 of each set to 100.
        assertCurrentFile(100);
    }

    @Test
    public void pauseResumeAndStop_fromTheDialog() throws Exception {
        // A 60 s run keeps the machine marking through the pause, resume and stop steps below.
        machine.markingMillis = 60000;
        openEditorOnline(2);
        editor.findViewById(R.id.btn_start).performClick();
        await(() -> dialog() != null && dialog().getDialog() != null
                && dialog().getDialog().findViewById(R.id.btn_marking_controller_cancel).isEnabled());
        DialogFragment marking = dialog();
        editorController.pause().resume(); // the run goes on; the dialog does not start it again
        // 1.5 s passes the dialog's first check; the same dialog is still shown and D94 still
        // reads 999.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertSame(marking, dialog());
        assertEquals(999, machine.word('D', 94));

        ToggleButton pause = marking.getDialog().findViewById(R.id.btn_marking_controller_restart_or_pause);
        pause.performClick();
        // The first press pauses the run, and cell 36 becomes 1.
        await(() -> machine.cell(36) == 1);
        // Waits for the button to be enabled and checked again before the second press resumes the
        // run.
        await(() -> pause.isEnabled() && pause.isChecked());
        pause.performClick();
        await(() -> machine.cell(36) == 2);
        // D91 stays 1 while the run goes on.
        assertEquals(1, machine.word('D', 91));

        marking.getDialog().findViewById(R.id.btn_marking_controller_cancel).performClick();
        await(() -> toasted(R.string.msg_canceled_marking));
        // Stop sets cell 36 to 3, clears D91 and writes 0x14 to D30, the same value the origin
        // button writes.
        assertEquals(3, machine.cell(36));
        assertEquals(0, machine.word('D', 91));
        assertEquals(0x14, machine.word('D', 30));
        assertNull(dialog());
    }

    @Test
    public void aRunEndingWhileTheEditorIsStopped_closesTheDialog() throws Exception {
        // A 4 s run is still marking when the editor stops, and ends while it is stopped.
        machine.markingMillis = 4000;
        openEditorOnline(1);
        editor.findViewById(R.id.btn_start).performClick();
        await(() -> dialog() != null && dialog().getDialog() != null
                && dialog().getDialog().findViewById(R.id.btn_marking_controller_cancel).isEnabled());
        editorController.pause().stop(); // the user leaves the app while the machine marks
        // The finish toast still appears while the editor is stopped.
        await(() -> toasted(R.string.msg_finished_marking));
        editorController.restart().resume();
        await(() -> dialog() == null);
        // Leaving and returning to the editor kept the link online.
        assertTrue(GlobalMBCommunication.INSTANCE.isOnline());
    }

    @Test
    public void failedResult_showsItsMessage() throws Exception {
        // A run result of 7 ends with the failure alert, no dialog, and D94 back at 0.
        machine.markingResult = 7;
        openEditorOnline(1);
        editor.findViewById(R.id.btn_start).performClick();
        await(() -> editor.getString(R.string.msg_failed_marking).equals(alert()));
        assertNull(dialog());
        await(() -> machine.word('D', 94) == 0);
    }

    @Test
    public void alarmDuringMarking_lightsTheLampRefusesStartAndIsReset() throws Exception {
        machine.markingAlarm = 10;
        openEditorOnline(1);
        ToggleButton lamp = editor.findViewById(R.id.btn_alarm);
        editor.findViewById(R.id.btn_start).performClick();
        await(lamp::isChecked);
        // The alert gives the alarm number 10 in the first line and, on the next line, the text
        // Glb looks up for alarm 10.
        assertEquals(editor.getString(R.string.msg_marking_alarm_detected, 10) + "\n"
                + editor.getString(Glb.I().getAlarmResourceKey(10)), alert());

        editor.findViewById(R.id.btn_start).performClick(); // refused while D[11] holds the alarm
        await(() -> editor.getString(R.string.msg_reset_alarm).equals(alert()));
        assertNull(dialog());

        editor.findViewById(R.id.btn_alarm_reset).performClick();
        // Reset unlights the lamp and clears D11 on the machine.
        await(() -> !lamp.isChecked() && machine.word('D', 11) == 0);
    }

    @Test
    public void startWithNoFields_isRefused() throws Exception {
        openEditorOnline(0);
        editor.findViewById(R.id.btn_start).performClick();
        await(() -> toasted(R.string.msg_prease_load_file_and_try_again));
        assertNull(dialog());
        // D91 stays 0, so nothing was started on the machine.
        assertEquals(0, machine.word('D', 91));
    }

    @Test
    public void originDistanceAndPinFollow_sendTheirHeadCommands() throws Exception {
        openEditorOnline(2);
        // The origin button must clear this D11 value while it writes 0x14 to D30.
        machine.setWord('D', 11, 23);
        editor.findViewById(R.id.btn_origin).performClick();
        await(() -> machine.word('D', 30) == 0x14);
        assertEquals(0, machine.word('D', 11));

        editor.findViewById(R.id.btn_distance).performClick(); // to the centre of the 33 x 15 mm head span
        await(() -> machine.word('D', 30) == 0x0E);
        // The centre in pulses: 7600 / 2 = 3800 and 3620 / 2 = 1810.
        assertHeadMove(7600 / 2, 3620 / 2);

        // Clearing D30 means the await below sees only the next command.
        machine.setWord('D', 30, 0);
        ((ViewGroup) editor.findViewById(R.id.widgetFieldList)).getChildAt(1).findViewById(R.id.field_list_item_title).performClick();
        await(() -> vm.hasSelectedField());
        MBParams params = vm.getSelectedMBField().getMbParams();
        ((ToggleButton) editor.findViewById(R.id.btn_param_pin_move)).performClick();
        await(() -> machine.word('D', 30) == 0x0E);
        // The field's base is scaled by 7600 / 33 and 3620 / 15 and truncated; a baseX of 5 gives
        // 38000 / 33 = 1151.
        assertHeadMove((int) (7600 * params.getBaseX() / 33), (int) (3620 * params.getBaseY() / 15));
    }

    /**
     * D164 and D165 hold the target, D166 holds 750000 / 7600 = 98 by integer division, and D167
     * holds 1.
     */
    void assertHeadMove(int x, int y) {
        assertEquals(x, machine.word('D', 164));
        assertEquals(y, machine.word('D', 165));
        assertEquals(750000 / 7600, machine.word('D', 166));
        assertEquals(1, machine.word('D', 167));
    }

    @Test
    public void machineModel_differentFromTheMachine_isConfirmedThenWritten() throws Exception {
        openEditorOnline(1);
        shadowOf(editor).clickMenuItem(R.id.menuSetMachineModel);
        await(() -> dialog() instanceof DialogMachineModelSelector && dialog().getDialog() != null);
        ((Spinner) dialog().getDialog().findViewById(R.id.modelSelector)).setSelection(MachineModel.No8020S.toIndex());
        // A model different from the machine's first asks for confirmation, and R29 is still 0
        // until it is given.
        await(() -> dialog() instanceof DialogSimpleCompetition && dialog().getDialog() != null);
        assertEquals(0, machine.word('R', 29));
        ((AlertDialog) dialog().getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> machine.persisted("model") != null);
        // After confirming, the model index 3 is persisted and written to R29, and R8020 reads 0.
        assertEquals(3, machine.persisted("model")[0]);
        assertEquals(3, machine.word('R', 29));
        assertEquals(0, machine.word('R', 8020));
        assertSame(MachineModel.No8020S, Glb.I().machineModelManager.getModel());
        View preview = editor.findViewById(R.id.edit_preview_area);
        // The largest whole ratio that fits 80 × 20 inside the preview less 30 px each way; an 830
        // × 430 px preview gives min(10, 20) = 10.
        int fit = Math.min((preview.getWidth() - 30) / 80, (preview.getHeight() - 30) / 20);
        await(() -> fit == (int) ReflectionHelpers.getField(preview, "pxSizeRatio"));
    }

    @Test
    public void mbModeButton_writesTheFileAsTheMbModeFile() throws Exception {
        openEditorOnline(2);
        editor.findViewById(R.id.btn_mb_mode).performClick();
        await(() -> editor.getString(R.string.msg_set_file_mbmode_complete).equals(alert()));
        for (int f = 0; f < 2; f++) {
            // Each field is written as it stands into slot 255.
            assertArrayEquals(vm.getMbFile().mbFields.get(f).getMBDataBytes(), machine.sdField(255, f));
        }
        // Slot 255 is listed as F256, one more than the slot.
        assertEquals("F256_MB_MODE", machine.sdName(255));
        // D98 and the persisted mbModeFileNo both take that one-based number, 256.
        assertEquals(256, machine.word('D', 98));
        assertEquals(256, machine.persisted("mbModeFileNo")[0]);
    }
}
