/*
 * Binds the widget_serial_editor_tab_common_parts layout to a SerialEditorViewModel and exposes
 * the clear button and the symbol text field as final view fields. Every static inflate and bind
 * overload resolves to the widget_serial_editor_tab_common_parts layout id through DataBindingUtil
 * or ViewDataBinding. The data binding library therefore decides which subclass comes back. The
 * abstract setter is the only way to supply the model, and the getter returns whatever that setter
 * last stored.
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
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.SerialEditorViewModel;

public abstract class WidgetSerialEditorTabCommonPartsBinding extends ViewDataBinding {
    /**
     * Taken from the inflated hierarchy in the constructor and never reassigned.
     */
    @NonNull
    public final ImageButton clearSimbolsOfSerial;
    /**
     * The subclass binds this EditText both ways, so typing here can write back into the model.
     */
    @NonNull
    public final EditText simbolsOfSerial;
    /**
     * Null until the subclass setter runs; the getter reads it directly.
     */
    @Bindable
    protected SerialEditorViewModel mSerialEditorViewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observables the subclass will register; the
     * views are already resolved by the caller.
     */
    protected WidgetSerialEditorTabCommonPartsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            ImageButton clearSimbolsOfSerial, EditText simbolsOfSerial) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearSimbolsOfSerial = clearSimbolsOfSerial;
        this.simbolsOfSerial = simbolsOfSerial;
    }

    /**
     * Null is accepted and unbinds the model from the views.
     */
    public abstract void setSerialEditorViewModel(@Nullable SerialEditorViewModel serialEditorViewModel);

    @Nullable
    public SerialEditorViewModel getSerialEditorViewModel() {
        return mSerialEditorViewModel;
    }

    @NonNull
    public static WidgetSerialEditorTabCommonPartsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the registered default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WidgetSerialEditorTabCommonPartsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<WidgetSerialEditorTabCommonPartsBinding>inflate(inflater, R.layout.widget_serial_editor_tab_common_parts, root, attachToRoot, component);
    }
    @NonNull
    public static WidgetSerialEditorTabCommonPartsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WidgetSerialEditorTabCommonPartsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // No parent is given, so the root comes back detached and needs adding to a container by
        // the caller.
        return DataBindingUtil.<WidgetSerialEditorTabCommonPartsBinding>inflate(inflater, R.layout.widget_serial_editor_tab_common_parts, null, false, component);
    }
    public static WidgetSerialEditorTabCommonPartsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WidgetSerialEditorTabCommonPartsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast succeeds only when view is the root of a widget_serial_editor_tab_common_parts
        // layout.
        return (WidgetSerialEditorTabCommonPartsBinding)bind(component, view, R.layout.widget_serial_editor_tab_common_parts);
    }
}
