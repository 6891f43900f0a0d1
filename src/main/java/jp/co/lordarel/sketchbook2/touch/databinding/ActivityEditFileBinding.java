/*
 * Abstract data-binding base for the activity_edit_file layout. It holds final references to the
 * layout's preview, parameter and container views and the bound FileEditorViewModel. A subclass
 * fills the references once through the protected constructor and implements
 * setFileEditorViewModel, which decides how a new model schedules a rebind. Every static factory
 * goes through DataBindingUtil with R.layout.activity_edit_file and uses the default
 * DataBindingComponent when none is given.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;
import jp.co.lordarel.sketchbook2.touch.presenters.views.DetectableKeyboardEventLayout;
import jp.co.lordarel.sketchbook2.touch.presenters.views.widgets.WidgetEditParams;
import jp.co.lordarel.sketchbook2.touch.presenters.views.widgets.WidgetFilePreview;

public abstract class ActivityEditFileBinding extends ViewDataBinding {
    @NonNull
    public final WidgetFilePreview editPreviewArea;
    @NonNull
    public final RelativeLayout editPreviewAreaBox;
    @NonNull
    public final LinearLayout editRootLayout;
    @NonNull
    public final DetectableKeyboardEventLayout layoutActivityEditFile;
    @NonNull
    public final WidgetEditParams widgetEditParams;
    @NonNull
    public final RelativeLayout widgetEditParamsBox;
    @NonNull
    public final RelativeLayout widgetFieldListBox;
    @NonNull
    public final RelativeLayout widgetSubControllerBox;
    @Bindable
    protected FileEditorViewModel mFileEditorViewModel;

    /**
     * _localFieldCount is the number of observable slots the base class tracks for listeners.
     * ActivityEditFileBindingImpl passes 1, for the model's isAdmin field.
     */
    protected ActivityEditFileBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                      WidgetFilePreview editPreviewArea, RelativeLayout editPreviewAreaBox, LinearLayout editRootLayout,
                                      DetectableKeyboardEventLayout layoutActivityEditFile, WidgetEditParams widgetEditParams, RelativeLayout widgetEditParamsBox,
                                      RelativeLayout widgetFieldListBox, RelativeLayout widgetSubControllerBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editPreviewArea = editPreviewArea;
        this.editPreviewAreaBox = editPreviewAreaBox;
        this.editRootLayout = editRootLayout;
        this.layoutActivityEditFile = layoutActivityEditFile;
        this.widgetEditParams = widgetEditParams;
        this.widgetEditParamsBox = widgetEditParamsBox;
        this.widgetFieldListBox = widgetFieldListBox;
        this.widgetSubControllerBox = widgetSubControllerBox;
    }

    /**
     * Returns the stored model, or null if none has been set.
     */
    public FileEditorViewModel getFileEditorViewModel() {
        return mFileEditorViewModel;
    }

    /**
     * Implementations must store the model and mark the binding dirty so that the views pick it up
     * on the next pass.
     */
    public abstract void setFileEditorViewModel(@Nullable FileEditorViewModel fileEditorViewModel);

    @NonNull
    public static ActivityEditFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityEditFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // When attachToRoot is true the inflated layout is added to root; with a null root it is
        // returned unattached.
        return DataBindingUtil.<ActivityEditFileBinding>inflate(inflater, R.layout.activity_edit_file, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityEditFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityEditFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to a
        // view tree itself.
        return DataBindingUtil.<ActivityEditFileBinding>inflate(inflater, R.layout.activity_edit_file, null, false, component);
    }

    @NonNull
    public static ActivityEditFileBinding bind(@NonNull View view) {
        // For a view that was already inflated from activity_edit_file; it uses the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityEditFileBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Passes the layout id so DataBindingUtil can create the binding class for that layout
        // over the existing view.
        return (ActivityEditFileBinding) bind(component, view, R.layout.activity_edit_file);
    }
}
