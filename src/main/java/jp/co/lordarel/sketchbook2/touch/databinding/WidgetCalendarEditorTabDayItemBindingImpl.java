/*
 * Binds one day row of the calendar editor: a TextView shows the view model's numofDay string, and
 * an EditText both shows and edits its code string. Bits in mDirtyFlags record what changed: 0x1
 * is the numofDay value, 0x2 the code value, 0x4 a new view model and 0x8 a full refresh. The
 * setter and the field callbacks set bits and request a rebind, and executeBindings takes and
 * clears them under the lock before writing to the views. Text typed into the EditText returns
 * through mboundView2androidTextAttrChanged into code.set.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorDayItemViewModel;

public class WidgetCalendarEditorTabDayItemBindingImpl extends WidgetCalendarEditorTabDayItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both tables stay null because the layout has no includes and no views with ids, so
        // mapBindings finds each of the three views by its binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.EditText mboundView2;

    /**
     * Starts with every bit set, so the binding reports pending work even before the constructor's
     * invalidateAll narrows the flags to 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public WidgetCalendarEditorTabDayItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: index 0 is the root LinearLayout, 1 the TextView and 2 the EditText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WidgetCalendarEditorTabDayItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 tracks numofDay and 1 tracks code, matching the cases in
        // onFieldChange and the updateRegistration calls.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, which is also the only path that attaches the EditText's
        // text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside both masks 0xd and 0xe, so a full refresh updates both texts as
                // well as the watcher; for example, 0x8 & 0xd = 0x8, which is non-zero.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted; any other id returns false, telling the caller this
        // binding has no such variable.
        if (4 == variableId) {
            setCalendarEditorDayItemViewModel((CalendarEditorDayItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCalendarEditorDayItemViewModel(CalendarEditorDayItemViewModel CalendarEditorDayItemViewModel) {
        this.mCalendarEditorDayItemViewModel = CalendarEditorDayItemViewModel;
        synchronized(this) {
            // 0x4 lies in both 0xd and 0xe, so a new view model re-reads numofDay and code and
            // moves both field registrations, but does not reattach the watcher.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 for numofDay and 1 for code.
        // Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCalendarEditorDayItemViewModelNumofDay((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeCalendarEditorDayItemViewModelCode((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCalendarEditorDayItemViewModelNumofDay(android.databinding.ObservableField<java.lang.String> CalendarEditorDayItemViewModelNumofDay, int fieldId) {
        // Only fieldId 0, the whole-object change an ObservableField sends from set, dirties the
        // bit; any other property id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCalendarEditorDayItemViewModelCode(android.databinding.ObservableField<java.lang.String> CalendarEditorDayItemViewModelCode, int fieldId) {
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
            // The flags are copied and cleared under the lock, so a change that arrives while the
            // views are being updated sets fresh bits for the next pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String calendarEditorDayItemViewModelNumofDayGet = null;
        java.lang.String calendarEditorDayItemViewModelCodeGet = null;
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorDayItemViewModel calendarEditorDayItemViewModel = mCalendarEditorDayItemViewModel;
        android.databinding.ObservableField<java.lang.String> calendarEditorDayItemViewModelNumofDay = null;
        android.databinding.ObservableField<java.lang.String> calendarEditorDayItemViewModelCode = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1|0x4|0x8, meaning the numofDay value, the view model or everything
            // changed; a code-only change (0x2) skips this branch.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (calendarEditorDayItemViewModel != null) {
                        // read calendarEditorDayItemViewModel.numofDay
                        calendarEditorDayItemViewModelNumofDay = calendarEditorDayItemViewModel.numofDay;
                    }
                    // Registering null drops the watch on a previous model's field, so a replaced
                    // model stops driving this row.
                    updateRegistration(0, calendarEditorDayItemViewModelNumofDay);


                    if (calendarEditorDayItemViewModelNumofDay != null) {
                        // read calendarEditorDayItemViewModel.numofDay.get()
                        calendarEditorDayItemViewModelNumofDayGet = calendarEditorDayItemViewModelNumofDay.get();
                    }
            }
            // 0xe is 0x2|0x4|0x8, the code-side counterpart of the mask above.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (calendarEditorDayItemViewModel != null) {
                        // read calendarEditorDayItemViewModel.code
                        calendarEditorDayItemViewModelCode = calendarEditorDayItemViewModel.code;
                    }
                    updateRegistration(1, calendarEditorDayItemViewModelCode);


                    if (calendarEditorDayItemViewModelCode != null) {
                        // read calendarEditorDayItemViewModel.code.get()
                        calendarEditorDayItemViewModelCodeGet = calendarEditorDayItemViewModelCode.get();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null model or field passes null here, which leaves the TextView empty.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, calendarEditorDayItemViewModelNumofDayGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The adapter skips the call when the text is unchanged, so a value that came from
            // typing is not written back over the EditText's content.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, calendarEditorDayItemViewModelCodeGet);
        }
        // Only a full refresh attaches the watcher. A new view model needs no new watcher because
        // the listener reads mCalendarEditorDayItemViewModel each time it fires.
        if ((dirtyFlags & 0x8L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
        }
    }
    /**
     * This is the two-way path: on each edit it copies the EditText's string into the current view
     * model's code field.
     */
    private android.databinding.InverseBindingListener mboundView2androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of calendarEditorDayItemViewModel.code.get()
            //         is calendarEditorDayItemViewModel.code.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            // calendarEditorDayItemViewModel
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorDayItemViewModel calendarEditorDayItemViewModel = mCalendarEditorDayItemViewModel;
            // calendarEditorDayItemViewModel.code != null
            boolean calendarEditorDayItemViewModelCodeJavaLangObjectNull = false;
            // calendarEditorDayItemViewModel != null
            boolean calendarEditorDayItemViewModelJavaLangObjectNull = false;
            // calendarEditorDayItemViewModel.code
            android.databinding.ObservableField<java.lang.String> calendarEditorDayItemViewModelCode = null;



            // When the model or its code field is null, the typed text is dropped and nothing is
            // written.
            calendarEditorDayItemViewModelJavaLangObjectNull = (calendarEditorDayItemViewModel) != (null);
            if (calendarEditorDayItemViewModelJavaLangObjectNull) {


                calendarEditorDayItemViewModelCode = calendarEditorDayItemViewModel.code;

                calendarEditorDayItemViewModelCodeJavaLangObjectNull = (calendarEditorDayItemViewModelCode) != (null);
                if (calendarEditorDayItemViewModelCodeJavaLangObjectNull) {




                    // Setting code notifies slot 1, which marks 0x2 and schedules a rebind that
                    // writes the same text back; the adapter then skips that write.
                    calendarEditorDayItemViewModelCode.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

}
