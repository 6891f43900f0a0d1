/*
 * Binds the shift tab to an editor view model. The spinner's selection is kept two-way with
 * numofEnabledShifts, the button calls the model's addSymbolS, and the included common-parts
 * binding receives the same model. Model and field changes set bits in mDirtyFlags.
 * executeBindings consumes those bits, updates the spinner and button, hands the model to the
 * nested binding and then runs that binding's pending work. invalidateAll and hasPendingBindings
 * also cover the nested binding, so it is refreshed and reported together with this one.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel;

public class WidgetCalendarEditorTabShiftBindingImpl extends WidgetCalendarEditorTabShiftBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six views are bound. View index 1, the inner linear layout, holds the common-parts
        // include at index 4. shiftTable carries only an id, not a binding tag, so sViewsWithIds
        // maps it to index 5.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"widget_calendar_editor_tab_common_parts"},
            new int[] {4},
            new int[] {jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_common_parts});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shiftTable, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabCommonPartsBinding mboundView11;
    @NonNull
    private final android.widget.Button mboundView3;
    // listeners
    private OnClickListenerImpl mCalendarEditorViewModelAddSymbolSAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener numofEnabledShiftsandroidSelectedItemPositionAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of calendarEditorViewModel.numofEnabledShifts.get()
            //         is calendarEditorViewModel.numofEnabledShifts.set((int) callbackArg_0)
            int callbackArg_0 = numofEnabledShifts.getSelectedItemPosition();
            // localize variables for thread safety
            // calendarEditorViewModel
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel calendarEditorViewModel = mCalendarEditorViewModel;
            // calendarEditorViewModel.numofEnabledShifts != null
            boolean calendarEditorViewModelNumofEnabledShiftsJavaLangObjectNull = false;
            // calendarEditorViewModel != null
            boolean calendarEditorViewModelJavaLangObjectNull = false;
            // calendarEditorViewModel.numofEnabledShifts
            android.databinding.ObservableInt calendarEditorViewModelNumofEnabledShifts = null;



            // The first boolean gates the read of numofEnabledShifts, and the second gates the
            // set, so neither null dereferences.
            calendarEditorViewModelJavaLangObjectNull = (calendarEditorViewModel) != (null);
            if (calendarEditorViewModelJavaLangObjectNull) {


                calendarEditorViewModelNumofEnabledShifts = calendarEditorViewModel.numofEnabledShifts;

                calendarEditorViewModelNumofEnabledShiftsJavaLangObjectNull = (calendarEditorViewModelNumofEnabledShifts) != (null);
                if (calendarEditorViewModelNumofEnabledShiftsJavaLangObjectNull) {




                    calendarEditorViewModelNumofEnabledShifts.set(((int) (callbackArg_0)));
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    public WidgetCalendarEditorTabShiftBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Indices: 0 is the root, 1 the inner layout, 2 the spinner, 3 the button, 4 the included
        // binding and 5 the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WidgetCalendarEditorTabShiftBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, is used for numofEnabledShifts. The spinner at index 2 and
        // the table at index 5 become the base class's public fields.
        super(bindingComponent, root, 1
            , (android.widget.Spinner) bindings[2]
            , (android.widget.TableLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabCommonPartsBinding) bindings[4];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView11);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        // shiftTable's tag is not cleared because it was matched by id, not by tag.
        this.numofEnabledShifts.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 lies inside both the 0x7 and 0x6 masks, so all views are refreshed. The
                // nested binding keeps its own flags, so it is invalidated separately.
                mDirtyFlags = 0x4L;
        }
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the included binding counts as pending here too.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the editor view model. Any other id returns false.
        if (3 == variableId) {
            setCalendarEditorViewModel((jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCalendarEditorViewModel(@Nullable jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel CalendarEditorViewModel) {
        this.mCalendarEditorViewModel = CalendarEditorViewModel;
        synchronized(this) {
            // Bit 0x2 is in both masks, so a new model re-reads numofEnabledShifts, retargets the
            // click listener and is passed to the include.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable tracked. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCalendarEditorViewModelNumofEnabledShifts((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCalendarEditorViewModelNumofEnabledShifts(android.databinding.ObservableInt CalendarEditorViewModelNumofEnabledShifts, int fieldId) {
        // Only fieldId 0, meaning the whole ObservableInt changed, marks the spinner bit.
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
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets new bits and triggers another pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // calendarEditorViewModel.numofEnabledShifts.get()
        int calendarEditorViewModelNumofEnabledShiftsGet = 0;
        OnClickListenerImpl calendarEditorViewModelAddSymbolSAndroidViewViewOnClickListener = null;
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel calendarEditorViewModel = mCalendarEditorViewModel;
        android.databinding.ObservableInt calendarEditorViewModelNumofEnabledShifts = null;

        // 0x7 covers the field (0x1), the model (0x2) and invalidate-all (0x4).
        if ((dirtyFlags & 0x7L) != 0) {



                if (calendarEditorViewModel != null) {
                    // read calendarEditorViewModel.numofEnabledShifts
                    calendarEditorViewModelNumofEnabledShifts = calendarEditorViewModel.numofEnabledShifts;
                }
                // With a null model, slot 0 is registered with null and the value keeps its
                // default of 0. The spinner is then set to position 0.
                updateRegistration(0, calendarEditorViewModelNumofEnabledShifts);


                if (calendarEditorViewModelNumofEnabledShifts != null) {
                    // read calendarEditorViewModel.numofEnabledShifts.get()
                    calendarEditorViewModelNumofEnabledShiftsGet = calendarEditorViewModelNumofEnabledShifts.get();
                }
        }
        // A field-only change skips this block: 0x1 & 0x6 = 0, so the listener and the include are
        // left untouched.
        if ((dirtyFlags & 0x6L) != 0) {

                if (calendarEditorViewModel != null) {
                    // read (calendarEditorViewModel::addSymbolS)
                    calendarEditorViewModelAddSymbolSAndroidViewViewOnClickListener = ((mCalendarEditorViewModelAddSymbolSAndroidViewViewOnClickListener == null) ? (mCalendarEditorViewModelAddSymbolSAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCalendarEditorViewModelAddSymbolSAndroidViewViewOnClickListener).setValue(calendarEditorViewModel);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView11.setCalendarEditorViewModel(calendarEditorViewModel);
            // With a null model, setValue is never reached, so the listener variable stays null
            // and the button gets no click listener.
            this.mboundView3.setOnClickListener(calendarEditorViewModelAddSymbolSAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The spinner is written under the same 0x7 mask under which its value was read.
            android.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.numofEnabledShifts, calendarEditorViewModelNumofEnabledShiftsGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only the inverse listener is attached; the item-selected and nothing-selected
            // callbacks are null. This happens only on a full invalidation.
            android.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.numofEnabledShifts, (android.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected)null, (android.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected)null, numofEnabledShiftsandroidSelectedItemPositionAttrChanged);
        }
        // Runs after the model has been handed to the include, so the nested views update in the
        // same pass.
        executeBindingsOn(mboundView11);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private CalendarEditorViewModel value;
        public OnClickListenerImpl setValue(CalendarEditorViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.addSymbolS(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): calendarEditorViewModel.numofEnabledShifts
        flag 1 (0x2L): calendarEditorViewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
