/*
 * Connects the calendar editor's day tab to its view model. The constructor maps the tagged views,
 * the four day rows and the included common-parts binding into ten slots. Each binding pass wires
 * three buttons to the view model and hands the same view model to the included binding. Only
 * setCalendarEditorViewModel and invalidateAll mark work, each by setting a dirty bit and
 * requesting a rebind. executeBindings then snapshots and clears the bits under the object lock,
 * applies the listeners and runs the included binding's own pass.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel;

/**
 * Binds the day tab. Its buttons call addSymbolDD/addSymbolD/addSymbolJJJ on the view model, and the
 * included common-parts binding receives the same view model.
 * <p/>
 * Tags: root layout-land/widget_calendar_editor_tab_day_0 (LinearLayout);
 * binding_1: LinearLayout holding the include of widget_calendar_editor_tab_common_parts (slot 5);
 * binding_2: Button addSymbolDD; binding_3: Button addSymbolD; binding_4: Button addSymbolJJJ.
 * Ids, no tag (LinearLayout rows of day items): dayList1to8, dayList9to16, dayList17to24, dayList25to31 → 6..9.
 */
public class WidgetCalendarEditorTabDayBindingImpl extends WidgetCalendarEditorTabDayBinding  {

    /**
     * Tells mapBindings that the view in slot 1 contains one include whose binding goes into slot
     * 5; shared by every instance.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots for views that have an id but no binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // 10 binding slots: 0 to 4 are views in this layout, 5 is the included common-parts
        // binding, and 6 to 9 are the day lists found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The first argument is the slot of the enclosing view; the three arrays give, by
        // position, the include's layout name, its binding slot and its layout resource.
        sIncludes.setIncludes(1, 
            new String[] {"widget_calendar_editor_tab_common_parts"},
            new int[] {5},
            new int[] {jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_common_parts});
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 9 are the indices the private constructor casts and hands to the superclass
        // as the four day rows, so a number changed here must change there too.
        sViewsWithIds.put(R.id.dayList1to8, 6);
        sViewsWithIds.put(R.id.dayList9to16, 7);
        sViewsWithIds.put(R.id.dayList17to24, 8);
        sViewsWithIds.put(R.id.dayList25to31, 9);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    /**
     * Binding of the included common-parts layout, taken from slot 5 despite its name; every pass
     * gives it the same view model as this binding.
     */
    private final jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabCommonPartsBinding mboundView11;
    /**
     * Buttons for addSymbolDD, addSymbolD and addSymbolJJJ, in that order, as wired at the end of
     * executeBindings.
     */
    private final android.widget.Button mboundView2;
    private final android.widget.Button mboundView3;
    private final android.widget.Button mboundView4;
    // listeners
    private OnClickListenerImpl mCalendarEditorViewModelAddSymbolDDAndroidViewViewOnClickListener;
    /**
     * Each listener object is created on the first pass that sees a non-null view model and then
     * reused; later passes only point it at the current view model.
     */
    private OnClickListenerImpl1 mCalendarEditorViewModelAddSymbolDAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mCalendarEditorViewModelAddSymbolJJJAndroidViewViewOnClickListener;

