/*
 * Keeps the calendar editor's common widgets in step with a CalendarEditorViewModel through bits
 * in mDirtyFlags. Setting the model, or a change in its simbolsOfCalendar field, sets a bit and
 * asks for a rebind. executeBindings then takes a snapshot of the bits, reads the model and pushes
 * the text and click listeners to the views. Text typed into the EditText goes back into the same
 * ObservableField through simbolsOfCalendarandroidTextAttrChanged. The two listener stubs are
 * reused on every rebind; each rebind only points them at the current model.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel;

/**
 * Binds the calendar editor's common parts, included on every tab: the symbols text two-way with
 * simbolsOfCalendar, Close calling close and OK calling ok.
 * <p/>
 * Tags: root layout-land/widget_calendar_editor_tab_common_parts_0 (LinearLayout);
 * binding_1: EditText simbolsOfCalendar (also id simbolsOfCalendar); binding_2: Button close;
 * binding_3: Button ok. Id, no tag: clearSimbolsOfCalendar (ImageButton) → 4.
 */
public class WidgetCalendarEditorTabCommonPartsBindingImpl extends WidgetCalendarEditorTabCommonPartsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes. Only clearSimbolsOfCalendar is an id-only view (slot 4). Slots 0 to 3 are the
        // root, the EditText and the two buttons.
        sIncludes = null;
        // mapBindings uses this id-to-slot map to place views that have an id but no binding tag.
        // Slot 4 must stay below the count of 5 that the public constructor passes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clearSimbolsOfCalendar, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The Close button (binding_2). executeBindings replaces its click listener each time the
     * model changes.
     */
    @NonNull
    private final android.widget.Button mboundView2;
    /**
     * The OK button (binding_3). Its listener comes from the cached OnClickListenerImpl.
     */
    @NonNull
    private final android.widget.Button mboundView3;
    // listeners
    private OnClickListenerImpl mCalendarEditorViewModelOkAndroidViewViewOnClickListener;
    /**
     * Created the first time a non-null model is bound, then only pointed at the newest model
     * through setValue, so later rebinds allocate no new listeners.
     */
    private OnClickListenerImpl1 mCalendarEditorViewModelCloseAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener simbolsOfCalendarandroidTextAttrChanged = new InverseBindingListener() {
        // Copies the text into the model only when both the model and its simbolsOfCalendar field
        // are non-null. Otherwise the edit stays in the view and the model does not see it.
        @Override
        public void onChange() {
            // Inverse of calendarEditorViewModel.simbolsOfCalendar.get()
            //         is calendarEditorViewModel.simbolsOfCalendar.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(simbolsOfCalendar);
            // calendarEditorViewModel
            CalendarEditorViewModel calendarEditorViewModel = mCalendarEditorViewModel;
            // calendarEditorViewModel != null
            boolean calendarEditorViewModelJavaLangObjectNull = false;
            // calendarEditorViewModel.simbolsOfCalendar
            android.databinding.ObservableField<java.lang.String> calendarEditorViewModelSimbolsOfCalendar = null;
            // calendarEditorViewModel.simbolsOfCalendar != null
            boolean calendarEditorViewModelSimbolsOfCalendarJavaLangObjectNull = false;



            calendarEditorViewModelJavaLangObjectNull = (calendarEditorViewModel) != (null);
            if (calendarEditorViewModelJavaLangObjectNull) {


                calendarEditorViewModelSimbolsOfCalendar = calendarEditorViewModel.simbolsOfCalendar;

                calendarEditorViewModelSimbolsOfCalendarJavaLangObjectNull = (calendarEditorViewModelSimbolsOfCalendar) != (null);
                if (calendarEditorViewModelSimbolsOfCalendarJavaLangObjectNull) {




                    calendarEditorViewModelSimbolsOfCalendar.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks the view tree under root and fills a five-slot array from the binding tags
     * and sViewsWithIds. The private constructor then reads the views from that array.
     */
    public WidgetCalendarEditorTabCommonPartsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The base class takes the ImageButton (slot 4) before the EditText (slot 1), so the casts
     * must follow its parameter order, not the slot order.
     */
    private WidgetCalendarEditorTabCommonPartsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 observes the model's simbolsOfCalendar ObservableField.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.EditText) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the binding tags once the views are found leaves each view's tag free.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.simbolsOfCalendar.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Schedules the first full bind, so the views show the model without a separate call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 2 (0x4) alone is enough for a full bind. 0x4 & 0x7, 0x4 & 0x6 and 0x4 & 0x4
                // are all non-zero, so every block in executeBindings runs, including the one-time
                // text watcher setup.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock the setters use, so a bit that another thread
            // has just set is not missed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the same id that setCalendarEditorViewModel reports through
        // notifyPropertyChanged. Any other id returns false, which tells the caller this layout
        // has no such variable.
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
            // Flag 1 (0x2) passes both the 0x7 and the 0x6 masks, so a new model rebuilds the text
            // and both click listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the ObservableField that executeBindings registers with
            // updateRegistration(0, ...).
            case 0 :
                return onChangeCalendarEditorViewModelSimbolsOfCalendar((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCalendarEditorViewModelSimbolsOfCalendar(android.databinding.ObservableField<java.lang.String> CalendarEditorViewModelSimbolsOfCalendar, int fieldId) {
        // ObservableField reports a change of its value with field id 0. Returning true tells the
        // base class to schedule a rebind.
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
        // Taking a copy of the flags and clearing them under the lock means a change that arrives
        // during the bind sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> calendarEditorViewModelSimbolsOfCalendar = null;
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel calendarEditorViewModel = mCalendarEditorViewModel;
        java.lang.String calendarEditorViewModelSimbolsOfCalendarGet = null;
        android.view.View.OnClickListener calendarEditorViewModelOkAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener calendarEditorViewModelCloseAndroidViewViewOnClickListener = null;

        // Mask 0x7 covers a field change, a model change or a full bind, since each can change the
        // text shown.
        if ((dirtyFlags & 0x7L) != 0) {


            if (calendarEditorViewModel != null) {
                // read calendarEditorViewModel.simbolsOfCalendar
                calendarEditorViewModelSimbolsOfCalendar = calendarEditorViewModel.simbolsOfCalendar;
            }
            // Moves the observer from the old field to the current one. With a null model it
            // passes null, and the binding then watches no field.
            updateRegistration(0, calendarEditorViewModelSimbolsOfCalendar);


            if (calendarEditorViewModelSimbolsOfCalendar != null) {
                // read calendarEditorViewModel.simbolsOfCalendar.get()
                calendarEditorViewModelSimbolsOfCalendarGet = calendarEditorViewModelSimbolsOfCalendar.get();
            }
        }
        // Mask 0x6 leaves out flag 0. For dirtyFlags 0x1 (only the text changed), 0x1 & 0x6 is 0,
        // so the listener work is skipped.
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null model both listeners stay null, and the buttons then get null listeners
            // below.
            if (calendarEditorViewModel != null) {
                // read calendarEditorViewModel::ok
                calendarEditorViewModelOkAndroidViewViewOnClickListener = (((mCalendarEditorViewModelOkAndroidViewViewOnClickListener == null) ? (mCalendarEditorViewModelOkAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCalendarEditorViewModelOkAndroidViewViewOnClickListener).setValue(calendarEditorViewModel));
                // read calendarEditorViewModel::close
                calendarEditorViewModelCloseAndroidViewViewOnClickListener = (((mCalendarEditorViewModelCloseAndroidViewViewOnClickListener == null) ? (mCalendarEditorViewModelCloseAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mCalendarEditorViewModelCloseAndroidViewViewOnClickListener).setValue(calendarEditorViewModel));
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView2.setOnClickListener(calendarEditorViewModelCloseAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(calendarEditorViewModelOkAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // TextViewBindingAdapter.setText does nothing when the content is unchanged. This
            // keeps the inverse listener from starting another write when the model only echoes
            // the text back.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.simbolsOfCalendar, calendarEditorViewModelSimbolsOfCalendarGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on full invalidation, since the watcher does not depend on the model.
            // The inverse listener reads mCalendarEditorViewModel each time it fires.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.simbolsOfCalendar, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, simbolsOfCalendarandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model this stub calls. It changes on every rebind that has a non-null model.
         */
        private CalendarEditorViewModel value;
        public OnClickListenerImpl setValue(CalendarEditorViewModel value) {
            this.value = value;
            // Returning null for a null model leaves the button with no listener. Otherwise the
            // same stub comes back, now pointing at the new model.
            return value == null ? null : this;
        }
        /**
         * Hands the clicked view to the model's ok handler.
         */
        @Override
        public void onClick(android.view.View arg0) { value.ok(arg0); }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private CalendarEditorViewModel value;
        public OnClickListenerImpl1 setValue(CalendarEditorViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Hands the clicked view to the model's close handler.
         */
        @Override
        public void onClick(android.view.View arg0) { value.close(arg0); }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): calendarEditorViewModel.simbolsOfCalendar
        flag 1 (0x2L): calendarEditorViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
