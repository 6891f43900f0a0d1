/*
 * Connects the time tab's three buttons and its included common-parts layout to one
 * CalendarEditorViewModel. setCalendarEditorViewModel and invalidateAll only mark dirty bits and
 * ask for a rebind. executeBindings later consumes those bits, builds or re-points the click
 * listeners, hands the same view model to the included binding, and then runs that binding's own
 * pass. mDirtyFlags is the state shared between the setters and the binding pass, and it is
 * guarded by synchronizing on this. Nothing inside the view model is observed, so the views change
 * only when the view model object is replaced or everything is invalidated.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel;

/**
 * Binds the time tab. Its buttons call addSymbolhh/addSymbolmm/addSymbolss on the view model, and the
 * included common-parts binding receives the same view model.
 * <p/>
 * Tags: root layout-land/widget_calendar_editor_tab_time_0 (LinearLayout);
 * binding_1: LinearLayout holding the include of widget_calendar_editor_tab_common_parts (slot 5);
 * binding_2: Button addSymbolhh; binding_3: Button addSymbolmm; binding_4: Button addSymbolss.
 */
public class WidgetCalendarEditorTabTimeBindingImpl extends WidgetCalendarEditorTabTimeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 6 binding slots: 0 to 4 are views in this layout, 5 is the included common-parts
        // binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Tells mapBindings that the LinearLayout in slot 1 contains the common-parts include,
        // whose binding object is placed in slot 5 rather than a plain view.
        sIncludes.setIncludes(1, 
            new String[] {"widget_calendar_editor_tab_common_parts"},
            new int[] {5},
            new int[] {jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_common_parts});
        // No view is looked up by id, so every bound view here is found through its binding tag.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    /**
     * Nested binding for the include. It receives this binding's view model and is flushed at the
     * end of each pass.
     */
    private final jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabCommonPartsBinding mboundView11;
    private final android.widget.Button mboundView2;
    private final android.widget.Button mboundView3;
    private final android.widget.Button mboundView4;
    // listeners
    private OnClickListenerImpl mCalendarEditorViewModelAddSymbolhhAndroidViewViewOnClickListener;
    /**
     * Listener objects are created on first use and then kept, so a later pass only swaps the view
     * model they point at instead of allocating new ones.
     */
    private OnClickListenerImpl1 mCalendarEditorViewModelAddSymbolmmAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mCalendarEditorViewModelAddSymbolssAndroidViewViewOnClickListener;

    /**
     * Dirty bits: 0x1 means the view model was replaced and 0x2 means a full invalidate. The 0x3
     * mask covers both.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public WidgetCalendarEditorTabTimeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and returns 6 entries indexed by slot, which
        // the private constructor casts into the view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WidgetCalendarEditorTabTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing observable is registered.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each view's binding tag is cleared once mapBindings has used it to find the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabCommonPartsBinding) bindings[5];
        // Links the include to this binding so that the include's rebind requests are routed
        // through this binding.
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root view, where DataBindingUtil.getBinding can retrieve it.
        setRootTag(root);
        // Schedules the first full pass, so the include and buttons are set up even if no view
        // model is ever supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x2 alone passes every 0x3 check in
                // executeBindings, so any earlier bits are covered.
                mDirtyFlags = 0x2L;
        }
        // The include keeps separate dirty bits, so it must be invalidated on its own.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending until executeBindings clears it, including the 0x2 set
            // during construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The include can still have work pending even when this binding's own flags are clear.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 belongs to this layout, and any other id returns false. A value of
        // the wrong type throws ClassCastException at the cast.
        if (3 == variableId) {
            setCalendarEditorViewModel((CalendarEditorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCalendarEditorViewModel(CalendarEditorViewModel CalendarEditorViewModel) {
        // The field is stored before the dirty bit is set, so a pass that sees bit 0x1 reads the
        // new object.
        this.mCalendarEditorViewModel = CalendarEditorViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the bindable property change to anything observing this binding, then
        // schedules the pass.
        notifyPropertyChanged(3);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change can ever dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock. A setter that runs during the pass sets
            // fresh bits and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once, so the whole pass works with a single object even if the
        // setter runs meanwhile.
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel calendarEditorViewModel = mCalendarEditorViewModel;
        android.view.View.OnClickListener calendarEditorViewModelAddSymbolhhAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener calendarEditorViewModelAddSymbolmmAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener calendarEditorViewModelAddSymbolssAndroidViewViewOnClickListener = null;

        // For example, after setCalendarEditorViewModel the flags are 0x1, and 0x1 & 0x3 = 0x1, so
        // listeners are rebuilt. Flags 0x0 skip this block.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model the listeners stay null, which clears the buttons' click
                // listeners.
                if (calendarEditorViewModel != null) {
                    // read calendarEditorViewModel::addSymbolhh
                    calendarEditorViewModelAddSymbolhhAndroidViewViewOnClickListener = (((mCalendarEditorViewModelAddSymbolhhAndroidViewViewOnClickListener == null) ? (mCalendarEditorViewModelAddSymbolhhAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCalendarEditorViewModelAddSymbolhhAndroidViewViewOnClickListener).setValue(calendarEditorViewModel));
                    // read calendarEditorViewModel::addSymbolmm
                    calendarEditorViewModelAddSymbolmmAndroidViewViewOnClickListener = (((mCalendarEditorViewModelAddSymbolmmAndroidViewViewOnClickListener == null) ? (mCalendarEditorViewModelAddSymbolmmAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mCalendarEditorViewModelAddSymbolmmAndroidViewViewOnClickListener).setValue(calendarEditorViewModel));
                    // read calendarEditorViewModel::addSymbolss
                    calendarEditorViewModelAddSymbolssAndroidViewViewOnClickListener = (((mCalendarEditorViewModelAddSymbolssAndroidViewViewOnClickListener == null) ? (mCalendarEditorViewModelAddSymbolssAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mCalendarEditorViewModelAddSymbolssAndroidViewViewOnClickListener).setValue(calendarEditorViewModel));
                }
        }
        // Same condition as the block above, so the include and all three buttons are updated
        // together with the listeners just built.
        if ((dirtyFlags & 0x3L) != 0) {

            // The include gets the same object, including null.
            this.mboundView11.setCalendarEditorViewModel(calendarEditorViewModel);
            this.mboundView2.setOnClickListener(calendarEditorViewModelAddSymbolhhAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(calendarEditorViewModelAddSymbolmmAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(calendarEditorViewModelAddSymbolssAndroidViewViewOnClickListener);
        }
        // Runs after the view model was handed over above, so the include binds it in this same
        // pass.
        executeBindingsOn(mboundView11);
    }
    // Listeners
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the view model that addSymbolhh clicks are forwarded to. One instance per binding
         * is reused across passes.
         */
        private CalendarEditorViewModel value;
        public OnClickListenerImpl setValue(CalendarEditorViewModel value) {
            this.value = value;
            // Returning null for a null view model lets executeBindings clear the button's
            // listener with the same expression.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to whatever view model setValue last stored.
            this.value.addSymbolhh(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but forwarding to addSymbolmm.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private CalendarEditorViewModel value;
        public OnClickListenerImpl1 setValue(CalendarEditorViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.addSymbolmm(arg0); 
        }
    }
    /**
     * Same pattern again, forwarding to addSymbolss.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private CalendarEditorViewModel value;
        public OnClickListenerImpl2 setValue(CalendarEditorViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.addSymbolss(arg0); 
        }
    }
}
