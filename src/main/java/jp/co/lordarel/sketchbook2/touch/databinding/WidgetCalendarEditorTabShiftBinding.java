/*
 * Declares the binding type for the shift tab layout. It exposes its spinner and table as public
 * final fields and holds the editor view model, with the setter left to a subclass. Every static
 * inflate and bind helper ends in DataBindingUtil with the shift-tab layout id. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent().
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
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel;

public abstract class WidgetCalendarEditorTabShiftBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Spinner numofEnabledShifts;
    @NonNull
    public final android.widget.TableLayout shiftTable;

    @Bindable
    protected CalendarEditorViewModel mCalendarEditorViewModel;

    protected WidgetCalendarEditorTabShiftBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.Spinner numofEnabledShifts
        , android.widget.TableLayout shiftTable
        ) {
        // _localFieldCount tells the base class how many observable slots to track for change
        // listeners.
        super(_bindingComponent, _root, _localFieldCount);
        this.numofEnabledShifts = numofEnabledShifts;
        this.shiftTable = shiftTable;
    }
    public abstract void setCalendarEditorViewModel(@Nullable CalendarEditorViewModel CalendarEditorViewModel);

    @Nullable
    public CalendarEditorViewModel getCalendarEditorViewModel() {
        return mCalendarEditorViewModel;
    }

    @NonNull
    public static WidgetCalendarEditorTabShiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WidgetCalendarEditorTabShiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The returned object is cast to this type, so the shift-tab layout id must map to a
        // binding of this type.
        return (WidgetCalendarEditorTabShiftBinding)DataBindingUtil.inflate(inflater, R.layout.widget_calendar_editor_tab_shift, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WidgetCalendarEditorTabShiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WidgetCalendarEditorTabShiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the returned binding's root is
        // detached and the caller must add it to a view hierarchy.
        return (WidgetCalendarEditorTabShiftBinding)DataBindingUtil.inflate(inflater, R.layout.widget_calendar_editor_tab_shift, null, false, bindingComponent);
    }
    public static WidgetCalendarEditorTabShiftBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WidgetCalendarEditorTabShiftBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Attaches a binding to a view that is already inflated instead of inflating a new one.
        // The layout id selects which binding type is built.
        return (WidgetCalendarEditorTabShiftBinding)bind(bindingComponent, view, jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_shift);
    }
}
