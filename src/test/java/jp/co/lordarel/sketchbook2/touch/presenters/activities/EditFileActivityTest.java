/*
 * Robolectric tests that drive the file editor the way a user reaches it: each one builds the
 * start screen, picks administrator or operator mode, presses offline in the mode dialog and
 * launches the editor from the intent the start screen recorded. Helpers synthesize clicks, taps,
 * multi-pointer touches, Enter presses, spinner picks and menu clicks, and then advance the main
 * looper so posted work settles before assertions read the view model through the layout's data
 * binding. Preview pixels are mapped to field coordinates by reading the canvas matrix translation
 * and deriving a scale from a placed field. Some tests write an autosave file first so the editor
 * opens with fields already loaded. The static main field is shared and is overwritten by every
 * start.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.common.base.Strings;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.constants.MachineModel;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParams;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;
import jp.co.lordarel.sketchbook2.touch.databinding.ActivityEditFileBinding;
import jp.co.lordarel.sketchbook2.touch.presenters.views.widgets.WidgetFilePreview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor, opened offline from the start screen as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class EditFileActivityTest {

    // Robolectric's legacy spinner calls onItemSelected on every setSelection; a device only on a change.
    @BeforeClass
    public static void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void legacySpinners() {
        // Clearing the property after the class keeps the setting from carrying over into other
        // test classes run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The start screen that opened the latest editor. */
    static MainActivity main;

    /**
     * Advances the paused main looper's clock by 50 ms, which runs every message due in that
     * window, delayed ones included. Nearly every helper calls it after acting, so handlers and
     * posted UI updates have run before the next step looks at state.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Polls at most 300 times, and each round idles the looper 50 ms and sleeps 10 ms of real time
     * so work on other threads can move on. That gives about 3 s of wall clock and 15 s of looper
     * time. The final assert fails the test if the condition still does not hold.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static FileEditorViewModel vm(Activity editor) {
        // Reaches the view model through the binding attached to the editor's root layout, which
        // the cast expects to be ActivityEditFileBinding.
        return ((ActivityEditFileBinding) DataBindingUtil.findBinding(editor.findViewById(R.id.layoutActivityEditFile)))
                .getFileEditorViewModel();
    }

    /**
     * setup() runs create, start and resume, and visible() attaches the window so views are laid
     * out and dispatched touches reach them. The editor is built from the exact intent the start
     * screen started, so it gets the same extras. Waiting for the force spinner's adapter is the
     * point after which the tests treat the editor as ready.
     */
    static ActivityController<EditFileActivity> start(boolean admin) throws InterruptedException {
        // Reassigned on every call, so result checks in later tests go to the start screen that
        // launched the newest editor.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(admin ? R.id.btnModeAdministrator : R.id.btnModeOperator).performClick();
        idle();
        // The mode click shows a dialog fragment, and its offline button is what makes the start
        // screen start the editor.
        dialog(main).getDialog().findViewById(R.id.btn_offline).performClick();
        idle();
        ActivityController<EditFileActivity> c =
                Robolectric.buildActivity(EditFileActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
        Spinner force = c.get().findViewById(R.id.spinner_param_force);
        waitFor(() -> force.getAdapter() != null);
        return c;
    }

    static EditFileActivity open(boolean admin) throws InterruptedException {
        return start(admin).get();
    }

    /**
     * The start screen and the editor both look up their dialogs under the same tag. This returns
     * the fragment under that tag, or null when there is none, which the operator test depends on.
     */
    static DialogFragment dialog(android.support.v4.app.FragmentActivity a) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("showDialogFragment");
    }

    static void press(DialogFragment d, int which) {
        ((AlertDialog) d.getDialog()).getButton(which).performClick();
        idle();
    }

    /**
     * xy holds flat x,y pairs, one pointer per pair, so n = xy.length / 2. For example (600, 600,
     * 700, 600) makes pointers 0 and 1, and a trailing odd value is dropped by the integer
     * division.
     */
    static void touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, meta and button state are 0, precision is 1 and
        // device, edge flags, source and flags are 0. The event goes straight to the view, not
        // through the window.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /** Adds a field with its sub-controller toggle and a tap on the preview. */
    static MBField add(EditFileActivity a, int toggle, float x, float y) {
        // The toggle arms adding. The next tap places the field, and the editor then selects it,
        // which is why the selected field is returned.
        a.findViewById(toggle).performClick();
        idle();
        tap(a.findViewById(R.id.edit_preview_area), x, y);
        return vm(a).getSelectedMBField();
    }

    /**
     * Returns the preview's translation in view pixels. Because a screen pixel is translation +
     * base × ratio, a field placed at pixel 230 gives ratio = (230 − tx) / baseX. The zoom test
     * shows the default translation is (30, 30).
     */
    static float[] frame(EditFileActivity a) {
        float[] v = new float[9];
        ((WidgetFilePreview) a.findViewById(R.id.edit_preview_area)).getCanvasMatrix().getValues(v);
        return new float[]{v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]};
    }

    /** Types into a property box and presses Enter (number boxes commit on Enter, the text box on change). */
    static void type(EditFileActivity a, int box, String text) {
        EditText edit = a.findViewById(box);
        edit.setText(text);
        // Only the key-down of Enter is sent, with no key-up.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    static void selectFromList(EditFileActivity a, int index) throws InterruptedException {
        ViewGroup list = a.findViewById(R.id.widgetFieldList);
        waitFor(() -> list.getChildCount() > index);  // the list adds its rows by posts from the file's reader
        // The click goes to the row's title view, not to the row itself.
        list.getChildAt(index).findViewById(R.id.field_list_item_title).performClick();
        idle();
    }

    /**
     * Depth-first search for the first ListView under v, used to reach the file list inside a
     * dialog's decor view without its id. It returns null when the tree has none.
     */
    static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static void menu(EditFileActivity a, int id) {
        // The shadow calls the activity's options-item handling with this id, so no menu has to be
        // opened.
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    /**
     * Writes raw ppg text into the app data directory under the autosave name. It must run before
     * start, because the editor reads the file while opening, and callers then wait for hasField.
     */
    static void autoSave(String ppg) throws Exception {
        String dataDir = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir;
        try (FileWriter w = new FileWriter(new File(dataDir, ".autosave.ppg"))) {
            w.write(ppg);
        }
    }

    /**
     * Field types 0, 6 and 5 come from the text, barcode and QR toggles.
     */
    @Test
    public void addsTextBarcodeAndQrWhereTapped() throws Exception {
        EditFileActivity a = open(true);
        MBField text = add(a, R.id.btnAddFieldTextNormal, 230, 130);
        MBField barcode = add(a, R.id.btnAddFieldBarcode, 430, 230);
        MBField qr = add(a, R.id.btnAddFieldQrCode, 630, 330);
        assertEquals(3, vm(a).getMbFile().mbFields.size());
        assertEquals(0, text.getFieldType());
        assertEquals(6, barcode.getFieldType());
        assertEquals(5, qr.getFieldType());
        float[] f = frame(a);
        // The ratio is taken from the text field's x alone. The text field's y and both QR
        // coordinates are then checked against the same ratio and translation, which shows every
        // tap maps through one scale.
        float ratio = (230 - f[0]) / text.getMbParams().getBaseX();
        assertEquals((130 - f[1]) / ratio, text.getMbParams().getBaseY(), 0.01);
        assertEquals((630 - f[0]) / ratio, qr.getMbParams().getBaseX(), 0.01);
        assertEquals((330 - f[1]) / ratio, qr.getMbParams().getBaseY(), 0.01);
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.widgetFieldList)).getChildCount());
    }

    @Test
    public void selectsFromTheListAndFromThePreview() throws Exception {
        EditFileActivity a = open(true);
        MBField text = add(a, R.id.btnAddFieldTextNormal, 230, 130);
        MBField qr = add(a, R.id.btnAddFieldQrCode, 630, 330);
        View panel = a.findViewById(R.id.widgetEditParamsBox);
        // With nothing selected, the parameter panel stays hidden.
        assertEquals(View.GONE, panel.getVisibility());

        selectFromList(a, 0);
        assertSame(text, vm(a).getSelectedMBField());
        assertEquals(View.VISIBLE, panel.getVisibility());
        // "ABC" is the text a new text field starts with.
        assertEquals("ABC", ((EditText) a.findViewById(R.id.tbox_param_text)).getText().toString());

        View preview = a.findViewById(R.id.edit_preview_area);
        // (640, 320) is near where the QR was placed, at (630, 330). (900, 600) hits no field, so
        // the selection is cleared and the panel hides again.
        tap(preview, 640, 320);
        assertSame(qr, vm(a).getSelectedMBField());
        tap(preview, 900, 600);
        assertNull(vm(a).getSelectedMBField());
        assertEquals(View.GONE, panel.getVisibility());
    }

    /**
     * Once the copy toggle is on, the next tap adds a duplicate with the edited text at the tapped
     * point. The tap at 430 is right of 230, so the copy's baseX is larger. The toggle is
     * unchecked afterwards, so copying happens once per arming.
     */
    @Test
    public void copiesTheSelectedFieldToTheNextTap() throws Exception {
        EditFileActivity a = open(true);
        MBField text = add(a, R.id.btnAddFieldTextNormal, 230, 130);
        type(a, R.id.tbox_param_text, "COPY");
        a.findViewById(R.id.paramEditorCopyField).performClick();
        idle();
        tap(a.findViewById(R.id.edit_preview_area), 430, 330);
        assertEquals(2, vm(a).getMbFile().mbFields.size());
        MBField copy = vm(a).getSelectedMBField();
        assertNotSame(text, copy);
        assertEquals("COPY", copy.getMbParams().mbData.text);
        assertTrue(copy.getMbParams().getBaseX() > text.getMbParams().getBaseX());
        assertFalse(((android.widget.CompoundButton) a.findViewById(R.id.paramEditorCopyField)).isChecked());
    }

    @Test
    public void dragsTheFieldUnlessSwipeIsOff() throws Exception {
        EditFileActivity a = open(true);
        MBField text = add(a, R.id.btnAddFieldTextNormal, 230, 130);
        MBParams p = text.getMbParams();
        float ratio = (230 - frame(a)[0]) / p.getBaseX();
        float x = p.getBaseX(), y = p.getBaseY();
        View preview = a.findViewById(R.id.edit_preview_area);
        // Pressing at (240, 120) lands on the field placed at (230, 130). Moving 100 and 50 pixels
        // shifts base by 100/ratio and 50/ratio units, so a ratio of 10 would add 10 and 5.
        touch(preview, MotionEvent.ACTION_DOWN, 240, 120);
        touch(preview, MotionEvent.ACTION_MOVE, 340, 170);
        touch(preview, MotionEvent.ACTION_UP, 340, 170);
        assertEquals(x + 100 / ratio, p.getBaseX(), 0.01);
        assertEquals(y + 50 / ratio, p.getBaseY(), 0.01);

        // With swipe turned off, the same drag leaves baseX unchanged, and turning it back on
        // restores dragging.
        menu(a, R.id.menuFieldSwipeOff);
        x = p.getBaseX();
        touch(preview, MotionEvent.ACTION_DOWN, 340, 160);
        touch(preview, MotionEvent.ACTION_MOVE, 440, 160);
        touch(preview, MotionEvent.ACTION_UP, 440, 160);
        assertEquals(x, p.getBaseX(), 0.001);

        menu(a, R.id.menuFieldSwipeOn);
        touch(preview, MotionEvent.ACTION_DOWN, 340, 160);
        touch(preview, MotionEvent.ACTION_MOVE, 440, 160);
        touch(preview, MotionEvent.ACTION_UP, 440, 160);
        assertEquals(x + 100 / ratio, p.getBaseX(), 0.01);
    }

    @Test
    public void zoomsPansAndResetsThePreview() throws Exception {
        EditFileActivity a = open(true);
        View preview = a.findViewById(R.id.edit_preview_area);
        // fit is the pixels per unit at the default translation of 30. Each add taps the same
        // pixel, so the new field's baseX shows the current scale.
        float fit = (230 - 30) / add(a, R.id.btnAddFieldTextNormal, 230, 130).getMbParams().getBaseX();
        a.findViewById(R.id.btn_zoom_in).performClick();
        // One zoom in raises the ratio by 2. Two zoom outs from there leave it 2 below fit, and
        // reset returns it to fit.
        assertEquals(fit + 2, (230 - 30) / add(a, R.id.btnAddFieldTextNormal, 230, 130).getMbParams().getBaseX(), 0.01);
        a.findViewById(R.id.btn_zoom_out).performClick();
        a.findViewById(R.id.btn_zoom_out).performClick();
        assertEquals(fit - 2, (230 - 30) / add(a, R.id.btnAddFieldTextNormal, 230, 130).getMbParams().getBaseX(), 0.01);
        a.findViewById(R.id.btn_zoom_reset).performClick();
        assertEquals(fit, (230 - 30) / add(a, R.id.btnAddFieldTextNormal, 230, 130).getMbParams().getBaseX(), 0.01);

        // Pointer 0 goes down at (600, 600), then pointer 1 at (700, 600). Both move by (40, 20)
        // and then (80, 40) in total, keeping their 100-pixel spacing, so the view pans without
        // zooming. The translation goes from (30, 30) to (110, 70), following the full finger
        // motion.
        touch(preview, MotionEvent.ACTION_DOWN, 600, 600);
        // The pointer index 1, shifted into the action's index bits, tells the view which pointer
        // went down.
        touch(preview, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 600, 600, 700, 600);
        touch(preview, MotionEvent.ACTION_MOVE, 640, 620, 740, 620);
        touch(preview, MotionEvent.ACTION_MOVE, 680, 640, 780, 640);
        assertArrayEquals(new float[]{30 + 80, 30 + 40}, frame(a), 0.001f);
        // The area reset returns the translation to (30, 30).
        a.findViewById(R.id.btn_area_pos_reset).performClick();
        assertArrayEquals(new float[]{30, 30}, frame(a), 0.001f);
    }

    @Test
    public void switchesBetweenListAndPreview() throws Exception {
        EditFileActivity a = open(true);
        View list = a.findViewById(R.id.widgetFieldListBox), preview = a.findViewById(R.id.edit_preview_area_box);
        assertEquals(View.VISIBLE, preview.getVisibility());
        a.findViewById(R.id.btn_switch_field_list_and_preview).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, preview.getVisibility());
        a.findViewById(R.id.btn_switch_field_list_and_preview).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, preview.getVisibility());
    }

    /**
     * Because real selection is on (see the class setup), the listener fires only when the
     * position changes, so selecting the current position does nothing.
     */
    static void spin(EditFileActivity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        idle();
    }

    static String text(EditFileActivity a, int id) {
        return text(a.findViewById(id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * In the QR field, "abc" is stored as "ABC" and a toast reports unavailable characters.
     * "AB-12" is kept, and 90 characters are cut to 80.
     */
    @Test
    public void editsCodeTextTypeAndSize() throws Exception {
        EditFileActivity a = open(true);
        add(a, R.id.btnAddFieldQrCode, 430, 330);
        selectFromList(a, 0);
        type(a, R.id.tbox_param_text, "abc");
        assertEquals("ABC", vm(a).getSelectedMBField().getMbParams().mbData.text);
        assertEquals(a.getString(R.string.msg_invalid_field_qr_code_contains_unavailable_text), ShadowToast.getTextOfLatestToast());
        type(a, R.id.tbox_param_text, "AB-12");
        assertEquals("AB-12", vm(a).getSelectedMBField().getMbParams().mbData.text);
        type(a, R.id.tbox_param_text, Strings.repeat("A", 90));
        assertEquals(80, vm(a).getSelectedMBField().getMbParams().mbData.text.length());

        // Barcode type position 0 gives type 6, the same value the barcode toggle produced. There,
        // lowercase and '%' are kept but a text containing é is refused and the previous text
        // stays.
        spin(a, R.id.spinner_param_barcode_type, 0);
        MBParams dm = vm(a).getSelectedMBField().getMbParams();
        assertEquals(6, dm.mbData.type);
        type(a, R.id.tbox_param_text, "ab%");
        assertEquals("ab%", dm.mbData.text);
        type(a, R.id.tbox_param_text, "ab\u00e9");
        assertEquals("ab%", dm.mbData.text);
        // Dimension position 0 gives 10. A 20-character text raises it to 18. Picking position 1
        // then shows the too-small toast and leaves both the value and the spinner at 18.
        spin(a, R.id.spinner_param_dimension, 0);
        assertEquals(10, dm.getDimension());
        type(a, R.id.tbox_param_text, "ABCDEFGHIJKLMNOPQRST");
        assertEquals(18, dm.getDimension());
        spin(a, R.id.spinner_param_dimension, 1);
        assertEquals(a.getString(R.string.msg_dimension_is_too_small), ShadowToast.getTextOfLatestToast());
        assertEquals(18, dm.getDimension());
        assertEquals("18", ((Spinner) a.findViewById(R.id.spinner_param_dimension)).getSelectedItem());

        type(a, R.id.tbox_param_text, "ab");
        // Switching back to position 1 while the text is "ab" is refused with the toast. The type
        // stays 6 and the spinner returns to 0.
        spin(a, R.id.spinner_param_barcode_type, 1);
        assertEquals(a.getString(R.string.msg_invalid_field_qr_code_contains_unavailable_text), ShadowToast.getTextOfLatestToast());
        assertEquals(6, vm(a).getSelectedMBField().getFieldType());
        assertEquals(0, ((Spinner) a.findViewById(R.id.spinner_param_barcode_type)).getSelectedItemPosition());

        type(a, R.id.tbox_param_height, "7.5");
        assertEquals(7.5f, vm(a).getSelectedMBField().getMbParams().getHeight(), 0.001);
    }

    @Test
    public void editsFontForceSpeedPositionSizesPitchAngleAndRepeats() throws Exception {
        EditFileActivity a = open(true);
        MBParams p = add(a, R.id.btnAddFieldTextNormal, 230, 130).getMbParams();
        selectFromList(a, 0);
        assertEquals(a.getString(R.string.font_type_name_tc_font), text(a, R.id.text_param_font));
        // Force and speed are stored as spinner indexes, not as values.
        spin(a, R.id.spinner_param_force, 70);
        spin(a, R.id.spinner_param_speed, 9);
        assertEquals(70, p.getForceSpinnerIndex());
        assertEquals(9, p.getSpeedSpinnerIndex());
        type(a, R.id.tbox_param_x, "12.36");
        type(a, R.id.tbox_param_y, "7.5");
        // 12.36 is kept as 12.4, one decimal, and an angle of 45.7 becomes 45.
        assertEquals(12.4f, p.getBaseX(), 0.001);
        assertEquals(7.5f, p.getBaseY(), 0.001);
        type(a, R.id.tbox_param_text_height, "4");
        type(a, R.id.tbox_param_text_height, "-1");
        // A negative text height turns the box into "0", while the stored height stays 4.
        assertEquals("0", text(a, R.id.tbox_param_text_height));
        assertEquals(4f, p.getTextHeight(), 0.001);
        type(a, R.id.tbox_param_text_width, "80");
        type(a, R.id.tbox_param_pitch, "2.5");
        type(a, R.id.tbox_param_angle, "45.7");
        assertEquals(80f, p.getTextWidth(), 0.001);
        assertEquals(2.5f, p.mbData.pitch, 0.001);
        assertEquals(45f, p.getAngle(), 0.001);

        View right = a.findViewById(R.id.btn_param_move_right);
        touch(right, MotionEvent.ACTION_DOWN, 5, 5);
        // Pressing moves by 0.1 at once, from 12.4 to 12.5. Holding for 1100 ms of looper time
        // repeats the move past 12.6. After release, 500 more ms change nothing, so the repeat
        // stops on up.
        assertEquals(12.5f, p.getBaseX(), 0.001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        touch(right, MotionEvent.ACTION_UP, 5, 5);
        float held = p.getBaseX();
        assertTrue(held > 12.6f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(held, p.getBaseX(), 0.001);

        View delete = a.findViewById(R.id.btnClearTextOfTbox);
        // The clear button removes one character from the end, so "ABC" becomes "AB". A text field
        // then caps at 50 characters, where the QR field allowed 80.
        touch(delete, MotionEvent.ACTION_DOWN, 5, 5);
        touch(delete, MotionEvent.ACTION_UP, 5, 5);
        assertEquals("AB", p.mbData.text);
        type(a, R.id.tbox_param_text, Strings.repeat("A", 60));
        assertEquals(50, p.mbData.text.length());
    }

    /**
     * Two sections in the autosave format. F1, with type 12, loads as a line, as the cast below
     * relies on. F2, which has a Radius, is the arc the test edits.
     */
    static final String LINE_AND_ARC = "[F1]\nType=12\nX=2\nY=3\nHt=10\nPitch=8\n"
            + "[F2]\nType=1\nX=16\nY=4\nHt=2\nPitch=2\nRadius=6\ndd=ABC\n";

    @Test
    public void editsLinePointsArcTypeRadiusAndPivot() throws Exception {
        autoSave(LINE_AND_ARC);
        EditFileActivity a = open(true);
        waitFor(() -> vm(a).hasField());
        selectFromList(a, 0);
        MBParams line = vm(a).getSelectedMBField().getMbParams();
        assertEquals(12, line.mbData.type);
        // Six boxes set the start, end and control points. The control point is only reachable
        // through MBParamsLine.
        type(a, R.id.tbox_param_sx, "1");
        type(a, R.id.tbox_param_sy, "2");
        type(a, R.id.tbox_param_ex, "11");
        type(a, R.id.tbox_param_ey, "9");
        type(a, R.id.tbox_param_cx, "5");
        type(a, R.id.tbox_param_cy, "6");
        assertEquals(new android.graphics.PointF(1, 2), line.getStartPoint());
        assertEquals(new android.graphics.PointF(11, 9), line.getEndPoint());
        assertEquals(new android.graphics.PointF(5, 6),
                ((jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParamsLine) line).getControlPoint());

        selectFromList(a, 1);
        MBParams arc = vm(a).getSelectedMBField().getMbParams();
        type(a, R.id.tbox_param_radius, "8");
        assertEquals(8f, arc.getRadius(), 0.001);
        float x = arc.getBaseX();
        View pivot = a.findViewById(R.id.btn_param_pivot_up);
        // Pressing pivot up moves the arc's baseX.
        touch(pivot, MotionEvent.ACTION_DOWN, 5, 5);
        touch(pivot, MotionEvent.ACTION_UP, 5, 5);
        assertNotEquals(x, arc.getBaseX(), 0.0001);
        // Arc text type position 1 turns the field type into 2, and the radius box keeps "8.0".
        spin(a, R.id.spinner_param_arc_text_type, 1);
        assertEquals(2, vm(a).getSelectedMBField().getFieldType());
        assertEquals("8.0", text(a, R.id.tbox_param_radius));
    }

    @Test
    public void clearsOneFieldThenAllAfterConfirming() throws Exception {
        EditFileActivity a = open(true);
        add(a, R.id.btnAddFieldTextNormal, 230, 130);
        add(a, R.id.btnAddFieldQrCode, 630, 330);
        // The text field is captured before deleting, so the test can check that the same instance
        // is the one left.
        MBField text = vm(a).getMbFile().mbFields.get(0);
        selectFromList(a, 1);
        a.findViewById(R.id.paramEditorClearField).performClick();
        idle();
        press(dialog(a), AlertDialog.BUTTON_POSITIVE);
        assertEquals(java.util.Collections.singletonList(text), vm(a).getMbFile().mbFields);
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.widgetFieldList)).getChildCount());

        a.findViewById(R.id.btnClearAllFields).performClick();
        idle();
        // Cancelling the clear-all dialog keeps the field, and confirming removes all of them.
        press(dialog(a), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, vm(a).getMbFile().mbFields.size());
        a.findViewById(R.id.btnClearAllFields).performClick();
        idle();
        press(dialog(a), AlertDialog.BUTTON_POSITIVE);
        assertFalse(vm(a).hasField());

        // With no fields left, clear-all shows a toast instead of a dialog.
        a.findViewById(R.id.btnClearAllFields).performClick();
        idle();
        assertEquals(a.getString(R.string.msg_prease_load_file_and_try_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesALocalFileAndOpensItAgain() throws Exception {
        EditFileActivity a = open(true);
        add(a, R.id.btnAddFieldTextNormal, 230, 130);
        type(a, R.id.tbox_param_text, "SAVED");
        add(a, R.id.btnAddFieldQrCode, 630, 330);
        menu(a, R.id.menuSaveFileToLocal);
        DialogFragment save = dialog(a);
        ((EditText) save.getDialog().findViewById(R.id.tboxFileName)).setText("job");
        press(save, AlertDialog.BUTTON_POSITIVE);
        File saved = new File(Glb.I().getLocalFileDirectory(), "job.ppg");
        assertTrue(saved.isFile());
        assertEquals(a.getString(R.string.msg_file_saved_successfully), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btnClearAllFields).performClick();
        idle();
        press(dialog(a), AlertDialog.BUTTON_POSITIVE);
        menu(a, R.id.menuReadFileFromLocal);
        ListView files = listIn(dialog(a).getDialog().getWindow().getDecorView());
        // Finds the row whose adapter item equals "job.ppg". Clicking passes a null view, and the
        // file then loads off the main thread, so the test waits.
        int row = -1;
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if ("job.ppg".equals(files.getAdapter().getItem(i))) row = i;
        }
        files.performItemClick(null, row, row);
        waitFor(() -> vm(a).hasField());
        assertEquals(2, vm(a).getMbFile().mbFields.size());
        assertEquals("SAVED", vm(a).getMbFile().mbFields.get(0).getMbParams().mbData.text);
        assertEquals(5, vm(a).getMbFile().mbFields.get(1).getFieldType());
    }

    /** The system parcels the saved state when the app goes to the background. */
    static void leaveAndComeBack(ActivityController<EditFileActivity> c) {
        Bundle state = new Bundle();
        c.pause().stop().saveInstanceState(state);
        // Writing the bundle to a Parcel fails on any saved value that can't be parcelled, as on a
        // device. The parcel is never read back. restart().resume() then carries on with the same
        // activity instance.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.recycle();
        c.restart().resume();
        idle();
    }

    @Test
    public void theLocalFileListOutlastsTheAppGoingToTheBackground() throws Exception {
        ActivityController<EditFileActivity> c = start(true);
        menu(c.get(), R.id.menuReadFileFromLocal);
        leaveAndComeBack(c);
        // The file-list dialog opened from the menu must still be showing after the save-state
        // round trip.
        assertTrue(dialog(c.get()).getDialog().isShowing());
    }

    @Test
    public void setsTheMachineModelOffline() throws Exception {
        EditFileActivity a = open(true);
        float fit = (230 - 30) / add(a, R.id.btnAddFieldTextNormal, 230, 130).getMbParams().getBaseX();
        menu(a, R.id.menuSetMachineModel);
        ((Spinner) dialog(a).getDialog().findViewById(R.id.modelSelector)).setSelection(MachineModel.No8020S.toIndex());
        idle();
        assertSame(MachineModel.No8020S, Glb.I().machineModelManager.getModel());
        assertNotEquals(fit, (230 - 30) / add(a, R.id.btnAddFieldTextNormal, 230, 130).getMbParams().getBaseX(), 0.01);
    }

    @Test
    public void handsTheHelpPdfToAViewerAndShowsTheAppInfo() throws Exception {
        EditFileActivity a = open(true);
        a.findViewById(R.id.btn_help).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The help PDF's URI must point to a non-empty file path.
        assertTrue(new File(view.getData().getPath()).length() > 0);

        menu(a, R.id.menuAppInfos);
        assertEquals("1.0.0", text(dialog(a).getDialog().findViewById(R.id.text_app_info_dialog_version)));
    }

    @Test
    public void quitAndLogoutFinishAndTheFileIsSavedForTheNextStart() throws Exception {
        ActivityController<EditFileActivity> c = start(true);
        add(c.get(), R.id.btnAddFieldTextNormal, 230, 130);
        menu(c.get(), R.id.menuSystemQuit);
        assertTrue(c.get().isFinishing());
        // Quit finishes with RESULT_OK. Passing that result back to the start screen, matched by
        // the started intent, finishes it as well.
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        shadowOf(main).receiveResult(c.get().getIntent(), Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        // Destroying the quit editor leaves the autosave file, and the next editor loads its one
        // field.
        c.pause().stop().destroy();
        assertTrue(new File(Glb.I().getAutoSaveFilePath()).isFile());

        EditFileActivity next = open(true);
        waitFor(() -> vm(next).hasField());
        assertEquals(1, vm(next).getMbFile().mbFields.size());
        menu(next, R.id.menuSystemLogout);
        assertTrue(next.isFinishing());
        // Logout finishes with RESULT_CANCELED, and the start screen stays open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(next).getResultCode());
        shadowOf(main).receiveResult(next.getIntent(), Activity.RESULT_CANCELED, null);
        assertFalse(main.isFinishing());
    }

    @Test
    public void anOperatorFindsTheAdminControlsDisabled() throws Exception {
        autoSave(LINE_AND_ARC);
        EditFileActivity a = open(false);
        waitFor(() -> vm(a).hasField());
        // In operator mode the add controls and clear-all are hidden. Selecting still shows the
        // panel, but its inputs are disabled and copy and clear are not shown.
        assertEquals(View.GONE, a.findViewById(R.id.widgetSubControllerBox).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnClearAllFields).getVisibility());
        selectFromList(a, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.widgetEditParamsBox).getVisibility());
        assertFalse(a.findViewById(R.id.tbox_param_x).isEnabled());
        assertFalse(a.findViewById(R.id.spinner_param_force).isEnabled());
        assertFalse(a.findViewById(R.id.paramEditorCopyField).isShown());
        assertFalse(a.findViewById(R.id.paramEditorClearField).isShown());

        menu(a, R.id.menuSetMachineModel);
        assertEquals(a.getString(R.string.msg_this_operation_is_prohibited_in_operator_mode),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The machine-model menu shows a plain alert with the prohibition message, not a dialog
        // fragment.
        assertNull(dialog(a));
    }
}
