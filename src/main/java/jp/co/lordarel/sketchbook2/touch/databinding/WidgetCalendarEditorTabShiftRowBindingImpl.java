/*
 * Keeps one shift row's six ObservableField<String> values and its views in step in both
 * directions. Each field owns a local slot 0 to 5 whose dirty bit is 1 << slot. Replacing the view
 * model sets 0x40 and invalidateAll sets 0x80, and every field block in executeBindings tests its
 * own bit plus both of those. A pass re-registers the field in its slot, reads it and writes the
 * text, and on a full invalidate attaches text watchers to the five EditTexts. Typing calls the
 * matching InverseBindingListener, which sets the field; that change reaches onFieldChange, which
 * sets the field's bit and requests the next pass.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorShiftRowViewModel;

/**
 * Binds one shift row. The TextView shows numberOfRow; the EditTexts edit shiftCode, startHour,
 * startMin, endHour and endMin in both directions.
 * <p/>
 * Tags: root layout-land/widget_calendar_editor_tab_shift_row_0 (TableRow or LinearLayout);
 * binding_1: TextView numberOfRow; binding_2: EditText shiftCode (also id shiftNotation);
 * binding_3: EditText startHour; binding_4: EditText startMin; binding_5: EditText endHour;
 * binding_6: EditText endMin.
 */
