/*
 * Holds one year item of the calendar editor as two bindable strings, the year as text and a code,
 * both set once when it is constructed.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments;

import android.content.Context;
import android.databinding.ObservableField;

import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.ViewModelBase;

public class CalendarEditorYearItemViewModel extends ViewModelBase {
    public static final String TAG = CalendarEditorYearItemViewModel.class.getSimpleName();
    public ObservableField<String> numofYear = new ObservableField<>("");
    public ObservableField<String> code = new ObservableField<>("");

    public CalendarEditorYearItemViewModel(Context c, int year, String code) {
        super(c);
        // No validation happens here, so year 2 shows as "2" with no zero padding.
        this.numofYear.set(String.valueOf(year));
        this.code.set(code);
    }
}
