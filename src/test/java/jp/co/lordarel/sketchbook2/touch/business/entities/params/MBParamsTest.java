/*
 * Checks how MBParams turns a field's text into display text. Serial markers show the machine's
 * counter in its format, calendar markers show today's date, and a logo marker takes one
 * object-replacement character. Each case builds a Type=0 field through params. MainActivity is
 * set up before any Glb.I() settings are touched.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.params;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBFieldFactory;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;
import jp.co.lordarel.sketchbook2.touch.presenters.activities.MainActivity;

import static jp.co.lordarel.sketchbook2.touch.business.factories.MBFieldFactoryTest.block;
import static org.junit.Assert.*;

/** The display text of a field: serial @S[count-n], calendar @C[..] and logo @L[n] markers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MBParamsTest {

    /**
     * Builds a plain Type=0 field from a one-line block and then replaces its text. Each case
     * therefore gets a fresh MBParams.
     */
    static MBParams params(String text) throws Exception {
        MBField field = MBFieldFactory.createField(block("Type=0"));
        field.getMbParams().setText(text);
        return field.getMbParams();
    }

    @Test
    public void serialMarkersShowTheMachinesCounterInItsFormat() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Serial 2 gets maximum 9999 and count 42, so its count shows padded to four digits, 0042.
        Glb.I().serialSettings.findBySerialNo(2).maxVal = 9999;
        Glb.I().serialCounters.findBySerialNo(2).nowCount = 42;
        try {
            MBParams p = params("LOT@S[12-2]/@S[7-9]");
            // @S[12-2] shows serial 2's count 42 as 0042, while @S[7-9], naming serial 9, which
            // was left unchanged, shows 7.
            assertEquals("LOT0042/7", p.getTextDispString());
            assertEquals(2, p.getSerialNos().get(0).intValue());
            assertTrue(p.hasMultipleSerialInField());
            // The markers name serials 2 and 9, so they differ. In @S[1-3]@S[5-3] both name serial
            // 3, and the check is false.
            assertTrue(p.hasDefferentMultipleSerialInField());
            p.updateTextWithSerial();
            // Only the count in serial 2's marker was replaced, 12 by 42, while @S[7-9] stayed as
            // written.
            assertEquals("LOT@S[42-2]/@S[7-9]", p.mbData.text);
            assertFalse(params("@S[1-3]@S[5-3]").hasDefferentMultipleSerialInField());
        } finally {
            // This runs even when an assertion fails, so the settings changed above are loaded
            // again.
            Glb.I().loadSerialSettings();
        }
    }

    @Test
    public void calendarMarkersShowTodayAndLogosTakeOnePlace() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        MBParams p = params("D@C[YYMMDD]-@L[3]");
        String today = new SimpleDateFormat("yyMMdd").format(new Date());
        assertEquals("D" + today + "-\uFFFC", p.getTextDispString());
        assertEquals(9, p.getTextDisp().size());
        assertEquals("DrawingChainLogo", p.getTextDisp().get(8).getType());
        // JJJ shows the day of the year padded to three digits, so 5 February gives 31 + 5 = 36,
        // shown as 036.
        assertEquals(String.format("%03d", java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR)),
                params("@C[JJJ]").getTextDispString());
    }
}
