/*
 * Declares the binding type for layout widget_general_controller. It holds final references to
 * fifteen buttons and toggle buttons inside a LinearLayout, plus the bound FileEditorViewModel.
 * The concrete WidgetGeneralControllerBindingImpl supplies the views to the protected constructor
 * and implements setFileEditorViewModel. Instances come from the static inflate and bind methods,
 * which all resolve through R.layout.widget_general_controller.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;

public abstract class WidgetGeneralControllerBinding extends ViewDataBinding {
    /**
     * Each view field is public, final and assigned once by the constructor; the three
     * ToggleButtons keep a checked state while the ImageButtons do not.
     */
    @NonNull
    public final ToggleButton btnAlarm;
    @NonNull
    public final ImageButton btnAlarmReset;
    @NonNull
    public final ToggleButton btnAreaMoveLock;
    @NonNull
    public final ImageButton btnAreaPosReset;
    @NonNull
    public final ImageButton btnClearAllFields;
    @NonNull
    public final ImageButton btnDistance;
    @NonNull
    public final ImageButton btnHelp;
    @NonNull
    public final ImageButton btnMbMode;
    @NonNull
    public final ImageButton btnOrigin;
    @NonNull
    public final ImageButton btnStart;
    @NonNull
    public final ToggleButton btnSwitchFieldListAndPreview;
    @NonNull
    public final ImageButton btnTestMarking;
    @NonNull
    public final ImageButton btnZoomIn;
    @NonNull
    public final ImageButton btnZoomOut;
    @NonNull
    public final ImageButton btnZoomReset;
    /**
     * Root LinearLayout of the layout; the subclass takes it from binding index 0.
     */
    @NonNull
    public final LinearLayout widgetGeneralController;
    /**
     * Protected so the subclass setter can assign it; null until a model is set.
     */
    @Bindable
    protected FileEditorViewModel mFileEditorViewModel;

    /**
     * _localFieldCount sizes the observable slots for ViewDataBinding; the subclass passes 1. Each
     * view argument is stored in the field of the same name.
     */
    protected WidgetGeneralControllerBinding(DataBindingComponent _bindingComponent, View _root,
        int _localFieldCount, ToggleButton btnAlarm, ImageButton btnAlarmReset,
        ToggleButton btnAreaMoveLock, ImageButton btnAreaPosReset, ImageButton btnClearAllFields,
        ImageButton btnDistance, ImageButton btnHelp, ImageButton btnMbMode, ImageButton btnOrigin,
        ImageButton btnStart, ToggleButton btnSwitchFieldListAndPreview,
        ImageButton btnTestMarking, ImageButton btnZoomIn, ImageButton btnZoomOut,
        ImageButton btnZoomReset, LinearLayout widgetGeneralController) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAlarm = btnAlarm;
        this.btnAlarmReset = btnAlarmReset;
        this.btnAreaMoveLock = btnAreaMoveLock;
        this.btnAreaPosReset = btnAreaPosReset;
        this.btnClearAllFields = btnClearAllFields;
        this.btnDistance = btnDistance;
        this.btnHelp = btnHelp;
        this.btnMbMode = btnMbMode;
        this.btnOrigin = btnOrigin;
        this.btnStart = btnStart;
        this.btnSwitchFieldListAndPreview = btnSwitchFieldListAndPreview;
        this.btnTestMarking = btnTestMarking;
        this.btnZoomIn = btnZoomIn;
        this.btnZoomOut = btnZoomOut;
        this.btnZoomReset = btnZoomReset;
        this.widgetGeneralController = widgetGeneralController;
    }

    /**
     * Abstract; the subclass stores the model, marks it dirty and requests a rebind. Null is
     * accepted.
     */
    public abstract void setFileEditorViewModel(@Nullable FileEditorViewModel fileEditorViewModel);

    @Nullable
    public FileEditorViewModel getFileEditorViewModel() {
        return mFileEditorViewModel;
    }

    @NonNull
    public static WidgetGeneralControllerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, null unless one was installed through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WidgetGeneralControllerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // attachToRoot true adds the layout to root; false only borrows root's layout parameters.
        return DataBindingUtil.<WidgetGeneralControllerBinding>inflate(inflater, R.layout.widget_general_controller, root, attachToRoot, component);
    }

    @NonNull
    public static WidgetGeneralControllerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WidgetGeneralControllerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent component) {
        // No parent and no attach, so the caller must add the returned root to a view tree.
        return DataBindingUtil.<WidgetGeneralControllerBinding>inflate(inflater, R.layout.widget_general_controller, null, false, component);
    }

    public static WidgetGeneralControllerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WidgetGeneralControllerBinding bind(@NonNull View view,
        @Nullable DataBindingComponent component) {
        // The view must be the root of a widget_general_controller layout for this cast to hold.
        return (WidgetGeneralControllerBinding)bind(component, view, R.layout.widget_general_controller);
    }
}
