/*
 * Turns one calendar shift into bindable text for a table row: a one-based row label, the shift
 * code and the start and end hours and minutes. The constructor fills each field once. When the
 * shift is null, only the row label is set and the other fields stay empty strings.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments;

import android.content.Context;
import android.databinding.ObservableField;

import jp.co.lordarel.sketchbook2.touch.business.entities.calendars.MBCalendarShift;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.ViewModelBase;

public class CalendarEditorShiftRowViewModel extends ViewModelBase {
    public static final String TAG = CalendarEditorShiftRowViewModel.class.getSimpleName();
    public ObservableField<String> numberOfRow= new ObservableField<>("");
    public ObservableField<String> shiftCode = new ObservableField<>("");
    public ObservableField<String> startHour = new ObservableField<>("");
    public ObservableField<String> startMin = new ObservableField<>("");
    public ObservableField<String> endHour = new ObservableField<>("");
    public ObservableField<String> endMin = new ObservableField<>("");

    private MBCalendarShift shift;

    public CalendarEditorShiftRowViewModel(Context c, MBCalendarShift shift, int numberOfRow) {
        super(c);
        this.shift = shift;
        // The caller's zero-based index is shown one-based, so row 0 displays "1".
        this.numberOfRow.set(String.valueOf(numberOfRow + 1));

        if (shift != null) {
            // Trimming turns a blank code character into an empty string instead of a visible
            // space.
            this.shiftCode.set(Character.toString(shift.shiftCode).trim());
            this.startHour.set(Integer.toString(shift.startH));
            this.startMin.set(Integer.toString(shift.startM));
            this.endHour.set(Integer.toString(shift.endH));
            this.endMin.set(Integer.toString(shift.endM));
        }
    }
}
