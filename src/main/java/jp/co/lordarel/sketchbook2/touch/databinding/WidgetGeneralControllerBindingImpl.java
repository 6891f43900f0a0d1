/*
 * Concrete binding for widget_general_controller. It locates the layout's 16 views, hands them to
 * WidgetGeneralControllerBinding, and drives the visibility of btnClearAllFields from the bound
 * FileEditorViewModel's isAdmin ObservableInt. Setting the model or a change to isAdmin only sets
 * bits in mDirtyFlags and requests a rebind. executeBindings then takes the bits, re-registers the
 * isAdmin listener in slot 0, and passes its value to FileEditorViewModel.setVisibility. The other
 * buttons are only located and exposed; nothing here binds values to them.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.R;

public class WidgetGeneralControllerBindingImpl extends WidgetGeneralControllerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to binding indices 2 to 15. Indices 0 (root LinearLayout) and 1
        // (btnClearAllFields) are missing from this table because mapBindings finds those two by
        // binding tag, and only they get setTag(null) below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_switch_field_list_and_preview, 2);
        sViewsWithIds.put(R.id.btn_mb_mode, 3);
        sViewsWithIds.put(R.id.btn_test_marking, 4);
        sViewsWithIds.put(R.id.btn_start, 5);
        sViewsWithIds.put(R.id.btn_distance, 6);
        sViewsWithIds.put(R.id.btn_origin, 7);
        sViewsWithIds.put(R.id.btn_zoom_in, 8);
        sViewsWithIds.put(R.id.btn_zoom_reset, 9);
        sViewsWithIds.put(R.id.btn_zoom_out, 10);
        sViewsWithIds.put(R.id.btn_area_pos_reset, 11);
        sViewsWithIds.put(R.id.btn_alarm_reset, 12);
        sViewsWithIds.put(R.id.btn_alarm, 13);
        sViewsWithIds.put(R.id.btn_area_move_lock, 14);
        sViewsWithIds.put(R.id.btn_help, 15);
    }

    public WidgetGeneralControllerBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots, one for each index 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private WidgetGeneralControllerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable slot, used by isAdmin. Each cast must match the view type in the layout, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.ToggleButton) bindings[13]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ToggleButton) bindings[14]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ToggleButton) bindings[2]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the binding tags on the two views that were found by tag.
        this.btnClearAllFields.setTag(null);
        this.widgetGeneralController.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone satisfies the 0x7 mask, so the first pass reads isAdmin and sets the
                // button's visibility.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the same id the setter passes to notifyPropertyChanged; any other id returns false.
        if (7 == variableId) {
            setFileEditorViewModel((jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFileEditorViewModel(@Nullable jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel FileEditorViewModel) {
        this.mFileEditorViewModel = FileEditorViewModel;
        synchronized(this) {
            // Example: a new model sets 0x2, and 0x2 & 0x7 is 0x2, so the next pass moves slot 0
            // to the new model's isAdmin.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFileEditorViewModelIsAdmin((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFileEditorViewModelIsAdmin(android.databinding.ObservableInt FileEditorViewModelIsAdmin, int fieldId) {
        // Only fieldId 0, a whole-field change, marks 0x1 and triggers a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under one lock, so changes arriving mid-pass mark bits for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableInt fileEditorViewModelIsAdmin = null;
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel fileEditorViewModel = mFileEditorViewModel;
        // Stays 0 when the model or isAdmin is null, so setVisibility then receives 0.
        int fileEditorViewModelIsAdminGet = 0;

        if ((dirtyFlags & 0x7L) != 0) {



                if (fileEditorViewModel != null) {
                    // read fileEditorViewModel.isAdmin
                    fileEditorViewModelIsAdmin = fileEditorViewModel.isAdmin;
                }
                // Registers slot 0 on the current isAdmin, or on null, replacing whatever it
                // watched before.
                updateRegistration(0, fileEditorViewModelIsAdmin);


                if (fileEditorViewModelIsAdmin != null) {
                    // read fileEditorViewModel.isAdmin.get()
                    fileEditorViewModelIsAdminGet = fileEditorViewModelIsAdmin.get();
                }
        }
        // Same 0x7 mask as the read, so setVisibility runs exactly when isAdmin was just read.
        if ((dirtyFlags & 0x7L) != 0) {

            jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel.setVisibility(this.btnClearAllFields, fileEditorViewModelIsAdminGet);
        }
    }
    /**
     * Every bit starts set, but the constructor's invalidateAll replaces this with 0x4. Guarded by
     * synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fileEditorViewModel.isAdmin
        flag 1 (0x2L): fileEditorViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