    /**
     * Dirty bits: 0x1 means the view model was replaced and 0x2 means a full invalidate. The 0x3
     * mask covers both.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public WidgetCalendarEditorTabDayBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root's view tree once and returns ten slots, filled through the
        // binding tags, the id table and the include table; the private constructor only casts the
        // entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private WidgetCalendarEditorTabDayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing observable is registered.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the binding marker that mapBindings used to find the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabCommonPartsBinding) bindings[5];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root view, so it can be found again from that view, for
        // example by bind.
        setRootTag(root);
        // Replaces the all-ones start value with 0x2, so the first pass runs both blocks of
        // executeBindings even if no view model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own dirty bits, so a full invalidate must reach it
        // explicitly.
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
        // Pending work in the included binding counts as pending here, since this binding's pass
        // is what runs it.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 3 is the id of the view model variable, the same id the setter passes to
        // notifyPropertyChanged; any other id returns false so the caller can tell the variable is
        // not part of this layout.
        if (3 == variableId) {
            setCalendarEditorViewModel((CalendarEditorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCalendarEditorViewModel(CalendarEditorViewModel CalendarEditorViewModel) {
        // The field is written before the bit is set, so the pass that sees the bit also sees the
        // new view model.
        this.mCalendarEditorViewModel = CalendarEditorViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered here, so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the same lock the setters use; a setter running during the
            // pass sets fresh bits and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every step of this pass uses the same view model even if the setter runs
        // meanwhile.
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel calendarEditorViewModel = mCalendarEditorViewModel;
        android.view.View.OnClickListener calendarEditorViewModelAddSymbolDDAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener calendarEditorViewModelAddSymbolDAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener calendarEditorViewModelAddSymbolJJJAndroidViewViewOnClickListener = null;

        // Either bit builds the listeners: after setCalendarEditorViewModel(vm) the flags are 0x1,
        // 0x1 & 0x3 is 1, and the block runs.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model the listeners stay null, which clears the buttons' click
                // listeners.
                if (calendarEditorViewModel != null) {
                    // read calendarEditorViewModel::addSymbolDD
                    calendarEditorViewModelAddSymbolDDAndroidViewViewOnClickListener = (((mCalendarEditorViewModelAddSymbolDDAndroidViewViewOnClickListener == null) ? (mCalendarEditorViewModelAddSymbolDDAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCalendarEditorViewModelAddSymbolDDAndroidViewViewOnClickListener).setValue(calendarEditorViewModel));
                    // read calendarEditorViewModel::addSymbolD
                    calendarEditorViewModelAddSymbolDAndroidViewViewOnClickListener = (((mCalendarEditorViewModelAddSymbolDAndroidViewViewOnClickListener == null) ? (mCalendarEditorViewModelAddSymbolDAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mCalendarEditorViewModelAddSymbolDAndroidViewViewOnClickListener).setValue(calendarEditorViewModel));
                    // read calendarEditorViewModel::addSymbolJJJ
                    calendarEditorViewModelAddSymbolJJJAndroidViewViewOnClickListener = (((mCalendarEditorViewModelAddSymbolJJJAndroidViewViewOnClickListener == null) ? (mCalendarEditorViewModelAddSymbolJJJAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mCalendarEditorViewModelAddSymbolJJJAndroidViewViewOnClickListener).setValue(calendarEditorViewModel));
                }
        }
        // Same mask as above, so the views always receive exactly what this pass just built.
        if ((dirtyFlags & 0x3L) != 0) {

            // Done before executeBindingsOn below, so the included pass already sees this view
            // model.
            this.mboundView11.setCalendarEditorViewModel(calendarEditorViewModel);
            this.mboundView2.setOnClickListener(calendarEditorViewModelAddSymbolDDAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(calendarEditorViewModelAddSymbolDAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(calendarEditorViewModelAddSymbolJJJAndroidViewViewOnClickListener);
        }
        // Runs the included binding's pending pass now, so both bindings show the same state after
        // one pass.
        executeBindingsOn(mboundView11);
    }
    // Listeners
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private CalendarEditorViewModel value;
        /**
         * Returns null for a null view model so the caller gets no listener; otherwise it returns
         * this same instance.
         */
        public OnClickListenerImpl setValue(CalendarEditorViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view. The listener is attached only after setValue got a
            // non-null view model, and a pass with a null view model detaches it, so within this
            // binding value is set whenever a click arrives.
            this.value.addSymbolDD(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private CalendarEditorViewModel value;
        public OnClickListenerImpl1 setValue(CalendarEditorViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same pattern as the listener above, calling addSymbolD.
            this.value.addSymbolD(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private CalendarEditorViewModel value;
        public OnClickListenerImpl2 setValue(CalendarEditorViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same pattern, calling addSymbolJJJ.
            this.value.addSymbolJJJ(arg0); 
        }
    }
}
