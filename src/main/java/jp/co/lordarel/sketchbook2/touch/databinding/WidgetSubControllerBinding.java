package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;

/**
 * Abstract holder for the widget_sub_controller views (the add-field toggles) and the
 * FileEditorViewModel variable. The concrete class supplies the binding logic; the layout is
 * only bound as an include of activity_edit_file, through DataBinderMapperImpl.
 */
public abstract class WidgetSubControllerBinding extends ViewDataBinding {
    @NonNull
    public final ToggleButton btnAddFieldBarcode;
    @NonNull
    public final ToggleButton btnAddFieldQrCode;
    @NonNull
    public final ToggleButton btnAddFieldTextNormal;
    @NonNull
    public final LinearLayout widgetSubController;
    @Bindable
    protected FileEditorViewModel mFileEditorViewModel;

    /**
     * Parameter order must match the subclass's positional super call.
     */
    protected WidgetSubControllerBinding(DataBindingComponent _bindingComponent, View _root,
        int _localFieldCount, ToggleButton btnAddFieldBarcode, ToggleButton btnAddFieldQrCode,
        ToggleButton btnAddFieldTextNormal, LinearLayout widgetSubController) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAddFieldBarcode = btnAddFieldBarcode;
        this.btnAddFieldQrCode = btnAddFieldQrCode;
        this.btnAddFieldTextNormal = btnAddFieldTextNormal;
        this.widgetSubController = widgetSubController;
    }

    public abstract void setFileEditorViewModel(@Nullable FileEditorViewModel fileEditorViewModel);

    @Nullable
    public FileEditorViewModel getFileEditorViewModel() {
        return mFileEditorViewModel;
    }
}
