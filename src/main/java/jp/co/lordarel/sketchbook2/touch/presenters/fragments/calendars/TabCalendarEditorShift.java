package jp.co.lordarel.sketchbook2.touch.presenters.fragments.calendars;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.calendars.MBCalendarShift;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.continous_runs.CountinousRunOnDeleteTextLongTouch;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorShiftRowViewModel;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabShiftBinding;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabShiftRowBinding;
import jp.co.lordarel.sketchbook2.touch.presenters.activities.EditCalendarActivity;

/**
 * Shift tab of the calendar editor: the number of enabled shifts and one row per shift.
 * The row view models are read from Glb's calendar settings the first time and kept in the view
 * model, so a tab that is shown again keeps its edits.
 */
public class TabCalendarEditorShift extends Fragment {
    private static final String TAG = TabCalendarEditorShift.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CalendarEditorViewModel vm = EditCalendarActivity.tabShiftViewModel;
        WidgetCalendarEditorTabShiftBinding b = WidgetCalendarEditorTabShiftBinding.inflate(inflater, container, false);

        b.numofEnabledShifts.setAdapter(vm.numofEnabledShiftsAdapter);
        b.numofEnabledShifts.setSelection(vm.indexOfSelectedNumofEnabledShiftsAdapter());

        if (vm.shifts.isEmpty()) {
            List<MBCalendarShift> shifts = Glb.I().calendarSettings.getShifts();
            for (int i = 0; i < shifts.size(); i++) {
                vm.shifts.add(new CalendarEditorShiftRowViewModel(getActivity(), shifts.get(i), i));
            }
        }
        for (CalendarEditorShiftRowViewModel row : vm.shifts) {
            WidgetCalendarEditorTabShiftRowBinding rb = WidgetCalendarEditorTabShiftRowBinding.inflate(inflater, b.shiftTable, false);
            rb.setCalendarEditorShiftRowViewModel(row);
            b.shiftTable.addView(rb.getRoot());
        }

        b.setCalendarEditorViewModel(vm);
        bindClearButton(b.getRoot());
        return b.getRoot();
    }

    /**
     * Long touch on the clear button of the included common parts deletes the symbols text.
     */
    static void bindClearButton(View root) {
        new CountinousRunOnDeleteTextLongTouch(
                root.findViewById(R.id.clearSimbolsOfCalendar),
                (EditText) root.findViewById(R.id.simbolsOfCalendar),
                null);
    }
}
