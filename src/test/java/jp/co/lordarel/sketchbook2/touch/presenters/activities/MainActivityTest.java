/*
 * Tests the start screen under Robolectric. The package's launch intent must resolve to
 * MainActivity, and both role buttons open the mode dialog. Cancel closes that dialog without
 * starting anything, and Offline starts the editor with an empty file. Each test launches a fresh
 * MainActivity, looks the dialog up under the "showDialogFragment" tag, and runs posted
 * main-looper tasks with idle after each click.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start screen, opened as the launcher, and its online/offline dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainActivityTest {

    /**
     * Runs every task posted to the main looper, so a dialog posted by a click exists before it is
     * looked up.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity launch() {
        // Resolving the launch intent through the package manager also checks that the manifest
        // makes MainActivity the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static DialogFragment modeDialog(MainActivity main) {
        // Returns null once the dialog is dismissed, which the Cancel check relies on.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("showDialogFragment");
    }

    @Test
    public void startScreenShowsVersionAndBothRoles() {
        MainActivity main = launch();
        assertEquals("1.0.0", ((TextView) main.findViewById(R.id.textMainMenuVersion)).getText().toString());
        assertTrue(main.findViewById(R.id.btnModeAdministrator).isShown());
        assertTrue(main.findViewById(R.id.btnModeOperator).isShown());
    }

    @Test
    public void eitherRoleOpensTheModeDialogAndCancelClosesIt() {
        MainActivity main = launch();
        main.findViewById(R.id.btnModeOperator).performClick();
        idle();
        // The role is recorded in Glb as soon as the button is pressed, before any mode is chosen.
        assertTrue(Glb.I().isOperator());
        DialogFragment dialog = modeDialog(main);
        assertTrue(dialog.getDialog().isShowing());
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(modeDialog(main));
        // Cancel started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // After Cancel, the other role button opens the dialog again and switches the role to
        // administrator.
        main.findViewById(R.id.btnModeAdministrator).performClick();
        idle();
        assertTrue(Glb.I().isAdmin());
        assertTrue(modeDialog(main).getDialog().isShowing());
    }

    @Test
    public void offlineOpensTheEditorWithAnEmptyFile() {
        MainActivity main = launch();
        main.findViewById(R.id.btnModeAdministrator).performClick();
        idle();
        modeDialog(main).getDialog().findViewById(R.id.btn_offline).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EditFileActivity.class.getName(), next.getComponent().getClassName());
        EditFileActivity editor = Robolectric.buildActivity(EditFileActivity.class, next).setup().get();
        idle();
        // The editor opens offline with no fields.
        assertFalse(EditFileActivityTest.vm(editor).hasField());
        // The editor registers itself as Glb's current activity.
        assertSame(editor, Glb.I().currAct);
    }
}
