/*
 * Keeps the three views of a small row layout in step with a CalendarEditorYearItemViewModel. The
 * model's numofYear is shown in a TextView, and its code is shown in an EditText that also writes
 * edits back to the model. Setting the model, or a change to either ObservableField, only sets
 * bits in mDirtyFlags under a lock and requests a rebind. executeBindings later takes and clears
 * those bits, re-registers the field listeners in slots 0 and 1, and refreshes only the views
 * whose bits are set. The inverse listener carries text typed into the EditText back into
 * viewModel.code.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class WidgetCalendarEditorTabYearItemBindingImpl extends WidgetCalendarEditorTabYearItemBinding  {

    /**
     * Both tables are null: the layout has no included layouts and no views looked up by id alone,
     * so mapBindings finds all three views through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.EditText mboundView2;
    // writes the edited text back into viewModel.code
    private android.databinding.InverseBindingListener mboundView2androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // The text is taken first; if the model or its code field is null the edit is dropped
            // and nothing is written.
            String viewModelCodeGet = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorYearItemViewModel viewModel = mCalendarEditorYearItemViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.code != null
            boolean viewModelCodeJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelCodeJavaLangObjectNull = (viewModel.code) != (null);
                if (viewModelCodeJavaLangObjectNull) {

                    // Setting code notifies its observers, including the slot 1 listener
                    // registered in executeBindings, which marks 0x2 and schedules a pass that
                    // sets this text back; TextViewBindingAdapter.setText leaves the view alone
                    // when the text is unchanged.
                    viewModel.code.set((java.lang.String) ((java.lang.String) viewModelCodeGet));
                }
            }
        }
    };

    public WidgetCalendarEditorTabYearItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 3-slot array by binding index: 0 LinearLayout, 1
        // TextView, 2 EditText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WidgetCalendarEditorTabYearItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots used by updateRegistration: numofYear in slot 0 and
        // code in slot 1.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags removes the binding markers mapBindings used to locate the views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, which also attaches the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x8 alone satisfies both the 0xd and 0xe masks, so
                // every view refreshes, and it is also the bit that attaches the watcher.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the same id the setter passes to notifyPropertyChanged. Any other id returns false
        // and leaves the binding unchanged.
        if (5 == variableId) {
            setCalendarEditorYearItemViewModel((jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorYearItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCalendarEditorYearItemViewModel(@Nullable jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorYearItemViewModel CalendarEditorYearItemViewModel) {
        // Stored without a lock or null check. A null model makes the next pass give null text to
        // both views and register null in both slots.
        this.mCalendarEditorYearItemViewModel = CalendarEditorYearItemViewModel;
        synchronized(this) {
            // 0x4 falls inside both 0xd and 0xe, so swapping the model refreshes both views and
            // moves both field listeners to the new model's fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration. Unknown slots return false,
        // meaning nothing was marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeCalendarEditorYearItemViewModelNumofYear((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeCalendarEditorYearItemViewModelCode((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCalendarEditorYearItemViewModelNumofYear(android.databinding.ObservableField<java.lang.String> CalendarEditorYearItemViewModelNumofYear, int fieldId) {
        // Only fieldId 0, a change to the field as a whole, marks 0x1. Other ids return false and
        // cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCalendarEditorYearItemViewModelCode(android.databinding.ObservableField<java.lang.String> CalendarEditorYearItemViewModelCode, int fieldId) {
        // Same rule as above for the code field, marking 0x2.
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
            // Copying and zeroing under one lock means a change arriving during the pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String calendarEditorYearItemViewModelNumofYearGet = null;
        android.databinding.ObservableField<java.lang.String> calendarEditorYearItemViewModelNumofYear = null;
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorYearItemViewModel calendarEditorYearItemViewModel = mCalendarEditorYearItemViewModel;
        android.databinding.ObservableField<java.lang.String> calendarEditorYearItemViewModelCode = null;
        java.lang.String calendarEditorYearItemViewModelCodeGet = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: a change to code alone gives 0x2, and 0x2 & 0xd is 0, so numofYear is
            // neither re-read nor re-registered and the TextView keeps its text.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (calendarEditorYearItemViewModel != null) {
                        // read calendarEditorYearItemViewModel.numofYear
                        calendarEditorYearItemViewModelNumofYear = calendarEditorYearItemViewModel.numofYear;
                    }
                    // Points slot 0 at the current field, or at null when the model is missing,
                    // replacing whatever the slot watched before.
                    updateRegistration(0, calendarEditorYearItemViewModelNumofYear);


                    if (calendarEditorYearItemViewModelNumofYear != null) {
                        // read calendarEditorYearItemViewModel.numofYear.get()
                        calendarEditorYearItemViewModelNumofYearGet = calendarEditorYearItemViewModelNumofYear.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (calendarEditorYearItemViewModel != null) {
                        // read calendarEditorYearItemViewModel.code
                        calendarEditorYearItemViewModelCode = calendarEditorYearItemViewModel.code;
                    }
                    updateRegistration(1, calendarEditorYearItemViewModelCode);


                    if (calendarEditorYearItemViewModelCode != null) {
                        // read calendarEditorYearItemViewModel.code.get()
                        calendarEditorYearItemViewModelCodeGet = calendarEditorYearItemViewModelCode.get();
                    }
            }
        }
        // Uses the same mask as the read above, so the TextView is set only when its value was
        // just read. Otherwise the local is still null and must not be applied.
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, calendarEditorYearItemViewModelNumofYearGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, calendarEditorYearItemViewModelCodeGet);
        }
        // Only bit 0x8 attaches the watcher, so it is installed on the pass after invalidateAll
        // and is not re-added for model or field changes.
        if ((dirtyFlags & 0x8L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x8. Reads
     * and writes are guarded by synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): calendarEditorYearItemViewModel.numofYear
        flag 1 (0x2L): calendarEditorYearItemViewModel.code
        flag 2 (0x4L): calendarEditorYearItemViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
