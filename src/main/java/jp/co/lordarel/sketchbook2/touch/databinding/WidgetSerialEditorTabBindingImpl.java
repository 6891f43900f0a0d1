/*
 * Gives widget_serial_editor_tab a binding that observes nothing itself and forwards its
 * SerialEditorViewModel to the nested common-parts binding. mapBindings walks the root into a
 * five-slot array: slot 2 holds the included layout's binding, and slots 3 and 4 hold the
 * id-mapped views. Setting the model sets a dirty bit and requests a rebind. executeBindings then
 * pushes the model into the included binding and runs that binding's pending work in the same
 * pass, so the two stay in step.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.R;

public class WidgetSerialEditorTabBindingImpl extends WidgetSerialEditorTabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 the root LinearLayout, 1 the LinearLayout holding the include, 2 the
        // included binding, 3 serialSettingItems, 4 btnAddSymbol.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits inside the view at index 1 and its binding is stored at index 2, which
        // is what the private constructor casts.
        sIncludes.setIncludes(1, 
            new String[] {"widget_serial_editor_tab_common_parts"},
            new int[] {2},
            new int[] {R.layout.widget_serial_editor_tab_common_parts});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.serialSettingItems, 3);
        sViewsWithIds.put(R.id.btnAddSymbol, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final jp.co.lordarel.sketchbook2.touch.databinding.WidgetSerialEditorTabCommonPartsBinding mboundView11;

    public WidgetSerialEditorTabBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WidgetSerialEditorTabBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because no observable is registered here; the model is a plain
        // variable, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag left on the view after mapping, so it is free for other use.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (jp.co.lordarel.sketchbook2.touch.databinding.WidgetSerialEditorTabCommonPartsBinding) bindings[2];
        // Registers the included binding as a child of this one so it is tied to this binding's
        // lifecycle.
        setContainedBinding(this.mboundView11);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 names no variable and only forces a full pass. Through the 0x3 mask it
                // makes the first executeBindings push the model to the include even while that
                // model is still null.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the child as well, so the executeBindingsOn call at the end of the pass
        // rebinds everything there.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if this binding or the include still has dirty bits; the
            // include can go dirty on its own when its observable text field changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the variable id for serialEditorViewModel here and in the included layout; any
        // other id returns false so the caller knows the value was not taken.
        if (8 == variableId) {
            setSerialEditorViewModel((jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.SerialEditorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSerialEditorViewModel(@Nullable jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.SerialEditorViewModel SerialEditorViewModel) {
        this.mSerialEditorViewModel = SerialEditorViewModel;
        synchronized(this) {
            // ORs rather than assigns, so a pending invalidate-all bit 0x2 is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears under the lock; a setter called during binding sets fresh bits and
            // triggers another pass instead of being wiped here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.SerialEditorViewModel serialEditorViewModel = mSerialEditorViewModel;
        // Mask 0x3 covers the model bit and the invalidate-all bit. After the constructor, flags
        // are 0x2 and 0x2 & 0x3 is not 0, so the include receives the model even if it is null.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView11.setSerialEditorViewModel(serialEditorViewModel);
        }
        // Runs the include's bindings now, so its views update in the same pass as this binding.
        executeBindingsOn(this.mboundView11);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): serialEditorViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
