/*
 * Builds the month tab the same way as the other list tabs. The static tabMonthViewModel's month
 * list is filled from Glb's M table only while empty. Each item view model is then bound to a
 * freshly inflated item view, and the item views are spread over three row layouts. The whole
 * model is bound last, along with the shared clear-button handler.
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
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorMonthItemViewModel;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabMonthBinding;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabMonthItemBinding;
import jp.co.lordarel.sketchbook2.touch.presenters.activities.EditCalendarActivity;

/**
 * Month tab of the calendar editor: one code per month, four months a row. Item i of the view
 * model's list is slot i of Glb's M table, which ok() writes back by slot.
 */
public class TabCalendarEditorMonth extends Fragment {
    private static final String TAG = TabCalendarEditorMonth.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CalendarEditorViewModel vm = EditCalendarActivity.tabMonthViewModel;
        WidgetCalendarEditorTabMonthBinding b = WidgetCalendarEditorTabMonthBinding.inflate(inflater, container, false);

        // Skipping the fill when items exist keeps the earlier item view models when the tab's
        // view is recreated. It also means Glb is not consulted again while the list is non-empty.
        if (vm.months.isEmpty()) {
            SparseArray<String> m = Glb.I().calendarSettings.M;
            for (int i = 0; i < m.size(); i++) {
                // SparseArray iteration runs in ascending key order, so list position follows key
                // order rather than key value.
                vm.months.add(new CalendarEditorMonthItemViewModel(getActivity(), m.keyAt(i), m.valueAt(i)));
            }
        }
        LinearLayout[] rows = {b.monthList1to4, b.monthList5to8, b.monthList9to12};
        for (int i = 0; i < vm.months.size(); i++) {
            // Four items per row: index 3 gives 3/4 = 0, and index 11 gives 11/4 = 2, the third
            // row. A thirteenth item (index 12) would also give 3, clamped by Math.min to the
            // third row.
            LinearLayout row = rows[Math.min(i / 4, rows.length - 1)];
            // attachToRoot is false because the addView call below adds the item to the row.
            WidgetCalendarEditorTabMonthItemBinding ib = WidgetCalendarEditorTabMonthItemBinding.inflate(inflater, row, false);
            ib.setCalendarEditorMonthItemViewModel(vm.months.get(i));
            row.addView(ib.getRoot());
        }

        b.setCalendarEditorViewModel(vm);
        TabCalendarEditorShift.bindClearButton(b.getRoot());
        return b.getRoot();
    }
}
