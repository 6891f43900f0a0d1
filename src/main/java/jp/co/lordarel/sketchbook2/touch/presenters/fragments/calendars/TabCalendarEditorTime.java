/*
 * Inflates the time tab and binds it straight to the static tabTimeViewModel on
 * EditCalendarActivity. Unlike the day, month and year tabs, it builds no item list. Its only
 * other step is the shared clear-button handler.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.fragments.calendars;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabTimeBinding;
import jp.co.lordarel.sketchbook2.touch.presenters.activities.EditCalendarActivity;

/**
 * Time tab of the calendar editor: the hh, mm and ss symbol buttons only.
 */
public class TabCalendarEditorTime extends Fragment {
    private static final String TAG = TabCalendarEditorTime.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WidgetCalendarEditorTabTimeBinding b = WidgetCalendarEditorTabTimeBinding.inflate(inflater, container, false);
        b.setCalendarEditorViewModel(EditCalendarActivity.tabTimeViewModel);
        // bindClearButton finds clearSimbolsOfCalendar and simbolsOfCalendar by id under this
        // root, so the time layout has to contain both views.
        TabCalendarEditorShift.bindClearButton(b.getRoot());
        return b.getRoot();
    }
}
