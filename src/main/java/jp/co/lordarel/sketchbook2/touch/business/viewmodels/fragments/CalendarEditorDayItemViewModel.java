/*
 * Holds one day cell of the calendar editor as two bindable strings, the day number as text and a
 * code, both set once in the constructor.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments;

import android.content.Context;
import android.databinding.ObservableField;

import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.ViewModelBase;

public class CalendarEditorDayItemViewModel extends ViewModelBase {
    public static final String TAG = CalendarEditorDayItemViewModel.class.getSimpleName();
    public ObservableField<String> numofDay = new ObservableField<>("");
    public ObservableField<String> code = new ObservableField<>("");

    public CalendarEditorDayItemViewModel(Context c, int day, String code) {
        super(c);
        // There is no range check here, so day 7 becomes "7" and day 40 would show as "40".
        this.numofDay.set(String.valueOf(day));
        this.code.set(code);
    }
}
