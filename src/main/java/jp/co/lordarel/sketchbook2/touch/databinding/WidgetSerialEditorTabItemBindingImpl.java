/*
 * Keeps one serial setting row and a SerialEditorItemViewModel in step in both directions. Each of
 * eight observable fields is registered in its own slot. A change in one field raises
 * onFieldChange, which sets only that slot's dirty bit, so the next executeBindings refreshes only
 * the views whose mask matches. Replacing the view model (0x100) or invalidating (0x200) matches
 * every mask, so all views and registrations are redone. Text typed into the six EditTexts flows
 * back through the inverse listeners into the matching ObservableField, and the two spinners
 * forward selections through reusable listener objects. mDirtyFlags is the state shared by
 * setters, field callbacks and the pass, and it is guarded by synchronized(this).
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.serials.SerialEditorItemViewModel;

/**
 * Binds one serial setting row. The spinners report their selection to formatSelected and
 * resetConditionSelected (their adapters are set by TabSerialEditor); the EditTexts edit the
 * values in both directions; the reset time is enabled only while resetTimeEnabled is true.
 * <p/>
 * Tags: root layout-land/widget_serial_editor_tab_item_0 (LinearLayout);
 * binding_1: Spinner formatSelection (also id formatSelection);
 * binding_2: Spinner resetConditionSelection (also id resetConditionSelection);
 * binding_3: TextView numofSerial; binding_4: EditText maxVal; binding_5: EditText minVal;
 * binding_6: EditText repeatCount; binding_7: EditText resetTimeH; binding_8: EditText resetTimeM;
 * binding_9: EditText count.
 */
