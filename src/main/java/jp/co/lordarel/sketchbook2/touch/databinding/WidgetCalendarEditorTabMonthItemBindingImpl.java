/*
 * Keeps a linear layout holding a TextView and an EditText in step with a month-item view model.
 * The TextView shows numofMonth, and the EditText shows code and can edit it. Setting the model,
 * or a change in either observable field, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits, re-registers listeners on the fields, reads
 * their values and pushes only the dirtied ones into the views. Text typed into the EditText flows
 * back the other way through the inverse listener, which stores it in the model's code field.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class WidgetCalendarEditorTabMonthItemBindingImpl extends WidgetCalendarEditorTabMonthItemBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.EditText mboundView2;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener mboundView2androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of calendarEditorMonthItemViewModel.code.get()
            //         is calendarEditorMonthItemViewModel.code.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            // calendarEditorMonthItemViewModel.code
            android.databinding.ObservableField<java.lang.String> calendarEditorMonthItemViewModelCode = null;
            // calendarEditorMonthItemViewModel != null
            boolean calendarEditorMonthItemViewModelJavaLangObjectNull = false;
            // calendarEditorMonthItemViewModel
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorMonthItemViewModel calendarEditorMonthItemViewModel = mCalendarEditorMonthItemViewModel;


            // The same boolean is reused for both null checks, so set is reached only when both
            // the model and its code field are non-null.
            calendarEditorMonthItemViewModelJavaLangObjectNull = (calendarEditorMonthItemViewModel) != (null);
            if (calendarEditorMonthItemViewModelJavaLangObjectNull) {


                calendarEditorMonthItemViewModelCode = calendarEditorMonthItemViewModel.code;

                calendarEditorMonthItemViewModelJavaLangObjectNull = (calendarEditorMonthItemViewModelCode) != (null);
                if (calendarEditorMonthItemViewModelJavaLangObjectNull) {




                    calendarEditorMonthItemViewModelCode.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    public WidgetCalendarEditorTabMonthItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root for three tagged views, stored at indices 0 to 2. This layout
        // has no includes and no id-only views, so both static tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WidgetCalendarEditorTabMonthItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots this binding tracks: slot 0 for code and slot 1
        // for numofMonth, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each mapped view's tag is cleared once it has been looked up. setRootTag then ties this
        // binding to the root view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, which fills both views and attaches the EditText's text
        // watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 rather than OR-ing it is enough, because both update masks contain
                // bit 0x8. For example, 0x8 & 0xd = 0x8 and 0x8 & 0xe = 0x8, so every view is
                // refreshed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // A nonzero value means a change has been recorded that executeBindings has not yet
        // consumed.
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
        // Variable id 2 is the month-item model. Any other id returns false, which tells the
        // caller the variable does not belong to this layout.
        if (2 == variableId) {
            setCalendarEditorMonthItemViewModel((jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorMonthItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCalendarEditorMonthItemViewModel(@Nullable jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorMonthItemViewModel CalendarEditorMonthItemViewModel) {
        this.mCalendarEditorMonthItemViewModel = CalendarEditorMonthItemViewModel;
        synchronized(this) {
            // Bit 0x4 is in both the 0xd and 0xe masks, so swapping the model re-reads both fields
            // and moves the field registrations to the new model's fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for code and 1 for numofMonth.
        // Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCalendarEditorMonthItemViewModelCode((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeCalendarEditorMonthItemViewModelNumofMonth((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCalendarEditorMonthItemViewModelCode(android.databinding.ObservableField<java.lang.String> CalendarEditorMonthItemViewModelCode, int fieldId) {
        // Only fieldId 0, meaning the observable as a whole changed, marks the code bit. Returning
        // true reports that the change affects this binding.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCalendarEditorMonthItemViewModelNumofMonth(android.databinding.ObservableField<java.lang.String> CalendarEditorMonthItemViewModelNumofMonth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset under the lock. A field change that arrives while the
            // views are being updated sets fresh bits and causes another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // calendarEditorMonthItemViewModel.code
        android.databinding.ObservableField<java.lang.String> calendarEditorMonthItemViewModelCode = null;
        // calendarEditorMonthItemViewModel.numofMonth
        android.databinding.ObservableField<java.lang.String> calendarEditorMonthItemViewModelNumofMonth = null;
        // calendarEditorMonthItemViewModel.numofMonth.get()
        java.lang.String calendarEditorMonthItemViewModelNumofMonthGet = null;
        // calendarEditorMonthItemViewModel.code.get()
        java.lang.String calendarEditorMonthItemViewModelCodeGet1 = null;
        // calendarEditorMonthItemViewModel
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorMonthItemViewModel calendarEditorMonthItemViewModel = mCalendarEditorMonthItemViewModel;



        // 0xf is the union of the two inner masks, so nothing is read when no known flag is set.
        if ((dirtyFlags & 0xfL) != 0) {



                // 0xd combines code (0x1), model (0x4) and invalidate-all (0x8). A numofMonth-only
                // change skips this block: 0x2 & 0xd = 0.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (calendarEditorMonthItemViewModel != null) {
                            // read calendarEditorMonthItemViewModel.code
                            calendarEditorMonthItemViewModelCode = calendarEditorMonthItemViewModel.code;
                        }
                        // With a null model the field stays null, and registering null in slot 0
                        // drops any earlier listener. The EditText is then given null text.
                        updateRegistration(0, calendarEditorMonthItemViewModelCode);


                        if (calendarEditorMonthItemViewModelCode != null) {
                            // read calendarEditorMonthItemViewModel.code.get()
                            calendarEditorMonthItemViewModelCodeGet1 = calendarEditorMonthItemViewModelCode.get();
                        }
                }
                // 0xe combines numofMonth (0x2), model (0x4) and invalidate-all (0x8). A code-only
                // change skips this block: 0x1 & 0xe = 0.
                if ((dirtyFlags & 0xeL) != 0) {
                        if (calendarEditorMonthItemViewModel != null) {
                            // read calendarEditorMonthItemViewModel.numofMonth
                            calendarEditorMonthItemViewModelNumofMonth = calendarEditorMonthItemViewModel.numofMonth;
                        }
                        updateRegistration(1, calendarEditorMonthItemViewModelNumofMonth);


                        if (calendarEditorMonthItemViewModelNumofMonth != null) {
                            // read calendarEditorMonthItemViewModel.numofMonth.get()
                            calendarEditorMonthItemViewModelNumofMonthGet = calendarEditorMonthItemViewModelNumofMonth.get();
                        }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Runs under the same 0xe mask that read the value, so the TextView is only written
            // when numofMonth, the model or everything was marked.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, calendarEditorMonthItemViewModelNumofMonthGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs under the same 0xd mask as the read of code. This is the same EditText whose
            // edits the inverse listener writes back into code.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, calendarEditorMonthItemViewModelCodeGet1);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The watcher is attached only on a full invalidation (0x8), not on every field
            // change. The before-change, on-change and after-change callbacks are null; only the
            // inverse listener is passed.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): calendarEditorMonthItemViewModel.code
        flag 1 (0x2L): calendarEditorMonthItemViewModel.numofMonth
        flag 2 (0x4L): calendarEditorMonthItemViewModel
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
