/*
 * Draws every sample field with the preview's transform, 20 px per mm shifted 30 px, on a
 * 1260-pixel square bitmap. The field must mark pixels beyond what a bare MBField sharing its
 * params draws. A point 2 px diagonally from its base point must hit it, while one 5 mm to its
 * left misses. Every field is also drawn onto one sheet, which is written to target/fields.png.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Arrays;

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.Matrixes;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBFieldFactory;
import jp.co.lordarel.sketchbook2.touch.presenters.activities.MainActivity;

import static jp.co.lordarel.sketchbook2.touch.business.factories.MBFieldFactoryTest.SAMPLES;
import static jp.co.lordarel.sketchbook2.touch.business.factories.MBFieldFactoryTest.block;
import static org.junit.Assert.*;

/** Each field drawn as the preview draws it (20 px/mm, frame 30 px in) and touched where it stands. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MBFieldDrawTest {

    @Test
    public void eachFieldDrawsItselfAndIsTouchedWhereItStands() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        int px = 20;
        Matrixes m = new Matrixes();
        m.postTranslate(30, 30);
        Bitmap all = Bitmap.createBitmap(1260, 1260, Bitmap.Config.ARGB_8888);
        all.eraseColor(Color.WHITE);
        for (String sample : SAMPLES) {
            final MBField field = MBFieldFactory.createField(block(sample));
            // This anonymous MBField shares the field's MBParams but keeps MBField's own draw.
            // Equal pixels would mean the subclass draws nothing of its own.
            MBField frameOnly = new MBField() {
                { mbParams = field.getMbParams(); }
                public boolean isTouched(float x, float y, Matrixes matrixes, int pxPerMm) { return false; }
            };
            assertFalse(sample, Arrays.equals(pixels(field, m, px), pixels(frameOnly, m, px)));
            draw(field, m, px, all);

            // The base point is converted to pixels: a base of (2, 6) mm becomes 2·20+30 = 70 and
            // 6·20+30 = 150.
            float x = field.getMbParams().getBaseX() * px + 30, y = field.getMbParams().getBaseY() * px + 30;
            // Any one of the four diagonal points is enough, so the check holds whichever side of
            // the base point the shape lies on.
            assertTrue(sample, field.isTouched(x + 2, y + 2, m, px) || field.isTouched(x + 2, y - 2, m, px)
                    || field.isTouched(x - 2, y + 2, m, px) || field.isTouched(x - 2, y - 2, m, px));
            // 5 mm is 100 px at 20 px per mm, which must be outside every sample.
            assertFalse(sample, field.isTouched(x - 5 * px, y, m, px));
        }
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/fields.png")) {
            all.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Renders one field alone on a fresh, fully transparent bitmap and returns its pixels row by
     * row for comparison.
     */
    static int[] pixels(MBField field, Matrixes m, int px) {
        Bitmap b = Bitmap.createBitmap(1260, 1260, Bitmap.Config.ARGB_8888);
        draw(field, m, px, b);
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    static void draw(MBField field, Matrixes m, int px, Bitmap b) {
        Canvas canvas = new Canvas(b);
        canvas.setMatrix(m.getConcat());
        // The shared paint is copied, so anything draw changes on it stays local to this call.
        field.draw(m, px, new Paint(Glb.I().paintFig), canvas);
    }
}