public class WidgetSerialEditorTabItemBindingImpl extends WidgetSerialEditorTabItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes and no id lookups, so all ten bound views are found through their binding
        // tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows numofSerial one way only. No inverse listener writes it back.
     */
    private final android.widget.TextView mboundView3;
    /**
     * mboundView4 to mboundView9 are two-way. Their text is set from the view model, and edits are
     * written back by the inverse listeners below.
     */
    private final android.widget.EditText mboundView4;
    private final android.widget.EditText mboundView5;
    private final android.widget.EditText mboundView6;
    private final android.widget.EditText mboundView7;
    private final android.widget.EditText mboundView8;
    private final android.widget.EditText mboundView9;
    // listeners
    private OnItemSelectedImpl mSerialEditorItemViewModelFormatSelectedAndroidDatabindingAdaptersAdapterViewBindingAdapterOnItemSelected;
    /**
     * Cached selection listeners, created once and re-pointed at each new view model.
     */
    private OnItemSelectedImpl1 mSerialEditorItemViewModelResetConditionSelectedAndroidDatabindingAdaptersAdapterViewBindingAdapterOnItemSelected;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener mboundView4androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of serialEditorItemViewModel.maxVal.get()
            //         is serialEditorItemViewModel.maxVal.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.serials.SerialEditorItemViewModel serialEditorItemViewModel = mSerialEditorItemViewModel;
            // Without a view model or without the field, the edit stays in the view and is stored
            // nowhere.
            if (serialEditorItemViewModel != null && serialEditorItemViewModel.maxVal != null) {
                serialEditorItemViewModel.maxVal.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same as the maxVal handler, but copies mboundView5's text into minVal.
     */
    private android.databinding.InverseBindingListener mboundView5androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of serialEditorItemViewModel.minVal.get()
            //         is serialEditorItemViewModel.minVal.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView5);
            // localize variables for thread safety
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.serials.SerialEditorItemViewModel serialEditorItemViewModel = mSerialEditorItemViewModel;
            if (serialEditorItemViewModel != null && serialEditorItemViewModel.minVal != null) {
                serialEditorItemViewModel.minVal.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern, copying mboundView6's text into repeatCount.
     */
    private android.databinding.InverseBindingListener mboundView6androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of serialEditorItemViewModel.repeatCount.get()
            //         is serialEditorItemViewModel.repeatCount.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
            // localize variables for thread safety
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.serials.SerialEditorItemViewModel serialEditorItemViewModel = mSerialEditorItemViewModel;
            if (serialEditorItemViewModel != null && serialEditorItemViewModel.repeatCount != null) {
                serialEditorItemViewModel.repeatCount.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies mboundView7's text into resetTimeH. This handler still runs if the text is set while
     * the field is disabled.
     */
    private android.databinding.InverseBindingListener mboundView7androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of serialEditorItemViewModel.resetTimeH.get()
            //         is serialEditorItemViewModel.resetTimeH.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView7);
            // localize variables for thread safety
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.serials.SerialEditorItemViewModel serialEditorItemViewModel = mSerialEditorItemViewModel;
            if (serialEditorItemViewModel != null && serialEditorItemViewModel.resetTimeH != null) {
                serialEditorItemViewModel.resetTimeH.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies mboundView8's text into resetTimeM.
     */
    private android.databinding.InverseBindingListener mboundView8androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of serialEditorItemViewModel.resetTimeM.get()
            //         is serialEditorItemViewModel.resetTimeM.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView8);
            // localize variables for thread safety
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.serials.SerialEditorItemViewModel serialEditorItemViewModel = mSerialEditorItemViewModel;
            if (serialEditorItemViewModel != null && serialEditorItemViewModel.resetTimeM != null) {
                serialEditorItemViewModel.resetTimeM.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies mboundView9's text into count.
     */
    private android.databinding.InverseBindingListener mboundView9androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of serialEditorItemViewModel.count.get()
            //         is serialEditorItemViewModel.count.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView9);
            // localize variables for thread safety
            jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.serials.SerialEditorItemViewModel serialEditorItemViewModel = mSerialEditorItemViewModel;
            // The same null guard as the other handlers means an edit made before a view model is
            // set is not kept.
            if (serialEditorItemViewModel != null && serialEditorItemViewModel.count != null) {
                serialEditorItemViewModel.count.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // End Inverse Binding Event Handlers

    public WidgetSerialEditorTabItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots, 0 to 9, in tag order. Slots 1 and 2 are the spinners passed to the base
        // class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private WidgetSerialEditorTabItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 local fields: numofSerial, resetTimeEnabled, maxVal, minVal, repeatCount, resetTimeH,
        // resetTimeM and count, in slots 0 to 7.
        super(bindingComponent, root, 8
            , (android.widget.Spinner) bindings[1]
            , (android.widget.Spinner) bindings[2]
            );
        // The spinners were assigned by the base constructor, so their tags are cleared through
        // the inherited fields.
        this.formatSelection.setTag(null);
        this.resetConditionSelection.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.EditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.EditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.EditText) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.EditText) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.EditText) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view for DataBindingUtil.getBinding.
        setRootTag(root);
        // The first full pass sets texts, enabled state, selection listeners and text watchers
        // even before a view model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 alone matches every mask in executeBindings, and it is the only bit that
                // attaches the text watchers. For example, 0x200 & 0x301 = 0x200, so numofSerial
                // is refreshed.
                mDirtyFlags = 0x200L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit means work is pending, including a single field bit from onFieldChange.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is accepted. Other ids return false, and a wrong type fails at the
        // cast.
        if (6 == variableId) {
            setSerialEditorItemViewModel((SerialEditorItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSerialEditorItemViewModel(SerialEditorItemViewModel SerialEditorItemViewModel) {
        // The view model is stored before bit 0x100 is set, so the pass that consumes the bit
        // reads the new object.
        this.mSerialEditorItemViewModel = SerialEditorItemViewModel;
        synchronized(this) {
            // Bit 0x100 is part of every mask below. The pass therefore rereads all eight fields,
            // moves each registration to the new model, and re-points the spinner listeners.
            mDirtyFlags |= 0x100L;
        }
        // Notifies observers of the bindable property. The views change only in the scheduled
        // pass.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; each slot owns one dirty bit.
        if (localFieldId >= 0 && localFieldId < 8 && fieldId == 0) {
            // For example, a set on resetTimeH (slot 5) sets 1L << 5 = 0x20. Only the 0x320 mask
            // matches that bit, so only mboundView7's text is refreshed.
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            // Returning true makes the base class request a rebind.
            return true;
        }
        // Slots outside 0 to 7, or field ids other than 0, leave the flags unchanged.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen under the lock. A field change during the pass sets
            // new bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A single read keeps the whole pass on one view model, even if the setter runs meanwhile.
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.serials.SerialEditorItemViewModel serialEditorItemViewModel = mSerialEditorItemViewModel;

        // numofSerial: its own bit, a new view model or a full invalidate.
        if ((dirtyFlags & 0x301L) != 0) {
            // Starts null, so a missing view model or field shows null text and unregisters slot
            // 0.
            android.databinding.ObservableField<java.lang.String> serialEditorItemViewModelNumofSerial = null;
            java.lang.String serialEditorItemViewModelNumofSerialGet = null;
            if (serialEditorItemViewModel != null) {
                // read serialEditorItemViewModel.numofSerial
                serialEditorItemViewModelNumofSerial = serialEditorItemViewModel.numofSerial;
            }
            // Points slot 0 at the current numofSerial field, or drops the listener when it is
            // null. Later set calls on that field reach onFieldChange with id 0.
            updateRegistration(0, serialEditorItemViewModelNumofSerial);
            if (serialEditorItemViewModelNumofSerial != null) {
                serialEditorItemViewModelNumofSerialGet = serialEditorItemViewModelNumofSerial.get();
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, serialEditorItemViewModelNumofSerialGet);
        }

        // resetTimeEnabled: the reset time fields are enabled only for the time condition.
        if ((dirtyFlags & 0x302L) != 0) {
            android.databinding.ObservableBoolean serialEditorItemViewModelResetTimeEnabled = null;
            // Defaults to false, so with no view model or no resetTimeEnabled field both reset
            // time EditTexts are disabled.
            boolean serialEditorItemViewModelResetTimeEnabledGet = false;
            if (serialEditorItemViewModel != null) {
                // read serialEditorItemViewModel.resetTimeEnabled
                serialEditorItemViewModelResetTimeEnabled = serialEditorItemViewModel.resetTimeEnabled;
            }
            // Slot 1 tracks resetTimeEnabled, so a toggle sets bit 0x2, which only the 0x302 mask
            // matches.
            updateRegistration(1, serialEditorItemViewModelResetTimeEnabled);
            if (serialEditorItemViewModelResetTimeEnabled != null) {
                serialEditorItemViewModelResetTimeEnabledGet = serialEditorItemViewModelResetTimeEnabled.get();
            }
            // Hour and minute follow the same flag. Disabling blocks input but not the text
            // updates below.
            this.mboundView7.setEnabled(serialEditorItemViewModelResetTimeEnabledGet);
            this.mboundView8.setEnabled(serialEditorItemViewModelResetTimeEnabledGet);
        }

        // maxVal: its own bit, a new view model or a full invalidate.
        if ((dirtyFlags & 0x304L) != 0) {
            android.databinding.ObservableField<java.lang.String> serialEditorItemViewModelMaxVal = null;
            java.lang.String serialEditorItemViewModelMaxValGet = null;
            if (serialEditorItemViewModel != null) {
                // read serialEditorItemViewModel.maxVal
                serialEditorItemViewModelMaxVal = serialEditorItemViewModel.maxVal;
            }
            // Slot 2 follows maxVal. Its mask 0x304 is bit 0x4 combined with the 0x100 and 0x200
            // bits.
            updateRegistration(2, serialEditorItemViewModelMaxVal);
            if (serialEditorItemViewModelMaxVal != null) {
                serialEditorItemViewModelMaxValGet = serialEditorItemViewModelMaxVal.get();
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, serialEditorItemViewModelMaxValGet);
        }

        // minVal: its own bit, a new view model or a full invalidate.
        if ((dirtyFlags & 0x308L) != 0) {
            android.databinding.ObservableField<java.lang.String> serialEditorItemViewModelMinVal = null;
            java.lang.String serialEditorItemViewModelMinValGet = null;
            if (serialEditorItemViewModel != null) {
                // read serialEditorItemViewModel.minVal
                serialEditorItemViewModelMinVal = serialEditorItemViewModel.minVal;
            }
            // Slot 3 follows minVal, which bit 0x8 reports.
            updateRegistration(3, serialEditorItemViewModelMinVal);
            if (serialEditorItemViewModelMinVal != null) {
                serialEditorItemViewModelMinValGet = serialEditorItemViewModelMinVal.get();
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, serialEditorItemViewModelMinValGet);
        }

        // repeatCount: its own bit, a new view model or a full invalidate.
        if ((dirtyFlags & 0x310L) != 0) {
            android.databinding.ObservableField<java.lang.String> serialEditorItemViewModelRepeatCount = null;
            java.lang.String serialEditorItemViewModelRepeatCountGet = null;
            if (serialEditorItemViewModel != null) {
                // read serialEditorItemViewModel.repeatCount
                serialEditorItemViewModelRepeatCount = serialEditorItemViewModel.repeatCount;
            }
            // Slot 4 follows repeatCount, which bit 0x10 reports.
            updateRegistration(4, serialEditorItemViewModelRepeatCount);
            if (serialEditorItemViewModelRepeatCount != null) {
                serialEditorItemViewModelRepeatCountGet = serialEditorItemViewModelRepeatCount.get();
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, serialEditorItemViewModelRepeatCountGet);
        }

        // resetTimeH: its own bit, a new view model or a full invalidate.
        if ((dirtyFlags & 0x320L) != 0) {
            android.databinding.ObservableField<java.lang.String> serialEditorItemViewModelResetTimeH = null;
            java.lang.String serialEditorItemViewModelResetTimeHGet = null;
            if (serialEditorItemViewModel != null) {
                // read serialEditorItemViewModel.resetTimeH
                serialEditorItemViewModelResetTimeH = serialEditorItemViewModel.resetTimeH;
            }
            // Slot 5 follows resetTimeH. The field's text is still refreshed while it is disabled.
            updateRegistration(5, serialEditorItemViewModelResetTimeH);
            if (serialEditorItemViewModelResetTimeH != null) {
                serialEditorItemViewModelResetTimeHGet = serialEditorItemViewModelResetTimeH.get();
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, serialEditorItemViewModelResetTimeHGet);
        }

        // resetTimeM: its own bit, a new view model or a full invalidate.
        if ((dirtyFlags & 0x340L) != 0) {
            android.databinding.ObservableField<java.lang.String> serialEditorItemViewModelResetTimeM = null;
            java.lang.String serialEditorItemViewModelResetTimeMGet = null;
            if (serialEditorItemViewModel != null) {
                // read serialEditorItemViewModel.resetTimeM
                serialEditorItemViewModelResetTimeM = serialEditorItemViewModel.resetTimeM;
            }
            // Slot 6 follows resetTimeM, which bit 0x40 reports.
            updateRegistration(6, serialEditorItemViewModelResetTimeM);
            if (serialEditorItemViewModelResetTimeM != null) {
                serialEditorItemViewModelResetTimeMGet = serialEditorItemViewModelResetTimeM.get();
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, serialEditorItemViewModelResetTimeMGet);
        }

        // count: its own bit, a new view model or a full invalidate.
        if ((dirtyFlags & 0x380L) != 0) {
            android.databinding.ObservableField<java.lang.String> serialEditorItemViewModelCount = null;
            java.lang.String serialEditorItemViewModelCountGet = null;
            if (serialEditorItemViewModel != null) {
                // read serialEditorItemViewModel.count
                serialEditorItemViewModelCount = serialEditorItemViewModel.count;
            }
            // Slot 7 follows count, which bit 0x80 reports. This is the last of the eight
            // registered slots.
            updateRegistration(7, serialEditorItemViewModelCount);
            if (serialEditorItemViewModelCount != null) {
                serialEditorItemViewModelCountGet = serialEditorItemViewModelCount.get();
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, serialEditorItemViewModelCountGet);
        }

        // The selection handlers depend only on the view model; setValue gives null for a null
        // view model, which removes the listener.
        if ((dirtyFlags & 0x300L) != 0) {
            // Both stay null for a null view model, so both spinners lose their selection
            // handlers.
            OnItemSelectedImpl serialEditorItemViewModelFormatSelected = null;
            OnItemSelectedImpl1 serialEditorItemViewModelResetConditionSelected = null;
            if (serialEditorItemViewModel != null) {
                // read serialEditorItemViewModel::formatSelected
                serialEditorItemViewModelFormatSelected = (((mSerialEditorItemViewModelFormatSelectedAndroidDatabindingAdaptersAdapterViewBindingAdapterOnItemSelected == null) ? (mSerialEditorItemViewModelFormatSelectedAndroidDatabindingAdaptersAdapterViewBindingAdapterOnItemSelected = new OnItemSelectedImpl()) : mSerialEditorItemViewModelFormatSelectedAndroidDatabindingAdaptersAdapterViewBindingAdapterOnItemSelected).setValue(serialEditorItemViewModel));
                // read serialEditorItemViewModel::resetConditionSelected
                serialEditorItemViewModelResetConditionSelected = (((mSerialEditorItemViewModelResetConditionSelectedAndroidDatabindingAdaptersAdapterViewBindingAdapterOnItemSelected == null) ? (mSerialEditorItemViewModelResetConditionSelectedAndroidDatabindingAdaptersAdapterViewBindingAdapterOnItemSelected = new OnItemSelectedImpl1()) : mSerialEditorItemViewModelResetConditionSelectedAndroidDatabindingAdaptersAdapterViewBindingAdapterOnItemSelected).setValue(serialEditorItemViewModel));
            }
            // With null nothing-selected and inverse listeners, only item selections are reported
            // to the view model, and a spinner's selection is never written back to a field.
            android.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.formatSelection, serialEditorItemViewModelFormatSelected, (android.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected)null, (android.databinding.InverseBindingListener)null);
            android.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.resetConditionSelection, serialEditorItemViewModelResetConditionSelected, (android.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected)null, (android.databinding.InverseBindingListener)null);
        }
        // The text watchers are attached only on a full invalidate; they read the current view
        // model each time they fire.
        if ((dirtyFlags & 0x200L) != 0) {

            // Each watcher reports only through its inverse listener after the text changes. The
            // before, on and after callbacks are unused.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView5, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView5androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView7, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView7androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView8, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView8androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView9, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView9androidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class OnItemSelectedImpl implements android.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected{
        /**
         * Holds the view model that format selections are forwarded to. One instance is reused
         * across passes.
         */
        private SerialEditorItemViewModel value;
        public OnItemSelectedImpl setValue(SerialEditorItemViewModel value) {
            this.value = value;
            // Null for a null view model, so executeBindings can pass the result straight to the
            // spinner.
            return value == null ? null : this;
        }
        @Override
        public void onItemSelected(android.widget.AdapterView<?> arg0, android.view.View arg1, int arg2, long arg3) {
            // Passes the AdapterView, selected view, position and id through unchanged.
            this.value.formatSelected(arg0, arg1, arg2, arg3); 
        }
    }
    /**
     * Same pattern as OnItemSelectedImpl, but used for the reset condition spinner.
     */
    public static class OnItemSelectedImpl1 implements android.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected{
        private SerialEditorItemViewModel value;
        public OnItemSelectedImpl1 setValue(SerialEditorItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onItemSelected(android.widget.AdapterView<?> arg0, android.view.View arg1, int arg2, long arg3) {
            // If the view model updates resetTimeEnabled in response, that change returns through
            // slot 1 and toggles the reset time fields.
            this.value.resetConditionSelected(arg0, arg1, arg2, arg3); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): serialEditorItemViewModel.numofSerial
        flag 1 (0x2L): serialEditorItemViewModel.resetTimeEnabled
        flag 2 (0x4L): serialEditorItemViewModel.maxVal
        flag 3 (0x8L): serialEditorItemViewModel.minVal
        flag 4 (0x10L): serialEditorItemViewModel.repeatCount
        flag 5 (0x20L): serialEditorItemViewModel.resetTimeH
        flag 6 (0x40L): serialEditorItemViewModel.resetTimeM
        flag 7 (0x80L): serialEditorItemViewModel.count
        flag 8 (0x100L): serialEditorItemViewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
