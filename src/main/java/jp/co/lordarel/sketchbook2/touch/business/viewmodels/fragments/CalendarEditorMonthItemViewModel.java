/*
 * Holds one month item of the calendar editor as two bindable strings, the month number as text
 * and a code, both filled once at construction.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments;

import android.content.Context;
import android.databinding.ObservableField;

import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.ViewModelBase;

public class CalendarEditorMonthItemViewModel extends ViewModelBase {
    public static final String TAG = CalendarEditorMonthItemViewModel.class.getSimpleName();
    public ObservableField<String> numofMonth = new ObservableField<>("");
    public ObservableField<String> code = new ObservableField<>("");

    public CalendarEditorMonthItemViewModel(Context c, int month, String code) {
        super(c);
        // Nothing limits the month here, so 13 would show as "13".
        this.numofMonth.set(String.valueOf(month));
        this.code.set(code);
    }
}
