/*
 * Holds one observable visibility flag per editable parameter, each starting as View.GONE, so
 * data-bound views can show or hide fields. attrs lists the same observables in a fixed order, and
 * fill copies every value by index into another instance through a Runnable posted via Glb.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.params;

import android.databinding.ObservableInt;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;

public class ParamsAccessibility {
    public ObservableInt markingSpeed   = new ObservableInt(View.GONE);
    public ObservableInt markingPower   = new ObservableInt(View.GONE);
    public ObservableInt text           = new ObservableInt(View.GONE);
    public ObservableInt font           = new ObservableInt(View.GONE);
    public ObservableInt dimension      = new ObservableInt(View.GONE);
    public ObservableInt height         = new ObservableInt(View.GONE);
    public ObservableInt textHeight     = new ObservableInt(View.GONE);
    public ObservableInt width          = new ObservableInt(View.GONE);
    public ObservableInt textWidth      = new ObservableInt(View.GONE);
    public ObservableInt pitch          = new ObservableInt(View.GONE);
    public ObservableInt basePos        = new ObservableInt(View.GONE);
    public ObservableInt startPos       = new ObservableInt(View.GONE);
    public ObservableInt centerPos      = new ObservableInt(View.GONE);
    public ObservableInt endPos         = new ObservableInt(View.GONE);
    public ObservableInt angle          = new ObservableInt(View.GONE);
    public ObservableInt radius         = new ObservableInt(View.GONE);
    public ObservableInt barcodeType    = new ObservableInt(View.GONE);
    public ObservableInt arcTextType    = new ObservableInt(View.GONE);
    public ObservableInt pivot          = new ObservableInt(View.GONE);

    /**
     * Field initializers run in textual order, so this array holds the very observables created
     * above; a new field must be added here too, or fill will not copy it.
     */
    public ObservableInt[] attrs = new ObservableInt[]{
        markingSpeed, markingPower, text, font, dimension,
        height, textHeight, width, textWidth, pitch,
        basePos, startPos, centerPos, endPos,
        angle, radius, barcodeType, arcTextType, pivot
    };

    public void fill(final ParamsAccessibility dst) {
        // The copy happens when the posted Runnable runs, so it reads this object's values at that
        // time, not at the call.
        Glb.I().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < attrs.length; i++) {
                    dst.attrs[i].set(attrs[i].get());
                }
            }
        });
    }
}
