/*
 * Drives the editor through its views under Robolectric to check the QR-code character rule. The
 * test saves a one-field file at the auto-save path, then clicks administrator mode and the
 * offline button in MainActivity's dialog. It opens EditFileActivity from the intent MainActivity
 * started and selects the field. It then switches the barcode type spinner and edits the text box,
 * checking the toast and the field held by the editor's view model after each step.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.widgets;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Properties;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBFieldFactory;
import jp.co.lordarel.sketchbook2.touch.business.utilities.PropertiesWriter;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.DataMatrix;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.QrCode;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile;
import jp.co.lordarel.sketchbook2.touch.databinding.ActivityEditFileBinding;
import jp.co.lordarel.sketchbook2.touch.presenters.activities.EditFileActivity;
import jp.co.lordarel.sketchbook2.touch.presenters.activities.MainActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor's parameter panel lets a QR code hold only 0-9, A-Z, space and $%*+-./: */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class QrCodeCharacterCheckTest {

    // Robolectric's legacy spinner calls onItemSelected on every setSelection; a device only on a change.
    static { System.setProperty("robolectric.useRealSpinnerSelection", "true"); }

    /**
     * Each round advances the main looper's clock by 50 ms and runs what is due, then sleeps 10 ms
     * of real time; 100 rounds give 5 s of looper time and about 1 s of wall time.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void qrCodeRefusesOtherCharactersInConversionAndEditing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Properties dm = new Properties();
        dm.putAll(Glb.I().paramsDefaultFieldBarcode);
        // The field starts from the default barcode parameters with "dd" set to the lowercase
        // "abc", which is outside the allowed set; the checks below expect this field to be a
        // DataMatrix.
        dm.setProperty("dd", "abc");
        ArrayList<MBField> fields = new ArrayList<>();
        fields.add(MBFieldFactory.createField(dm));
        PropertiesWriter.saveAsPpgFile(Glb.I().getAutoSaveFilePath(), new MBFile(0, fields), 0);
        main.findViewById(R.id.btnModeAdministrator).performClick();
        idle();
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("showDialogFragment"))
                .getDialog().findViewById(R.id.btn_offline).performClick();
        EditFileActivity editor = Robolectric.buildActivity(EditFileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        idle();
        // The view model behind the layout's binding shows which field object the editor holds,
        // not just what the views display.
        FileEditorViewModel vm = ((ActivityEditFileBinding) DataBindingUtil.findBinding(
                editor.findViewById(R.id.layoutActivityEditFile))).getFileEditorViewModel();
        editor.findViewById(R.id.field_list_item_title).performClick();
        idle();
        Spinner type = editor.findViewById(R.id.spinner_param_barcode_type);
        EditText text = editor.findViewById(R.id.tbox_param_text);
        String refused = editor.getString(R.string.msg_invalid_field_qr_code_contains_unavailable_text);

        // With "abc" still in the field, switching to index 1 must be refused with the toast, and
        // the field must stay a DataMatrix.
        type.setSelection(1);
        idle();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertTrue(vm.getSelectedMBField() instanceof DataMatrix);

        text.setText("AB-1 $%*+./:");
        idle();
        // Real spinner selection fires only on a change, so this second selection of index 1
        // reaches the listener only if the refusal moved the spinner off index 1; with allowed
        // text the field now becomes a QrCode.
        type.setSelection(1);
        idle();
        assertTrue(vm.getSelectedMBField() instanceof QrCode);

        // Clears the earlier refusal so the next check sees only a toast shown for this edit.
        ShadowToast.reset();
        // ß is outside the allowed set, so the edit is refused and the stored text keeps the last
        // accepted value.
        text.setText("AB-1 ß");
        idle();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals("AB-1 $%*+./:", vm.getSelectedMBField().getMbParams().mbData.text);
    }
}
