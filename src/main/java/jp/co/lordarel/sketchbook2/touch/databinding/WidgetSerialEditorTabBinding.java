/*
 * Binds the widget_serial_editor_tab layout to a SerialEditorViewModel and exposes the add-symbol
 * button and the settings-item container as final view fields. The static inflate and bind methods
 * all pass the widget_serial_editor_tab layout id to DataBindingUtil or ViewDataBinding, so the
 * data binding library picks the concrete subclass. Callers hand the model to the abstract setter,
 * which the subclass implements. The getter only returns the last value that setter stored.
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
import android.widget.Button;
import android.widget.LinearLayout;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.SerialEditorViewModel;

public abstract class WidgetSerialEditorTabBinding extends ViewDataBinding {
    /**
     * Filled once in the constructor from the inflated hierarchy, so it points at the same view
     * for the binding's whole life.
     */
    @NonNull
    public final Button btnAddSymbol;
    @NonNull
    public final LinearLayout serialSettingItems;
    /**
     * Written only by the subclass setter and read by the getter, so it stays null until a model
     * is set.
     */
    @Bindable
    protected SerialEditorViewModel mSerialEditorViewModel;

    /**
     * Receives views the subclass has already located; _localFieldCount is how many observables
     * the subclass tracks, which the base ViewDataBinding uses to size its registrations.
     */
    protected WidgetSerialEditorTabBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            Button btnAddSymbol, LinearLayout serialSettingItems) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAddSymbol = btnAddSymbol;
        this.serialSettingItems = serialSettingItems;
    }

    /**
     * Null is accepted and clears the model.
     */
    public abstract void setSerialEditorViewModel(@Nullable SerialEditorViewModel serialEditorViewModel);

    @Nullable
    public SerialEditorViewModel getSerialEditorViewModel() {
        return mSerialEditorViewModel;
    }

    @NonNull
    public static WidgetSerialEditorTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent returns whatever was registered through
        // setDefaultComponent, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WidgetSerialEditorTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<WidgetSerialEditorTabBinding>inflate(inflater, R.layout.widget_serial_editor_tab, root, attachToRoot, component);
    }
    @NonNull
    public static WidgetSerialEditorTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WidgetSerialEditorTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and attachToRoot false, so the returned root is detached and the
        // caller must add it to a container.
        return DataBindingUtil.<WidgetSerialEditorTabBinding>inflate(inflater, R.layout.widget_serial_editor_tab, null, false, component);
    }
    public static WidgetSerialEditorTabBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WidgetSerialEditorTabBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast holds only when view is the root of a widget_serial_editor_tab layout.
        return (WidgetSerialEditorTabBinding)bind(component, view, R.layout.widget_serial_editor_tab);
    }
}
