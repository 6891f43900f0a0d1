package jp.co.lordarel.sketchbook2.touch.presenters.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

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
    static { System.setProperty("robolectric.useRealSpinnerSelection", "true"); }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static FileEditorViewModel vm(Activity editor) {
        return ((ActivityEditFileBinding) DataBindingUtil.findBinding(editor.findViewById(R.id.layoutActivityEditFile)))
                .getFileEditorViewModel();
    }

    static ActivityController<EditFileActivity> start(boolean admin) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(admin ? R.id.btnModeAdministrator : R.id.btnModeOperator).performClick();
        idle();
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

    static DialogFragment dialog(android.support.v4.app.FragmentActivity a) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("showDialogFragment");
    }

    static void press(DialogFragment d, int which) {
        ((AlertDialog) d.getDialog()).getButton(which).performClick();
        idle();
    }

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
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /** Adds a field with its sub-controller toggle and a tap on the preview. */
    static MBField add(EditFileActivity a, int toggle, float x, float y) {
        a.findViewById(toggle).performClick();
        idle();
        tap(a.findViewById(R.id.edit_preview_area), x, y);
        return vm(a).getSelectedMBField();
    }

    static float[] frame(EditFileActivity a) {
        float[] v = new float[9];
        ((WidgetFilePreview) a.findViewById(R.id.edit_preview_area)).getCanvasMatrix().getValues(v);
        return new float[]{v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]};
    }

    static void type(EditFileActivity a, int box, String text) {
        ((EditText) a.findViewById(box)).setText(text);
        idle();
    }

    static void selectFromList(EditFileActivity a, int index) {
        ViewGroup list = a.findViewById(R.id.widgetFieldList);
        list.getChildAt(index).findViewById(R.id.field_list_item_title).performClick();
        idle();
    }

    static void menu(EditFileActivity a, int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    static File autoSave(String ppg) throws Exception {
        File file = new File(androidx_dataDir(), ".autosave.ppg");
        try (FileWriter w = new FileWriter(file)) {
            w.write(ppg);
        }
        return file;
    }

    static String androidx_dataDir() {
        return org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().dataDir;
    }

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
        assertEquals(View.GONE, panel.getVisibility());

        selectFromList(a, 0);
        assertSame(text, vm(a).getSelectedMBField());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("ABC", ((EditText) a.findViewById(R.id.tbox_param_text)).getText().toString());

        View preview = a.findViewById(R.id.edit_preview_area);
        tap(preview, 640, 320);
        assertSame(qr, vm(a).getSelectedMBField());
        tap(preview, 900, 600);
        assertNull(vm(a).getSelectedMBField());
        assertEquals(View.GONE, panel.getVisibility());
    }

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
    }

    @Test
    public void dragsTheFieldUnlessSwipeIsOff() throws Exception {
        EditFileActivity a = open(true);
        MBField text = add(a, R.id.btnAddFieldTextNormal, 230, 130);
        MBParams p = text.getMbParams();
        float ratio = (230 - frame(a)[0]) / p.getBaseX();
        float x = p.getBaseX(), y = p.getBaseY();
        View preview = a.findViewById(R.id.edit_preview_area);
        touch(preview, MotionEvent.ACTION_DOWN, 240, 120);
        touch(preview, MotionEvent.ACTION_MOVE, 340, 170);
        touch(preview, MotionEvent.ACTION_UP, 340, 170);
        assertEquals(x + 100 / ratio, p.getBaseX(), 0.01);
        assertEquals(y + 50 / ratio, p.getBaseY(), 0.01);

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
        float fit = (230 - 30) / add(a, R.id.btnAddFieldTextNormal, 230, 130).getMbParams().getBaseX();
        a.findViewById(R.id.btn_zoom_in).performClick();
        assertEquals(fit + 2, (230 - 30) / add(a, R.id.btnAddFieldTextNormal, 230, 130).getMbParams().getBaseX(), 0.01);
        a.findViewById(R.id.btn_zoom_out).performClick();
        a.findViewById(R.id.btn_zoom_out).performClick();
        assertEquals(fit - 2, (230 - 30) / add(a, R.id.btnAddFieldTextNormal, 230, 130).getMbParams().getBaseX(), 0.01);
        a.findViewById(R.id.btn_zoom_reset).performClick();
        assertEquals(fit, (230 - 30) / add(a, R.id.btnAddFieldTextNormal, 230, 130).getMbParams().getBaseX(), 0.01);

        touch(preview, MotionEvent.ACTION_DOWN, 600, 600);
        touch(preview, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 600, 600, 700, 600);
        touch(preview, MotionEvent.ACTION_MOVE, 640, 620, 740, 620);
        touch(preview, MotionEvent.ACTION_MOVE, 680, 640, 780, 640);
        assertArrayEquals(new float[]{30 + 80, 30 + 40}, frame(a), 0.001f);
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
}
