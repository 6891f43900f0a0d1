/*
 * Writes one field of every sample type to a .ppg file with PropertiesWriter.saveAsPpgFile and
 * loads it back with MBFieldFactory.loadFromFile. It then checks count, order, class, text and
 * record bytes field by field. The first field's text gets a leading space, a backslash, a # and
 * non-Latin characters. These are characters a key=value format can trim or read as escapes, so
 * the writer must keep them intact.
 */
package jp.co.lordarel.sketchbook2.touch.business.utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.business.factories.MBFieldFactory;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile;
import jp.co.lordarel.sketchbook2.touch.presenters.activities.MainActivity;

import static jp.co.lordarel.sketchbook2.touch.business.factories.MBFieldFactoryTest.SAMPLES;
import static jp.co.lordarel.sketchbook2.touch.business.factories.MBFieldFactoryTest.block;
import static org.junit.Assert.*;

/** A .ppg file written by PropertiesWriter reads back through MBFieldFactory.loadFromFile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PropertiesWriterTest {

    @Test
    public void savedFileReadsBackTheSameFieldsInTheSameOrder() throws Exception {
        // The built activity supplies the files directory the .ppg is written to.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<MBField> fields = new ArrayList<>();
        for (String sample : SAMPLES) {
            fields.add(MBFieldFactory.createField(block(sample)));
        }
        // In Java source \\ is one backslash, so the stored text has a single backslash before A.
        fields.get(0).getMbParams().setText(" 品番\\A-01 #①～");
        String path = new File(main.getFilesDir(), "several.ppg").getPath();

        // The trailing 0 is passed through to saveAsPpgFile as is; only its true result is
        // checked.
        assertTrue(PropertiesWriter.saveAsPpgFile(path, new MBFile(0, fields), 0));
        ArrayList<MBField> read = MBFieldFactory.loadFromFile(path);

        assertEquals(fields.size(), read.size());
        assertEquals(" 品番\\A-01 #①～", read.get(0).getMbParams().mbData.text);
        // Index 2 is the inner-arc sample, whose ABCDE must survive as well.
        assertEquals("ABCDE", read.get(2).getMbParams().mbData.text);
        for (int i = 0; i < fields.size(); i++) {
            assertSame(fields.get(i).getClass(), read.get(i).getClass());
            assertEquals(fields.get(i).getMbParams().mbData.text, read.get(i).getMbParams().mbData.text);
            assertArrayEquals(fields.get(i).getMBDataBytes(), read.get(i).getMBDataBytes());
        }
    }
}
