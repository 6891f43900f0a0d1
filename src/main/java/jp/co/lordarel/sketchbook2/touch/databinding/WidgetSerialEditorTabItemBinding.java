/*
 * Binds the widget_serial_editor_tab_item layout to a SerialEditorItemViewModel and exposes its
 * format and reset-condition spinners as final view fields. Each static inflate and bind overload
 * resolves to the widget_serial_editor_tab_item layout id through DataBindingUtil or
 * ViewDataBinding. The data binding library therefore picks the concrete subclass. The item model
 * goes in through the abstract setter. The getter returns only the last value that setter stored.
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
import android.widget.Spinner;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.serials.SerialEditorItemViewModel;

public abstract class WidgetSerialEditorTabItemBinding extends ViewDataBinding {
    /**
     * Set once in the constructor from the inflated hierarchy and never reassigned.
     */
    @NonNull
    public final Spinner formatSelection;
    @NonNull
    public final Spinner resetConditionSelection;
    /**
     * Stays null until the subclass setter stores a model; the getter reads it directly.
     */
    @Bindable
    protected SerialEditorItemViewModel mSerialEditorItemViewModel;

    /**
     * Views arrive already resolved from the inflated hierarchy; _localFieldCount is passed to
     * ViewDataBinding so it can size its observable registrations.
     */
    protected WidgetSerialEditorTabItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            Spinner formatSelection, Spinner resetConditionSelection) {
        super(_bindingComponent, _root, _localFieldCount);
        this.formatSelection = formatSelection;
        this.resetConditionSelection = resetConditionSelection;
    }

    /**
     * Null is accepted; the concrete subclass decides how the model is applied to the spinners.
     */
    public abstract void setSerialEditorItemViewModel(@Nullable SerialEditorItemViewModel serialEditorItemViewModel);

    @Nullable
    public SerialEditorItemViewModel getSerialEditorItemViewModel() {
        return mSerialEditorItemViewModel;
    }

    @NonNull
    public static WidgetSerialEditorTabItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever component was registered with DataBindingUtil.setDefaultComponent, which
        // may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WidgetSerialEditorTabItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<WidgetSerialEditorTabItemBinding>inflate(inflater, R.layout.widget_serial_editor_tab_item, root, attachToRoot, component);
    }
    @NonNull
    public static WidgetSerialEditorTabItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WidgetSerialEditorTabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // No parent is given, so the inflated root is not attached, and the caller must add it to
        // a container.
        return DataBindingUtil.<WidgetSerialEditorTabItemBinding>inflate(inflater, R.layout.widget_serial_editor_tab_item, null, false, component);
    }
    public static WidgetSerialEditorTabItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WidgetSerialEditorTabItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast holds only when view is the root of a widget_serial_editor_tab_item layout.
        return (WidgetSerialEditorTabItemBinding)bind(component, view, R.layout.widget_serial_editor_tab_item);
    }
}
