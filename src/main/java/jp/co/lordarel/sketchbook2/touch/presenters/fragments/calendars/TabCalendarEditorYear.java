/*
 * Builds the year tab from the static tabYearViewModel. The view model's year list is filled from
 * Glb's Y table only while it is empty, then each item is bound to an inflated item view. The item
 * views go into two row layouts. The model and the shared clear button are bound last, as in the
 * other tabs.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.fragments.calendars;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorYearItemViewModel;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabYearBinding;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabYearItemBinding;
import jp.co.lordarel.sketchbook2.touch.presenters.activities.EditCalendarActivity;

/**
 * Year tab of the calendar editor: one code per last digit of the year, five a row. Item i of
 * the view model's list is slot i of Glb's Y table, which ok() writes back by slot.
 */
public class TabCalendarEditorYear extends Fragment {
    private static final String TAG = TabCalendarEditorYear.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CalendarEditorViewModel vm = EditCalendarActivity.tabYearViewModel;
        WidgetCalendarEditorTabYearBinding b = WidgetCalendarEditorTabYearBinding.inflate(inflater, container, false);

        // Items already in the list are reused as is, so recreating the view does not reread Glb.
        if (vm.years.isEmpty()) {
            SparseArray<String> codes = Glb.I().calendarSettings.Y;
            for (int i = 0; i < codes.size(); i++) {
                // SparseArray iteration runs in ascending key order, so item i is the entry with
                // the i-th smallest key.
                vm.years.add(new CalendarEditorYearItemViewModel(getActivity(), codes.keyAt(i), codes.valueAt(i)));
            }
        }
        LinearLayout[] rows = {b.yearList0to4, b.yearList5to9};
        for (int i = 0; i < vm.years.size(); i++) {
            // Indices 0 to 4 give row 0 and indices 5 to 9 give row 1. An eleventh item (index 10)
            // would give 10/5 = 2, which Math.min clamps back to row 1.
            LinearLayout row = rows[Math.min(i / 5, rows.length - 1)];
            WidgetCalendarEditorTabYearItemBinding ib = WidgetCalendarEditorTabYearItemBinding.inflate(inflater, row, false);
            ib.setCalendarEditorYearItemViewModel(vm.years.get(i));
            row.addView(ib.getRoot());
        }

        b.setCalendarEditorViewModel(vm);
        TabCalendarEditorShift.bindClearButton(b.getRoot());
        return b.getRoot();
    }
}