public class WidgetCalendarEditorTabShiftRowBindingImpl extends WidgetCalendarEditorTabShiftRowBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes and no id table: all seven views are found through their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Display-only view for numberOfRow; it gets no text watcher, so numberOfRow is never written
     * from the view.
     */
    private final android.widget.TextView mboundView1;
    /**
     * EditTexts for startHour, startMin, endHour and endMin, each bound both ways.
     */
    private final android.widget.EditText mboundView3;
    private final android.widget.EditText mboundView4;
    private final android.widget.EditText mboundView5;
    private final android.widget.EditText mboundView6;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener shiftNotationandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of calendarEditorShiftRowViewModel.shiftCode.get()
            //         is calendarEditorShiftRowViewModel.shiftCode.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(shiftNotation);
            // localize variables for thread safety
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorShiftRowViewModel calendarEditorShiftRowViewModel = mCalendarEditorShiftRowViewModel;
            // With no view model, or with a null shiftCode field, the typed text is dropped and
            // only the view still holds it.
            if (calendarEditorShiftRowViewModel != null && calendarEditorShiftRowViewModel.shiftCode != null) {
                calendarEditorShiftRowViewModel.shiftCode.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private android.databinding.InverseBindingListener mboundView3androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of calendarEditorShiftRowViewModel.startHour.get()
            //         is calendarEditorShiftRowViewModel.startHour.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorShiftRowViewModel calendarEditorShiftRowViewModel = mCalendarEditorShiftRowViewModel;
            // Writing startHour reaches onFieldChange for slot 2, so the pass that follows
            // rewrites this view with the value it just produced.
            if (calendarEditorShiftRowViewModel != null && calendarEditorShiftRowViewModel.startHour != null) {
                calendarEditorShiftRowViewModel.startHour.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private android.databinding.InverseBindingListener mboundView4androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of calendarEditorShiftRowViewModel.startMin.get()
            //         is calendarEditorShiftRowViewModel.startMin.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorShiftRowViewModel calendarEditorShiftRowViewModel = mCalendarEditorShiftRowViewModel;
            // Same pattern for startMin in slot 3.
            if (calendarEditorShiftRowViewModel != null && calendarEditorShiftRowViewModel.startMin != null) {
                calendarEditorShiftRowViewModel.startMin.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private android.databinding.InverseBindingListener mboundView5androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of calendarEditorShiftRowViewModel.endHour.get()
            //         is calendarEditorShiftRowViewModel.endHour.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView5);
            // localize variables for thread safety
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorShiftRowViewModel calendarEditorShiftRowViewModel = mCalendarEditorShiftRowViewModel;
            // Same pattern for endHour in slot 4.
            if (calendarEditorShiftRowViewModel != null && calendarEditorShiftRowViewModel.endHour != null) {
                calendarEditorShiftRowViewModel.endHour.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private android.databinding.InverseBindingListener mboundView6androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of calendarEditorShiftRowViewModel.endMin.get()
            //         is calendarEditorShiftRowViewModel.endMin.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
            // localize variables for thread safety
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorShiftRowViewModel calendarEditorShiftRowViewModel = mCalendarEditorShiftRowViewModel;
            // Same pattern for endMin in slot 5.
            if (calendarEditorShiftRowViewModel != null && calendarEditorShiftRowViewModel.endMin != null) {
                calendarEditorShiftRowViewModel.endMin.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // End Inverse Binding Event Handlers

    public WidgetCalendarEditorTabShiftRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots, one per binding tag 0 to 6; slot 2 goes to the superclass as shiftNotation,
        // and the rest are kept here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Only casts and stores what mapBindings found; the public constructor runs mapBindings first
     * because a this(...) call must come before any other statement.
     */
    private WidgetCalendarEditorTabShiftRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 local fields, one per ObservableField of the row view model, in slots 0 to 5.
        super(bindingComponent, root, 6
            , (android.widget.EditText) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.EditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.EditText) bindings[6];
        this.mboundView6.setTag(null);
        // shiftNotation is the superclass field set from slot 2, so its tag is cleared here rather
        // than with the others.
        this.shiftNotation.setTag(null);
        setRootTag(root);
        // Sets 0x80 before the first pass, so every field block runs and the text watchers get
        // attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask in executeBindings, so a full invalidate rewrites all
                // six views, and it is the only state that attaches the text watchers; other
                // pending bits can be dropped since those blocks run anyway.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit, including the 0x80 left by the constructor before the first pass, means a
            // pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the row view model variable, matching notifyPropertyChanged(1) in the
        // setter; any other id returns false.
        if (1 == variableId) {
            setCalendarEditorShiftRowViewModel((CalendarEditorShiftRowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCalendarEditorShiftRowViewModel(CalendarEditorShiftRowViewModel CalendarEditorShiftRowViewModel) {
        this.mCalendarEditorShiftRowViewModel = CalendarEditorShiftRowViewModel;
        synchronized(this) {
            // 0x40 is in every field mask, so a new view model refreshes all six views and moves
            // each registration to its fields, but it does not reattach the text watchers.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; each slot owns one dirty bit.
        if (localFieldId >= 0 && localFieldId < 6 && fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        // Any other slot or property id is ignored and causes no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the same lock as onFieldChange and the setter, so a change
            // during the pass sets a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so all six blocks use the same view model.
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorShiftRowViewModel calendarEditorShiftRowViewModel = mCalendarEditorShiftRowViewModel;

        // numberOfRow: its own bit, a new view model or a full invalidate.
        if ((dirtyFlags & 0xc1L) != 0) {
            android.databinding.ObservableField<java.lang.String> calendarEditorShiftRowViewModelNumberOfRow = null;
            java.lang.String calendarEditorShiftRowViewModelNumberOfRowGet = null;
            if (calendarEditorShiftRowViewModel != null) {
                // read calendarEditorShiftRowViewModel.numberOfRow
                calendarEditorShiftRowViewModelNumberOfRow = calendarEditorShiftRowViewModel.numberOfRow;
            }
            // Registers a listener on this field object in slot 0, in place of any earlier one;
            // with a null view model the field is null, so the slot is emptied and an old view
            // model's field no longer drives this view.
            updateRegistration(0, calendarEditorShiftRowViewModelNumberOfRow);
            if (calendarEditorShiftRowViewModelNumberOfRow != null) {
                calendarEditorShiftRowViewModelNumberOfRowGet = calendarEditorShiftRowViewModelNumberOfRow.get();
            }
            // A null view model or field gives null text, which empties the TextView.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, calendarEditorShiftRowViewModelNumberOfRowGet);
        }

        // shiftCode: its own bit, a new view model or a full invalidate.
        if ((dirtyFlags & 0xc2L) != 0) {
            android.databinding.ObservableField<java.lang.String> calendarEditorShiftRowViewModelShiftCode = null;
            java.lang.String calendarEditorShiftRowViewModelShiftCodeGet = null;
            if (calendarEditorShiftRowViewModel != null) {
                // read calendarEditorShiftRowViewModel.shiftCode
                calendarEditorShiftRowViewModelShiftCode = calendarEditorShiftRowViewModel.shiftCode;
            }
            // Slot 1 pairs with bit 0x2 in the mask above; the slot and the bit must change
            // together.
            updateRegistration(1, calendarEditorShiftRowViewModelShiftCode);
            if (calendarEditorShiftRowViewModelShiftCode != null) {
                calendarEditorShiftRowViewModelShiftCodeGet = calendarEditorShiftRowViewModelShiftCode.get();
            }
            // shiftCode is shown in shiftNotation, the same EditText whose watcher writes back
            // into shiftCode.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.shiftNotation, calendarEditorShiftRowViewModelShiftCodeGet);
        }

        // startHour: its own bit, a new view model or a full invalidate.
        if ((dirtyFlags & 0xc4L) != 0) {
            android.databinding.ObservableField<java.lang.String> calendarEditorShiftRowViewModelStartHour = null;
            java.lang.String calendarEditorShiftRowViewModelStartHourGet = null;
            if (calendarEditorShiftRowViewModel != null) {
                // read calendarEditorShiftRowViewModel.startHour
                calendarEditorShiftRowViewModelStartHour = calendarEditorShiftRowViewModel.startHour;
            }
            updateRegistration(2, calendarEditorShiftRowViewModelStartHour);
            if (calendarEditorShiftRowViewModelStartHour != null) {
                calendarEditorShiftRowViewModelStartHourGet = calendarEditorShiftRowViewModelStartHour.get();
            }
            // TextViewBindingAdapter.setText leaves the view alone when the text already matches,
            // so the pass that follows an edit does not retype the user's text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, calendarEditorShiftRowViewModelStartHourGet);
        }

        // startMin: its own bit, a new view model or a full invalidate.
        if ((dirtyFlags & 0xc8L) != 0) {
            // Example: flags 0x48 (startMin changed, then the view model replaced) give 0x48 &
            // 0xc8 = 0x48, so this block runs; flags 0x4 alone skip it.
            android.databinding.ObservableField<java.lang.String> calendarEditorShiftRowViewModelStartMin = null;
            java.lang.String calendarEditorShiftRowViewModelStartMinGet = null;
            if (calendarEditorShiftRowViewModel != null) {
                // read calendarEditorShiftRowViewModel.startMin
                calendarEditorShiftRowViewModelStartMin = calendarEditorShiftRowViewModel.startMin;
            }
            updateRegistration(3, calendarEditorShiftRowViewModelStartMin);
            if (calendarEditorShiftRowViewModelStartMin != null) {
                calendarEditorShiftRowViewModelStartMinGet = calendarEditorShiftRowViewModelStartMin.get();
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, calendarEditorShiftRowViewModelStartMinGet);
        }

        // endHour: its own bit, a new view model or a full invalidate.
        if ((dirtyFlags & 0xd0L) != 0) {
            android.databinding.ObservableField<java.lang.String> calendarEditorShiftRowViewModelEndHour = null;
            java.lang.String calendarEditorShiftRowViewModelEndHourGet = null;
            if (calendarEditorShiftRowViewModel != null) {
                // read calendarEditorShiftRowViewModel.endHour
                calendarEditorShiftRowViewModelEndHour = calendarEditorShiftRowViewModel.endHour;
            }
            // Slot 4 pairs with bit 0x10; the mask 0xd0 is 0x80 | 0x40 | 0x10.
            updateRegistration(4, calendarEditorShiftRowViewModelEndHour);
            if (calendarEditorShiftRowViewModelEndHour != null) {
                calendarEditorShiftRowViewModelEndHourGet = calendarEditorShiftRowViewModelEndHour.get();
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, calendarEditorShiftRowViewModelEndHourGet);
        }

        // endMin: its own bit, a new view model or a full invalidate.
        if ((dirtyFlags & 0xe0L) != 0) {
            android.databinding.ObservableField<java.lang.String> calendarEditorShiftRowViewModelEndMin = null;
            java.lang.String calendarEditorShiftRowViewModelEndMinGet = null;
            if (calendarEditorShiftRowViewModel != null) {
                // read calendarEditorShiftRowViewModel.endMin
                calendarEditorShiftRowViewModelEndMin = calendarEditorShiftRowViewModel.endMin;
            }
            // Last field: slot 5 and bit 0x20, giving mask 0xe0 by the same pattern.
            updateRegistration(5, calendarEditorShiftRowViewModelEndMin);
            if (calendarEditorShiftRowViewModelEndMin != null) {
                calendarEditorShiftRowViewModelEndMinGet = calendarEditorShiftRowViewModelEndMin.get();
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, calendarEditorShiftRowViewModelEndMinGet);
        }
        // The text watchers are attached only on a full invalidate; they read the current view
        // model each time they fire.
        if ((dirtyFlags & 0x80L) != 0) {

            // shiftNotation pairs with shiftCode, then views 3 to 6 with startHour, startMin,
            // endHour and endMin, the same pairs the display blocks above use; only the inverse
            // listener is passed, with the other three callbacks null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.shiftNotation, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, shiftNotationandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView5, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView5androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): calendarEditorShiftRowViewModel.numberOfRow
        flag 1 (0x2L): calendarEditorShiftRowViewModel.shiftCode
        flag 2 (0x4L): calendarEditorShiftRowViewModel.startHour
        flag 3 (0x8L): calendarEditorShiftRowViewModel.startMin
        flag 4 (0x10L): calendarEditorShiftRowViewModel.endHour
        flag 5 (0x20L): calendarEditorShiftRowViewModel.endMin
        flag 6 (0x40L): calendarEditorShiftRowViewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
