/*
 * Checks that MBFieldFactory builds the right field class for every type. Fields come either from
 * a .ppg block parsed into Properties or from a 176-byte machine record. The record bytes must
 * survive being rebuilt through createField. The tests also check QR to DataMatrix conversion and
 * back, outer to inner arc conversion, and that the template fields load. SAMPLES and block are
 * public, and other test classes build their fields from them.
 */
package jp.co.lordarel.sketchbook2.touch.business.factories;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.StringReader;
import java.nio.ByteBuffer;
import java.util.Properties;

import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParamsBarcode;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.*;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.Character;
import jp.co.lordarel.sketchbook2.touch.presenters.activities.MainActivity;

import static org.junit.Assert.*;

/** Fields of every type from .ppg blocks and machine records, their records, conversions and templates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MBFieldFactoryTest {

    /** One .ppg block per field type (mm; QR/DataMatrix Ht packs kind, dimension, force, spare). */
    public static final String[] SAMPLES = {
            "Type=0\nX=2\nY=6\nHt=3\nPitch=3\ndd=刻印AB@L[1]",
            "Type=1\nX=30\nY=4\nHt=3\nPitch=3\nRadius=10\ndd=ABCDE",
            "Type=2\nX=58\nY=30\nHt=3\nPitch=3\nRadius=10\ndd=ABCDE",
            "Type=3\nX=2\nY=16\nHt=3\nPitch=3\nmode=8192\ndd=縦X",
            "Type=4\nX=14\nY=24\nHt=3\nPitch=3\ndd=縦Y",
            "Type=5\nX=20\nY=24\nHt=2.354576E-38\nPitch=6\nPrmFl=50\ndd=QR 123",
            "Type=6\nX=28\nY=24\nHt=2.221989E-39\nPitch=6\nPrmFl=50\ndd=dm",
            "Type=10\nX=2\nY=36\nHt=12\nPitch=30\nAngle=10",
            "Type=11\nX=16\nY=36\nHt=22\nPitch=30",
            "Type=12\nX=26\nY=30\nHt=36\nPitch=36\nAspect=1\nAngle=36\nRadius=30",
            "Type=13\nX=38\nY=50\nHt=50\nPitch=44\nAngle=-20",
            "Type=14\nX=2\nY=48\nHt=12\nPitch=40\nAspect=7",
            "Type=15\nX=20\nY=45",
    };
    /**
     * CLASSES[i] is the class expected for SAMPLES[i], so both arrays must keep the same length
     * and order.
     */
    static final Class<?>[] CLASSES = {Character.class, CharacterArcOuter.class, CharacterArcInner.class,
            CharacterVX.class, CharacterVY.class, QrCode.class, DataMatrix.class, Rectangle.class, Circle.class,
            Line.class, Ellipse.class, Triangle.class, Bypass.class};

    /**
     * Properties.load reads the sample's key=value lines, and keys a sample leaves out are simply
     * absent.
     */
    public static Properties block(String sample) throws Exception {
        Properties p = new Properties();
        p.load(new StringReader(sample));
        return p;
    }

    @Before
    public void startProgram() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void makesEachTypeFromBlockAndRecordAndGivesTheSameRecordBack() throws Exception {
        for (int i = 0; i < SAMPLES.length; i++) {
            Properties p = block(SAMPLES[i]);
            MBField fromBlock = MBFieldFactory.createField(p);
            assertSame(CLASSES[i], fromBlock.getClass());
            // X must match the block exactly, with a delta of 0. The shape blocks for types 10 to
            // 15 have no dd line, so their text is expected empty.
            assertEquals(Float.parseFloat(p.getProperty("X")), fromBlock.getMbParams().mbData.x, 0f);
            assertEquals(p.getProperty("dd", ""), fromBlock.getMbParams().mbData.text);

            int type = Integer.parseInt(p.getProperty("Type"));
            // The record begins with the text encoded in Windows-31J, and the other values sit at
            // fixed offsets. The type is a short at 104, further shorts, floats and an int lie
            // between 106 and 146, and a last byte sits at 175.
            ByteBuffer record = ByteBuffer.allocate(176);
            // ByteBuffer writes big-endian by default. Types 5 and 6 get 50 at 114 and their own
            // packed int at 124; every other type gets the float 3 at 124.
            record.put("刻印 No.1".getBytes("Windows-31J")).putShort(104, (short) type).putShort(106, (short) 4)
                    .putShort(114, (short) (type == 5 || type == 6 ? 50 : 0)).putFloat(116, 12.5f).putFloat(120, 20f)
                    .putInt(124, type == 5 ? 0x01003200 : type == 6 ? 0x00183200 : Float.floatToIntBits(3f))
                    .putFloat(128, 4f).putFloat(132, 100f).putShort(144, (short) 60).putShort(146, (short) 30).put(175, (byte) 7);
            MBField fromRecord = MBFieldFactory.createField(record.array());
            assertSame(CLASSES[i], fromRecord.getClass());
            assertEquals("刻印 No.1", fromRecord.getMbParams().mbData.text);
            // All 176 bytes must come back unchanged, zeros included, so the field has to keep
            // every offset it is given.
            assertArrayEquals(record.array(), fromRecord.getMBDataBytes());
            // Block to bytes, bytes to field, and field to bytes again must give the same array.
            assertArrayEquals(fromBlock.getMBDataBytes(), MBFieldFactory.createField(fromBlock.getMBDataBytes()).getMBDataBytes());
        }
    }

    @Test
    public void convertsQrToDataMatrixAndBackAndOuterArcToInner() throws Exception {
        MBField qr = MBFieldFactory.createField(block(SAMPLES[5]));
        // Converting to type 6 keeps the text "QR 123" and dimension 24, and the resulting
        // DataMatrix has kind 0.
        MBField dm = MBFieldFactory.createAnotherTypeOf(qr, 6);
        assertTrue(dm instanceof DataMatrix);
        assertEquals("QR 123", dm.getMbParams().mbData.text);
        assertEquals(24, dm.getMbParams().getDimension());
        assertEquals(0, ((MBParamsBarcode) dm.getMbParams()).getMyKind());
        // Converting back to type 5 must reproduce the QR's original bytes exactly.
        assertArrayEquals(qr.getMBDataBytes(), MBFieldFactory.createAnotherTypeOf(dm, 5).getMBDataBytes());

        // Properties.load takes the appended lines as more keys, giving the outer arc a reference
        // point and an angle of 30.
        MBField outer = MBFieldFactory.createField(block(SAMPLES[1] + "\nKijyunPoint=4\nAngle=30"));
        MBField inner = MBFieldFactory.createAnotherTypeOf(outer, 2);
        assertTrue(inner instanceof CharacterArcInner);
        // The base point and angle are compared, with 0.01 of slack for float arithmetic, rather
        // than raw x and y.
        assertEquals(outer.getMbParams().getBaseX(), inner.getMbParams().getBaseX(), 0.01f);
        assertEquals(outer.getMbParams().getBaseY(), inner.getMbParams().getBaseY(), 0.01f);
        assertEquals(outer.getMbParams().getAngle(), inner.getMbParams().getAngle(), 0.01f);
        assertEquals("ABCDE", inner.getMbParams().mbData.text);
    }

    @Test
    public void newFieldTemplatesFromTheAssetsLoad() {
        // Each template call must give its listed class. The QR template also carries the text ABC
        // and a bitmap.
        assertTrue(MBFieldFactory.createTemplateText() instanceof Character);
        assertTrue(MBFieldFactory.createTemplateTextArc() instanceof CharacterArcOuter);
        assertTrue(MBFieldFactory.createTemplateTextVertical() instanceof CharacterVX);
        assertTrue(MBFieldFactory.createTemplateBarcode() instanceof DataMatrix);
        MBField qr = MBFieldFactory.createTemplateQrCode();
        assertTrue(qr instanceof QrCode);
        assertEquals("ABC", qr.getMbParams().mbData.text);
        assertNotNull(qr.getMbParams().getBitmap());
    }
}
