/*
 * Declares the binding type for one shift row. It exposes the shiftNotation EditText and holds the
 * row view model, with its setter left to a subclass. The static inflate and bind helpers all
 * route through DataBindingUtil with the shift-row layout id. The overloads without a component
 * argument use DataBindingUtil.getDefaultComponent().
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorShiftRowViewModel;

public abstract class WidgetCalendarEditorTabShiftRowBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.EditText shiftNotation;

    @Bindable
    protected CalendarEditorShiftRowViewModel mCalendarEditorShiftRowViewModel;

    protected WidgetCalendarEditorTabShiftRowBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText shiftNotation
        ) {
        // _localFieldCount tells the base class how many observable slots the row tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.shiftNotation = shiftNotation;
    }
    public abstract void setCalendarEditorShiftRowViewModel(@Nullable CalendarEditorShiftRowViewModel CalendarEditorShiftRowViewModel);

    @Nullable
    public CalendarEditorShiftRowViewModel getCalendarEditorShiftRowViewModel() {
        return mCalendarEditorShiftRowViewModel;
    }

    @NonNull
    public static WidgetCalendarEditorTabShiftRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WidgetCalendarEditorTabShiftRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated view is added to root, and the binding is
        // returned in either case. The cast assumes the shift-row layout maps to this type.
        return (WidgetCalendarEditorTabShiftRowBinding)DataBindingUtil.inflate(inflater, R.layout.widget_calendar_editor_tab_shift_row, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WidgetCalendarEditorTabShiftRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WidgetCalendarEditorTabShiftRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, leaving the row detached until the
        // caller adds it, for example to a table.
        return (WidgetCalendarEditorTabShiftRowBinding)DataBindingUtil.inflate(inflater, R.layout.widget_calendar_editor_tab_shift_row, null, false, bindingComponent);
    }
    public static WidgetCalendarEditorTabShiftRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WidgetCalendarEditorTabShiftRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds to an existing row view instead of inflating one. The layout id picks the binding
        // type for that view.
        return (WidgetCalendarEditorTabShiftRowBinding)bind(bindingComponent, view, jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_shift_row);
    }
}
