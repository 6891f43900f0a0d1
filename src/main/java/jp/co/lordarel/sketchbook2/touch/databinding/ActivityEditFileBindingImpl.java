/*
 * Concrete binding for activity_edit_file. It wires three included sub-layouts and runs a
 * dirty-flag rebind cycle. The constructor maps the layout's views into a 14-slot array by index,
 * passes the public ones to the base class and keeps the scroll containers and included bindings
 * privately. Setting the model, or a change to its isAdmin ObservableInt, sets bits in mDirtyFlags
 * and requests a rebind. executeBindings then clears the flags, re-registers on isAdmin, hands the
 * model to the included bindings and applies visibility to widgetSubControllerBox. invalidateAll
 * and hasPendingBindings also pass through to the three included bindings.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;
import jp.co.lordarel.sketchbook2.touch.presenters.views.DetectableKeyboardEventLayout;
import jp.co.lordarel.sketchbook2.touch.presenters.views.widgets.WidgetEditParams;
import jp.co.lordarel.sketchbook2.touch.presenters.views.widgets.WidgetFilePreview;

public class ActivityEditFileBindingImpl extends ActivityEditFileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The container views in slots 1, 3 and 5 hold the widget_general_controller,
        // widget_sub_controller and widget_edit_params includes, whose bindings land in slots 6, 7
        // and 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, new String[]{"widget_general_controller"}, new int[]{6}, new int[]{R.layout.widget_general_controller});
        sIncludes.setIncludes(3, new String[]{"widget_sub_controller"}, new int[]{7}, new int[]{R.layout.widget_sub_controller});
        sIncludes.setIncludes(5, new String[]{"widget_edit_params"}, new int[]{8}, new int[]{R.layout.widget_edit_params});
        // Views found by their resource id rather than by a binding tag get the fixed slots 9 to
        // 13. Each slot must match a cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edit_root_layout, 9);
        sViewsWithIds.put(R.id.edit_preview_area_box, 10);
        sViewsWithIds.put(R.id.edit_preview_area, 11);
        sViewsWithIds.put(R.id.widgetFieldListBox, 12);
        sViewsWithIds.put(R.id.widgetEditParamsBox, 13);
    }

    // views
    @NonNull
    private final HorizontalScrollView mboundView1;
    @NonNull
    private final WidgetGeneralControllerBinding mboundView11;
    @NonNull
    private final ScrollView mboundView3;
    @NonNull
    private final WidgetSubControllerBinding mboundView31;
    @NonNull
    private final ScrollView mboundView4;
    @NonNull
    private final WidgetEditParamsBinding mboundView5;

    public ActivityEditFileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 14-slot array that the private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityEditFileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count for the single observable slot 0, isAdmin. Slot 0 is the
        // root DetectableKeyboardEventLayout and slot 2 is widgetSubControllerBox.
        super(bindingComponent, root, 1
                , (jp.co.lordarel.sketchbook2.touch.presenters.views.widgets.WidgetFilePreview) bindings[11]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[9]
                , (jp.co.lordarel.sketchbook2.touch.presenters.views.DetectableKeyboardEventLayout) bindings[0]
                , (jp.co.lordarel.sketchbook2.touch.presenters.views.widgets.WidgetEditParams) bindings[5]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.RelativeLayout) bindings[12]
                , (android.widget.RelativeLayout) bindings[2]
        );
        // The tags were only needed while mapBindings located these views, so they are cleared
        // afterwards.
        this.layoutActivityEditFile.setTag(null);
        this.mboundView1 = (android.widget.HorizontalScrollView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (WidgetGeneralControllerBinding) bindings[6];
        // Registers the included binding as a child of this binding.
        setContainedBinding(this.mboundView11);
        this.mboundView3 = (android.widget.ScrollView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView31 = (WidgetSubControllerBinding) bindings[7];
        setContainedBinding(this.mboundView31);
        this.mboundView4 = (android.widget.ScrollView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (WidgetEditParamsBinding) bindings[8];
        setContainedBinding(this.mboundView5);
        this.widgetEditParams.setTag(null);
        this.widgetSubControllerBox.setTag(null);
        setRootTag(root);
        // Every flag starts set, so the first pass pushes the model, even a null one, to every
        // target.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 4 is flag 2. Both 4 & 0x7 and 4 & 0x6 are non-zero, so every block of
            // executeBindings runs on the next pass.
            mDirtyFlags = 4;
        }
        // The included bindings keep their own dirty flags, so each one has to be invalidated as
        // well.
        this.mboundView11.invalidateAll();
        this.mboundView31.invalidateAll();
        this.mboundView5.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags under the lock, then each included binding in turn. Any pending
        // binding makes the whole tree pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView31.hasPendingBindings()) {
            return true;
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 7 is the only variable id accepted here. Any other id returns false to show the value
        // was not taken.
        if (7 == variableId) {
            setFileEditorViewModel((FileEditorViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFileEditorViewModel(@Nullable FileEditorViewModel FileEditorViewModel) {
        this.mFileEditorViewModel = FileEditorViewModel;
        synchronized (this) {
            // Flag 1 (0x2) matches both 0x7 and 0x6, so the next pass re-reads isAdmin and hands
            // the model to the included bindings.
            mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the isAdmin ObservableInt registered in executeBindings; changes from
        // any other slot are ignored.
        switch (localFieldId) {
            case 0:
                return onChangeFileEditorViewModelIsAdmin((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFileEditorViewModelIsAdmin(ObservableInt FileEditorViewModelIsAdmin, int fieldId) {
        // An ObservableInt reports a value change with fieldId 0. Only then is flag 0 set, and
        // returning true schedules a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change that arrives during this
        // pass sets new bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int fileEditorViewModelIsAdmin = 0;
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel fileEditorViewModel = mFileEditorViewModel;
        ObservableInt FileEditorViewModelIsAdmin = null;

        // Flags 0x1 alone, from an isAdmin change, pass this test but fail the 0x6 test below.
        // Such a change only refreshes visibility and does not hand the model on again.
        if ((dirtyFlags & 0x7L) != 0) {


            if (fileEditorViewModel != null) {
                // read fileEditorViewModel.isAdmin
                FileEditorViewModelIsAdmin = fileEditorViewModel.isAdmin;
            }
            // Registering even a null moves the listener to the current model's isAdmin and drops
            // the one on any earlier model.
            updateRegistration(0, FileEditorViewModelIsAdmin);

            // With no model or no isAdmin, the value passed on stays 0.
            if (FileEditorViewModelIsAdmin != null) {
                // read fileEditorViewModel.isAdmin.get()
                fileEditorViewModelIsAdmin = FileEditorViewModelIsAdmin.get();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView11.setFileEditorViewModel(fileEditorViewModel);
            this.mboundView31.setFileEditorViewModel(fileEditorViewModel);
            this.mboundView5.setFileEditorViewModel(fileEditorViewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Passes the isAdmin value, or 0 when absent, to the view model's static setVisibility
            // for widgetSubControllerBox.
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel.setVisibility(this.widgetSubControllerBox, fileEditorViewModelIsAdmin);
        }
        // Runs the included bindings' pending work in this same pass, after they received the
        // model above.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView5);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fileEditorViewModel.isAdmin
        flag 1 (0x2L): fileEditorViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
