/*
 * Connects the year tab's three buttons and its included common-parts layout to one
 * CalendarEditorViewModel. The two year-list rows are only located by id and passed to the base
 * class, and this class sets nothing on them. Setters and invalidateAll mark bits in mDirtyFlags
 * under synchronized(this) and request a rebind. executeBindings later consumes the bits,
 * re-points the cached click listeners, gives the include the same view model, and runs the
 * include's pass last. Only replacing the view model or invalidating causes work, because no field
 * inside the view model is observed.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel;

/**
 * Binds the year tab. Its buttons call addSymbolYYYY/addSymbolYY/addSymbolY on the view model, and the
 * included common-parts binding receives the same view model.
 * <p/>
 * Tags: root layout-land/widget_calendar_editor_tab_year_0 (LinearLayout);
 * binding_1: LinearLayout holding the include of widget_calendar_editor_tab_common_parts (slot 5);
 * binding_2: Button addSymbolYYYY; binding_3: Button addSymbolYY; binding_4: Button addSymbolY.
 * Ids, no tag (LinearLayout rows of year items): yearList0to4, yearList5to9 → 6, 7.
 */
public class WidgetCalendarEditorTabYearBindingImpl extends WidgetCalendarEditorTabYearBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 8 binding slots: 0 to 4 are views in this layout, 5 is the included common-parts
        // binding, and 6 to 7 are the year lists found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The LinearLayout in slot 1 holds the common-parts include, and its binding fills slot 5.
        sIncludes.setIncludes(1, 
            new String[] {"widget_calendar_editor_tab_common_parts"},
            new int[] {5},
            new int[] {jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_common_parts});
        // Maps the two row ids to slots 6 and 7, so mapBindings also captures views that carry no
        // binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.yearList0to4, 6);
        sViewsWithIds.put(R.id.yearList5to9, 7);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    /**
     * Nested binding for the include. It follows this binding's view model and is flushed at the
     * end of every pass.
     */
    private final jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabCommonPartsBinding mboundView11;
    private final android.widget.Button mboundView2;
    private final android.widget.Button mboundView3;
    private final android.widget.Button mboundView4;
    // listeners
    private OnClickListenerImpl mCalendarEditorViewModelAddSymbolYYYYAndroidViewViewOnClickListener;
    /**
     * Cached listeners, created once and then re-pointed at each new view model.
     */
    private OnClickListenerImpl1 mCalendarEditorViewModelAddSymbolYYAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mCalendarEditorViewModelAddSymbolYAndroidViewViewOnClickListener;

    /**
     * Dirty bits: 0x1 means the view model was replaced and 0x2 means a full invalidate. The 0x3
     * mask covers both.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public WidgetCalendarEditorTabYearBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 slots: 0 to 4 tagged views, 5 the include, 6 and 7 the year rows.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WidgetCalendarEditorTabYearBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing observable is registered.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            );
        // Views 0 to 4 have their binding tags cleared after being captured. Slots 6 and 7 were
        // found by id, so they have no tag to clear.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabCommonPartsBinding) bindings[5];
        // Links the include so that its rebind requests are routed through this binding.
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root view for DataBindingUtil.getBinding.
        setRootTag(root);
        // The first full pass sets up the include and the buttons even if no view model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment is enough because 0x2 alone satisfies the 0x3 checks below, so
                // earlier bits are covered.
                mDirtyFlags = 0x2L;
        }
        // The include has its own dirty bits, so it is invalidated separately.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending while any bit is set, which is true from construction until the
            // first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include also counts.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 3 is accepted. Other ids return false, and a wrong type fails at the cast.
        if (3 == variableId) {
            setCalendarEditorViewModel((CalendarEditorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCalendarEditorViewModel(CalendarEditorViewModel CalendarEditorViewModel) {
        // The view model is stored before bit 0x1 is set, so the pass that consumes the bit reads
        // the new object.
        this.mCalendarEditorViewModel = CalendarEditorViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the bindable property. The views themselves change only in the
        // later pass.
        notifyPropertyChanged(3);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so nothing inside the view model can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen under the lock, so a change made during the pass sets
            // new bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A single read keeps the whole pass on one view model object.
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel calendarEditorViewModel = mCalendarEditorViewModel;
        android.view.View.OnClickListener calendarEditorViewModelAddSymbolYYYYAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener calendarEditorViewModelAddSymbolYYAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener calendarEditorViewModelAddSymbolYAndroidViewViewOnClickListener = null;

        // For example, invalidateAll leaves 0x2, and 0x2 & 0x3 = 0x2, so the listeners are rebuilt
        // from the current view model.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model the listeners stay null, which clears the buttons' click
                // listeners.
                if (calendarEditorViewModel != null) {
                    // read calendarEditorViewModel::addSymbolYYYY
                    calendarEditorViewModelAddSymbolYYYYAndroidViewViewOnClickListener = (((mCalendarEditorViewModelAddSymbolYYYYAndroidViewViewOnClickListener == null) ? (mCalendarEditorViewModelAddSymbolYYYYAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCalendarEditorViewModelAddSymbolYYYYAndroidViewViewOnClickListener).setValue(calendarEditorViewModel));
                    // read calendarEditorViewModel::addSymbolYY
                    calendarEditorViewModelAddSymbolYYAndroidViewViewOnClickListener = (((mCalendarEditorViewModelAddSymbolYYAndroidViewViewOnClickListener == null) ? (mCalendarEditorViewModelAddSymbolYYAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mCalendarEditorViewModelAddSymbolYYAndroidViewViewOnClickListener).setValue(calendarEditorViewModel));
                    // read calendarEditorViewModel::addSymbolY
                    calendarEditorViewModelAddSymbolYAndroidViewViewOnClickListener = (((mCalendarEditorViewModelAddSymbolYAndroidViewViewOnClickListener == null) ? (mCalendarEditorViewModelAddSymbolYAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mCalendarEditorViewModelAddSymbolYAndroidViewViewOnClickListener).setValue(calendarEditorViewModel));
                }
        }
        // Same mask as the block above, so the include and all three buttons change together.
        if ((dirtyFlags & 0x3L) != 0) {

            // The include gets the same object, null included.
            this.mboundView11.setCalendarEditorViewModel(calendarEditorViewModel);
            this.mboundView2.setOnClickListener(calendarEditorViewModelAddSymbolYYYYAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(calendarEditorViewModelAddSymbolYYAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(calendarEditorViewModelAddSymbolYAndroidViewViewOnClickListener);
        }
        // Flushes the include after it has received the view model above, so it binds in this same
        // pass.
        executeBindingsOn(mboundView11);
    }
    // Listeners
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the target of addSymbolYYYY clicks. One instance per binding is reused.
         */
        private CalendarEditorViewModel value;
        public OnClickListenerImpl setValue(CalendarEditorViewModel value) {
            this.value = value;
            // A null view model yields null, which removes the button's listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model last stored by setValue.
            this.value.addSymbolYYYY(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding to addSymbolYY.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private CalendarEditorViewModel value;
        public OnClickListenerImpl1 setValue(CalendarEditorViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.addSymbolYY(arg0); 
        }
    }
    /**
     * Same pattern, forwarding to addSymbolY.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private CalendarEditorViewModel value;
        public OnClickListenerImpl2 setValue(CalendarEditorViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.addSymbolY(arg0); 
        }
    }
}
