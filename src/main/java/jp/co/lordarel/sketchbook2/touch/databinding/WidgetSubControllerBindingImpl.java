/*
 * Keeps a row of three toggle buttons and two image buttons in step with a FileEditorViewModel.
 * Setting the view model, or a change in one of its three ObservableBoolean checked fields, sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits and
 * updates only the views they cover. Each toggle is wired both ways: the view model's boolean
 * drives its checked state, and a user change writes the new state back through an inverse
 * listener while also calling the view model's own checked-change method. Five small listener
 * classes hold the current view model and forward each event to one of its methods.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;

/**
 * The three ToggleButton fields and the root LinearLayout live in the superclass and are passed up
 * by the constructor; only the two ImageButtons are kept in this class.
 */
public class WidgetSubControllerBindingImpl extends WidgetSubControllerBinding  {

    /**
     * Both stay null, so mapBindings gets no included layouts and no extra id-to-index map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.ImageButton mboundView4;
    /**
     * With mboundView4, these are the image buttons at binding indexes 4 and 5. They only ever
     * receive click listeners and never any state.
     */
    private final android.widget.ImageButton mboundView5;
    // listeners
    private OnCheckedChangeListenerImpl1 mFileEditorViewModelBtnAddFieldBarcodeCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener;
    /**
     * These cached listener instances are created on the first rebind that has a view model and
     * are then reused. Each later rebind only swaps the view model they point to.
     */
    private OnCheckedChangeListenerImpl2 mFileEditorViewModelBtnAddFieldQrCodeCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener;
    private OnCheckedChangeListenerImpl mFileEditorViewModelBtnAddFieldTextNormalCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener;
    private OnClickListenerImpl mFileEditorViewModelBtnCalendarSettingsClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mFileEditorViewModelBtnSerialSettingsClickAndroidViewViewOnClickListener;
    // inverse binding listeners
    private InverseBindingListener btnAddFieldBarcodeandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when the barcode toggle's checked state changes and copies that state into
        // viewModel.btnAddFieldBarcodeChecked. If the view model or that field is null, the new
        // state is dropped and only the view keeps it.
        @Override
        public void onChange() {
            // Inverse of viewModel.btnAddFieldBarcodeChecked.get()
            //         is viewModel.btnAddFieldBarcodeChecked.set((boolean) callbackArg_0)
            boolean callbackArg_0 = btnAddFieldBarcode.isChecked();
            // localize variables for thread safety
            // viewModel
            FileEditorViewModel viewModel = mFileEditorViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.btnAddFieldBarcodeChecked
            android.databinding.ObservableBoolean viewModelBtnAddFieldBarcodeChecked = null;
            // viewModel.btnAddFieldBarcodeChecked != null
            boolean viewModelBtnAddFieldBarcodeCheckedJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelBtnAddFieldBarcodeChecked = viewModel.btnAddFieldBarcodeChecked;

                viewModelBtnAddFieldBarcodeCheckedJavaLangObjectNull = (viewModelBtnAddFieldBarcodeChecked) != (null);
                if (viewModelBtnAddFieldBarcodeCheckedJavaLangObjectNull) {




                    // ObservableBoolean.set notifies only when the value differs. Echoing back a
                    // state that setChecked has just applied therefore starts no further rebind.
                    viewModelBtnAddFieldBarcodeChecked.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener btnAddFieldQrCodeandroidCheckedAttrChanged = new InverseBindingListener() {
        // Same flow as the barcode listener, but it writes the QR code toggle's state into
        // btnAddFieldQrCodeChecked.
        @Override
        public void onChange() {
            // Inverse of viewModel.btnAddFieldQrCodeChecked.get()
            //         is viewModel.btnAddFieldQrCodeChecked.set((boolean) callbackArg_0)
            boolean callbackArg_0 = btnAddFieldQrCode.isChecked();
            // localize variables for thread safety
            // viewModel.btnAddFieldQrCodeChecked != null
            boolean viewModelBtnAddFieldQrCodeCheckedJavaLangObjectNull = false;
            // viewModel
            FileEditorViewModel viewModel = mFileEditorViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.btnAddFieldQrCodeChecked
            android.databinding.ObservableBoolean viewModelBtnAddFieldQrCodeChecked = null;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelBtnAddFieldQrCodeChecked = viewModel.btnAddFieldQrCodeChecked;

                viewModelBtnAddFieldQrCodeCheckedJavaLangObjectNull = (viewModelBtnAddFieldQrCodeChecked) != (null);
                if (viewModelBtnAddFieldQrCodeCheckedJavaLangObjectNull) {




                    viewModelBtnAddFieldQrCodeChecked.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener btnAddFieldTextNormalandroidCheckedAttrChanged = new InverseBindingListener() {
        // Same flow again, for the normal-text toggle and btnAddFieldTextNormalChecked.
        @Override
        public void onChange() {
            // Inverse of viewModel.btnAddFieldTextNormalChecked.get()
            //         is viewModel.btnAddFieldTextNormalChecked.set((boolean) callbackArg_0)
            boolean callbackArg_0 = btnAddFieldTextNormal.isChecked();
            // localize variables for thread safety
            // viewModel.btnAddFieldTextNormalChecked
            android.databinding.ObservableBoolean viewModelBtnAddFieldTextNormalChecked = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.btnAddFieldTextNormalChecked != null
            boolean viewModelBtnAddFieldTextNormalCheckedJavaLangObjectNull = false;
            // viewModel
            FileEditorViewModel viewModel = mFileEditorViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelBtnAddFieldTextNormalChecked = viewModel.btnAddFieldTextNormalChecked;

                viewModelBtnAddFieldTextNormalCheckedJavaLangObjectNull = (viewModelBtnAddFieldTextNormalChecked) != (null);
                if (viewModelBtnAddFieldTextNormalCheckedJavaLangObjectNull) {




                    viewModelBtnAddFieldTextNormalChecked.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };

    // dirty flag
    private  long mDirtyFlags = -1;

    /**
     * mapBindings collects the six tagged views under root into an array. Index 0 is the
     * LinearLayout, 1 to 3 are the toggles for normal text, barcode and QR code, and 4 and 5 are
     * the image buttons.
     */
    public WidgetSubControllerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
    }
    private WidgetSubControllerBindingImpl(DataBindingComponent bindingComponent, View root
        , Object[] bindings) {
        // The 3 is the number of observable fields this binding can register. It matches local ids
        // 0 to 2 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ToggleButton) bindings[2]
            , (android.widget.ToggleButton) bindings[3]
            , (android.widget.ToggleButton) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.btnAddFieldBarcode.setTag(null);
        this.btnAddFieldQrCode.setTag(null);
        this.btnAddFieldTextNormal.setTag(null);
        this.mboundView4 = (android.widget.ImageButton) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageButton) bindings[5];
        this.mboundView5.setTag(null);
        this.widgetSubController.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings covers every view. Until a view
        // model is set, the toggles come out unchecked with only the inert inverse listeners
        // attached, and the image buttons get no click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 on its own is enough, because every mask in executeBindings includes
                // it. mDirtyFlags starts at -1, so hasPendingBindings already reports true before
                // this runs.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x10 from invalidateAll, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Id 7 is the only variable accepted. Any other id leaves the binding unchanged and
        // returns false. An object under id 7 that is not a FileEditorViewModel fails the cast
        // with ClassCastException.
        boolean variableSet = true;
        // 7: fileEditorViewModel
        if (7 == variableId) {
            setFileEditorViewModel((jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFileEditorViewModel(jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel FileEditorViewModel) {
        // Null is accepted. The next executeBindings then unchecks all toggles, drops the three
        // observable registrations and clears the image buttons' click listeners.
        this.mFileEditorViewModel = FileEditorViewModel;
        synchronized(this) {
            // Bit 0x8 is part of every mask. A new view model therefore refreshes all listeners,
            // all three registrations and all checked states.
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding's fileEditorViewModel property, then schedules
        // executeBindings through requestRebind.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 for QR code, 1 for normal text,
        // 2 for barcode. An unknown slot returns false, meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeFileEditorViewModelBtnAddFieldQrCodeChecked((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFileEditorViewModelBtnAddFieldTextNormalChecked((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeFileEditorViewModelBtnAddFieldBarcodeChecked((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFileEditorViewModelBtnAddFieldQrCodeChecked(android.databinding.ObservableBoolean FileEditorViewModelBtnAddFieldQrCodeChecked, int fieldId) {
        // Only fieldId 0 marks the QR code state dirty with bit 0x1. Any other property id from
        // this observable is ignored and returns false, while true asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFileEditorViewModelBtnAddFieldTextNormalChecked(android.databinding.ObservableBoolean FileEditorViewModelBtnAddFieldTextNormalChecked, int fieldId) {
        // Same rule for the normal-text observable, which sets bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFileEditorViewModelBtnAddFieldBarcodeChecked(android.databinding.ObservableBoolean FileEditorViewModelBtnAddFieldBarcodeChecked, int fieldId) {
        // Same rule for the barcode observable, which sets bit 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under one lock. A change that arrives while this pass
        // runs then sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelBtnAddFieldQrCodeCheckedGet = false;
        boolean viewModelBtnAddFieldTextNormalCheckedGet = false;
        CompoundButton.OnCheckedChangeListener viewModelBtnAddFieldBarcodeCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        android.databinding.ObservableBoolean viewModelBtnAddFieldQrCodeChecked = null;
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel viewModel = mFileEditorViewModel;
        boolean viewModelBtnAddFieldBarcodeCheckedGet = false;
        CompoundButton.OnCheckedChangeListener viewModelBtnAddFieldQrCodeCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        View.OnClickListener viewModelBtnCalendarSettingsClickAndroidViewViewOnClickListener = null;
        android.databinding.ObservableBoolean viewModelBtnAddFieldTextNormalChecked = null;
        View.OnClickListener viewModelBtnSerialSettingsClickAndroidViewViewOnClickListener = null;
        CompoundButton.OnCheckedChangeListener viewModelBtnAddFieldTextNormalCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        android.databinding.ObservableBoolean viewModelBtnAddFieldBarcodeChecked = null;

        // 0x1f covers every bit. With no bit set nothing is read, and every later step is skipped
        // by its own mask.
        if ((dirtyFlags & 0x1fL) != 0) {



                // Listeners depend only on the view model, so they are rebuilt for bit 0x8 or 0x10
                // but not when a checked field changes. For example, a QR change alone gives flags
                // 0x1, and 0x1 & 0x18 is 0, so this block is skipped.
                if ((dirtyFlags & 0x18L) != 0) {

                        // Each cached listener is created on first use and retargeted with
                        // setValue. A null view model leaves all five listener locals null.
                        if (viewModel != null) {
                            // read viewModel::btnAddFieldBarcodeCheckedChange
                            viewModelBtnAddFieldBarcodeCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = (((mFileEditorViewModelBtnAddFieldBarcodeCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener == null) ? (mFileEditorViewModelBtnAddFieldBarcodeCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = new OnCheckedChangeListenerImpl1()) : mFileEditorViewModelBtnAddFieldBarcodeCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener).setValue(viewModel));
                            // read viewModel::btnAddFieldQrCodeCheckedChange
                            viewModelBtnAddFieldQrCodeCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = (((mFileEditorViewModelBtnAddFieldQrCodeCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener == null) ? (mFileEditorViewModelBtnAddFieldQrCodeCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = new OnCheckedChangeListenerImpl2()) : mFileEditorViewModelBtnAddFieldQrCodeCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener).setValue(viewModel));
                            // read viewModel::btnCalendarSettingsClick
                            viewModelBtnCalendarSettingsClickAndroidViewViewOnClickListener = (((mFileEditorViewModelBtnCalendarSettingsClickAndroidViewViewOnClickListener == null) ? (mFileEditorViewModelBtnCalendarSettingsClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFileEditorViewModelBtnCalendarSettingsClickAndroidViewViewOnClickListener).setValue(viewModel));
                            // read viewModel::btnSerialSettingsClick
                            viewModelBtnSerialSettingsClickAndroidViewViewOnClickListener = (((mFileEditorViewModelBtnSerialSettingsClickAndroidViewViewOnClickListener == null) ? (mFileEditorViewModelBtnSerialSettingsClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mFileEditorViewModelBtnSerialSettingsClickAndroidViewViewOnClickListener).setValue(viewModel));
                            // read viewModel::btnAddFieldTextNormalCheckedChange
                            viewModelBtnAddFieldTextNormalCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = (((mFileEditorViewModelBtnAddFieldTextNormalCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener == null) ? (mFileEditorViewModelBtnAddFieldTextNormalCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = new OnCheckedChangeListenerImpl()) : mFileEditorViewModelBtnAddFieldTextNormalCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener).setValue(viewModel));
                        }
                }
                // This runs for the QR bit, a new view model or invalidateAll, since 0x19 is 0x10
                // | 0x8 | 0x1. With flags 0x1, only this block and the QR setChecked below run.
                if ((dirtyFlags & 0x19L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.btnAddFieldQrCodeChecked
                            viewModelBtnAddFieldQrCodeChecked = viewModel.btnAddFieldQrCodeChecked;
                        }
                        // Registering on every pass moves observation from an old
                        // ObservableBoolean to the current one, or drops it when the current one
                        // is null. Later changes then reach onFieldChange as local field 0.
                        updateRegistration(0, viewModelBtnAddFieldQrCodeChecked);


                        // A missing field leaves the QR toggle's value at false.
                        if (viewModelBtnAddFieldQrCodeChecked != null) {
                            // read viewModel.btnAddFieldQrCodeChecked.get()
                            viewModelBtnAddFieldQrCodeCheckedGet = viewModelBtnAddFieldQrCodeChecked.get();
                        }
                }
                // 0x1a is 0x10 | 0x8 | 0x2, so this runs for the normal-text bit, a new view model
                // or invalidateAll.
                if ((dirtyFlags & 0x1aL) != 0) {


                        if (viewModel != null) {
                            // read viewModel.btnAddFieldTextNormalChecked
                            viewModelBtnAddFieldTextNormalChecked = viewModel.btnAddFieldTextNormalChecked;
                        }
                        // Slot 1 ties this observable to
                        // onChangeFileEditorViewModelBtnAddFieldTextNormalChecked through
                        // onFieldChange.
                        updateRegistration(1, viewModelBtnAddFieldTextNormalChecked);


                        if (viewModelBtnAddFieldTextNormalChecked != null) {
                            // read viewModel.btnAddFieldTextNormalChecked.get()
                            viewModelBtnAddFieldTextNormalCheckedGet = viewModelBtnAddFieldTextNormalChecked.get();
                        }
                }
                // 0x1c is 0x10 | 0x8 | 0x4, so this runs for the barcode bit, a new view model or
                // invalidateAll.
                if ((dirtyFlags & 0x1cL) != 0) {


                        if (viewModel != null) {
                            // read viewModel.btnAddFieldBarcodeChecked
                            viewModelBtnAddFieldBarcodeChecked = viewModel.btnAddFieldBarcodeChecked;
                        }
                        // Slot 2 ties this observable to the barcode handler in onFieldChange.
                        updateRegistration(2, viewModelBtnAddFieldBarcodeChecked);


                        if (viewModelBtnAddFieldBarcodeChecked != null) {
                            // read viewModel.btnAddFieldBarcodeChecked.get()
                            viewModelBtnAddFieldBarcodeCheckedGet = viewModelBtnAddFieldBarcodeChecked.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            // Uses the same mask as the read above, so the value applied here is always freshly
            // read. CompoundButtonBindingAdapter.setChecked changes the view only when its state
            // differs.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.btnAddFieldBarcode, viewModelBtnAddFieldBarcodeCheckedGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Each toggle gets one combined listener. It first calls the view model's
            // checked-change method when one is set, then the inverse listener that writes the
            // state back.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.btnAddFieldBarcode, viewModelBtnAddFieldBarcodeCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener, btnAddFieldBarcodeandroidCheckedAttrChanged);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.btnAddFieldQrCode, viewModelBtnAddFieldQrCodeCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener, btnAddFieldQrCodeandroidCheckedAttrChanged);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.btnAddFieldTextNormal, viewModelBtnAddFieldTextNormalCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener, btnAddFieldTextNormalandroidCheckedAttrChanged);
            // With no view model these receive null, leaving both image buttons without click
            // handlers.
            this.mboundView4.setOnClickListener(viewModelBtnCalendarSettingsClickAndroidViewViewOnClickListener);
            this.mboundView5.setOnClickListener(viewModelBtnSerialSettingsClickAndroidViewViewOnClickListener);
        }
        // The barcode state is applied before the listener block, but the QR code and normal-text
        // states come after it. When both blocks run in one pass, a real state change on these two
        // toggles fires the newly attached listeners.
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.btnAddFieldQrCode, viewModelBtnAddFieldQrCodeCheckedGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.btnAddFieldTextNormal, viewModelBtnAddFieldTextNormalCheckedGet);
        }
    }
    // Listener Stub Implementations
    public static class OnCheckedChangeListenerImpl implements CompoundButton.OnCheckedChangeListener{
        /**
         * Holds the view model that receives the normal-text toggle's checked changes. The binding
         * keeps this instance and retargets it on each rebind that has a view model.
         */
        private jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel value;
        public OnCheckedChangeListenerImpl setValue(jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel value) {
            this.value = value;
            // Returning null for a null view model leads the caller to attach no handler instead
            // of one that would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            // Passes the toggle and its new checked state straight to the view model.
            this.value.btnAddFieldTextNormalCheckedChange(arg0, arg1);
        }
    }
    public static class OnCheckedChangeListenerImpl1 implements CompoundButton.OnCheckedChangeListener{
        /**
         * Holds the view model that receives the barcode toggle's checked changes. It is reused
         * and retargeted the same way.
         */
        private jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel value;
        public OnCheckedChangeListenerImpl1 setValue(jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            // Passes the barcode toggle and its new checked state to the view model.
            this.value.btnAddFieldBarcodeCheckedChange(arg0, arg1);
        }
    }
    public static class OnCheckedChangeListenerImpl2 implements CompoundButton.OnCheckedChangeListener{
        /**
         * Holds the view model that receives the QR code toggle's checked changes.
         */
        private jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel value;
        public OnCheckedChangeListenerImpl2 setValue(jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            // Passes the QR code toggle and its new checked state to the view model.
            this.value.btnAddFieldQrCodeCheckedChange(arg0, arg1);
        }
    }
    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * Holds the view model called when mboundView4 is clicked.
         */
        private jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel value;
        public OnClickListenerImpl setValue(jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model's calendar-settings handler.
            this.value.btnCalendarSettingsClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        /**
         * Holds the view model called when mboundView5 is clicked.
         */
        private jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel value;
        public OnClickListenerImpl1 setValue(jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model's serial-settings handler.
            this.value.btnSerialSettingsClick(arg0);
        }
    }
    // dirty flag
    /* flag bit 0x0: viewModel.btnAddFieldQrCodeChecked */
    /* flag bit 0x1: viewModel.btnAddFieldTextNormalChecked */
    /* flag bit 0x2: viewModel.btnAddFieldBarcodeChecked */
    /* flag bit 0x3: viewModel */
    /* flag bit 0x4: null */
}
