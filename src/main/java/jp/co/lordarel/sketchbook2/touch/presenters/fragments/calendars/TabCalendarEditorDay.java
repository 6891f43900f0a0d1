/*
 * Builds the day tab's view from a CalendarEditorViewModel held statically on
 * EditCalendarActivity. The model's day list is filled from Glb's D table only while it is empty,
 * so a view created again reuses the same item view models. Each item gets its own inflated item
 * binding, which is added to one of four row layouts. Finally the tab binds the whole model and
 * hooks up the shared clear button through TabCalendarEditorShift.bindClearButton.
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
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorDayItemViewModel;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabDayBinding;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabDayItemBinding;
import jp.co.lordarel.sketchbook2.touch.presenters.activities.EditCalendarActivity;

/**
 * Day tab of the calendar editor: one code per day of the month, eight days a row. Item i of the
 * view model's list is slot i of Glb's D table, which ok() writes back by slot.
 */
public class TabCalendarEditorDay extends Fragment {
    private static final String TAG = TabCalendarEditorDay.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CalendarEditorViewModel vm = EditCalendarActivity.tabDayViewModel;
        WidgetCalendarEditorTabDayBinding b = WidgetCalendarEditorTabDayBinding.inflate(inflater, container, false);

        // Because the list is filled only when empty, a later onCreateView never rereads Glb. The
        // items already in the model, with whatever they hold, are shown again instead.
        if (vm.days.isEmpty()) {
            SparseArray<String> codes = Glb.I().calendarSettings.D;
            for (int i = 0; i < codes.size(); i++) {
                // keyAt and valueAt walk the SparseArray in ascending key order. List index i
                // therefore matches the i-th smallest key, which is key i only when the keys run
                // without gaps from 0.
                vm.days.add(new CalendarEditorDayItemViewModel(getActivity(), codes.keyAt(i), codes.valueAt(i)));
            }
        }
        LinearLayout[] rows = {b.dayList1to8, b.dayList9to16, b.dayList17to24, b.dayList25to31};
        for (int i = 0; i < vm.days.size(); i++) {
            // Integer division picks the row and Math.min clamps it to the last one. Index 7 gives
            // 7/8 = 0, the first row. Index 30 gives 30/8 = 3, the last row. Any extra item past
            // that also lands in the last row instead of overrunning the array.
            LinearLayout row = rows[Math.min(i / 8, rows.length - 1)];
            // The row is passed only so the item's layout parameters resolve against it.
            // attachToRoot is false because addView below attaches the view.
            WidgetCalendarEditorTabDayItemBinding ib = WidgetCalendarEditorTabDayItemBinding.inflate(inflater, row, false);
            ib.setCalendarEditorDayItemViewModel(vm.days.get(i));
            row.addView(ib.getRoot());
        }

        b.setCalendarEditorViewModel(vm);
        TabCalendarEditorShift.bindClearButton(b.getRoot());
        return b.getRoot();
    }
}
