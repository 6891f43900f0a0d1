/*
 * Abstract data-binding base for the widget_calendar_editor_tab_common_parts layout. It holds that
 * layout's ImageButton and EditText and the bound CalendarEditorViewModel. A subclass passes in
 * the mapped views through the protected constructor and implements setCalendarEditorViewModel.
 * Each static factory inflates or binds R.layout.widget_calendar_editor_tab_common_parts through
 * DataBindingUtil, with the default component when none is given.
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
import android.widget.EditText;
import android.widget.ImageButton;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel;

public abstract class WidgetCalendarEditorTabCommonPartsBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton clearSimbolsOfCalendar;
    @NonNull
    public final EditText simbolsOfCalendar;
    /**
     * Holds the model last given to the setter and is null until one is set.
     */
    @Bindable
    protected CalendarEditorViewModel mCalendarEditorViewModel;

    /**
     * _localFieldCount tells the base class how many observable slots the implementing binding
     * will track.
     */
    protected WidgetCalendarEditorTabCommonPartsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , ImageButton clearSimbolsOfCalendar, EditText simbolsOfCalendar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearSimbolsOfCalendar = clearSimbolsOfCalendar;
        this.simbolsOfCalendar = simbolsOfCalendar;
    }

    /**
     * Returns the stored model, or null if none has been set.
     */
    public CalendarEditorViewModel getCalendarEditorViewModel() {
        return mCalendarEditorViewModel;
    }

    /**
     * Implementations must store the model and schedule a rebind so that the views reflect it.
     */
    public abstract void setCalendarEditorViewModel(@Nullable CalendarEditorViewModel calendarEditorViewModel);

    @NonNull
    public static WidgetCalendarEditorTabCommonPartsBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WidgetCalendarEditorTabCommonPartsBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // When attachToRoot is true the widget is added to root; with a null root it comes back
        // unattached.
        return DataBindingUtil.<WidgetCalendarEditorTabCommonPartsBinding>inflate(inflater, R.layout.widget_calendar_editor_tab_common_parts, root, attachToRoot, component);
    }

    @NonNull
    public static WidgetCalendarEditorTabCommonPartsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WidgetCalendarEditorTabCommonPartsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to a
        // container itself.
        return DataBindingUtil.<WidgetCalendarEditorTabCommonPartsBinding>inflate(inflater, R.layout.widget_calendar_editor_tab_common_parts, null, false, component);
    }

    @NonNull
    public static WidgetCalendarEditorTabCommonPartsBinding bind(@NonNull View view) {
        // For a view already inflated from this layout; it uses the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WidgetCalendarEditorTabCommonPartsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Passes the layout id so DataBindingUtil creates the matching binding over the existing
        // view.
        return (WidgetCalendarEditorTabCommonPartsBinding) bind(component, view, R.layout.widget_calendar_editor_tab_common_parts);
    }
}
