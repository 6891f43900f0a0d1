/*
 * Binds the month tab: the calendar editor view model is handed to an included common-parts
 * binding, and two buttons get click listeners that call the model's addSymbolMM and addSymbolM.
 * There are only two dirty bits, 0x1 for a new model and 0x2 for a full refresh, and no observable
 * fields. Each executeBindings pass updates the include and the buttons when either bit is set,
 * then always runs the included binding's own pending work.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel;

public class WidgetCalendarEditorTabMonthBindingImpl extends WidgetCalendarEditorTabMonthBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight view slots; the include at view index 1 places its common-parts binding in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"widget_calendar_editor_tab_common_parts"},
            new int[] {4},
            new int[] {R.layout.widget_calendar_editor_tab_common_parts});
        sViewsWithIds = new SparseIntArray();
        // Views with ids take slots 5–7 and become the superclass's three month list fields.
        sViewsWithIds.put(R.id.monthList1to4, 5);
        sViewsWithIds.put(R.id.monthList5to8, 6);
        sViewsWithIds.put(R.id.monthList9to12, 7);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabCommonPartsBinding mboundView11;
    private final android.widget.Button mboundView2;
    private final android.widget.Button mboundView3;
    // listeners
    private OnClickListenerImpl mCalendarEditorViewModelAddSymbolMAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mCalendarEditorViewModelAddSymbolMMAndroidViewViewOnClickListener;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public WidgetCalendarEditorTabMonthBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WidgetCalendarEditorTabMonthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered here, so onFieldChange always reports false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabCommonPartsBinding) bindings[4];
        // Makes this binding the container of the included one.
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full refresh. The included binding is invalidated too, so it
                // also rebinds everything.
                mDirtyFlags = 0x2L;
        }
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
        // Pending work in the included binding counts as pending here.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted.
        if (3 == variableId) {
            setCalendarEditorViewModel((CalendarEditorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCalendarEditorViewModel(CalendarEditorViewModel CalendarEditorViewModel) {
        this.mCalendarEditorViewModel = CalendarEditorViewModel;
        synchronized(this) {
            // 0x1 records a new view model; either bit satisfies the 0x3 mask in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel calendarEditorViewModel = mCalendarEditorViewModel;
        android.view.View.OnClickListener calendarEditorViewModelAddSymbolMMAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener calendarEditorViewModelAddSymbolMAndroidViewViewOnClickListener = null;

        // With a null model both listeners stay null, so the buttons have their click handlers
        // cleared.
        if ((dirtyFlags & 0x3L) != 0) {



                if (calendarEditorViewModel != null) {
                    // read calendarEditorViewModel::addSymbolMM
                    calendarEditorViewModelAddSymbolMMAndroidViewViewOnClickListener = (((mCalendarEditorViewModelAddSymbolMMAndroidViewViewOnClickListener == null) ? (mCalendarEditorViewModelAddSymbolMMAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mCalendarEditorViewModelAddSymbolMMAndroidViewViewOnClickListener).setValue(calendarEditorViewModel));
                    // read calendarEditorViewModel::addSymbolM
                    calendarEditorViewModelAddSymbolMAndroidViewViewOnClickListener = (((mCalendarEditorViewModelAddSymbolMAndroidViewViewOnClickListener == null) ? (mCalendarEditorViewModelAddSymbolMAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCalendarEditorViewModelAddSymbolMAndroidViewViewOnClickListener).setValue(calendarEditorViewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Hands the same model to the included layout.
            this.mboundView11.setCalendarEditorViewModel(calendarEditorViewModel);
            // The first button calls addSymbolMM and the second calls addSymbolM.
            this.mboundView2.setOnClickListener(calendarEditorViewModelAddSymbolMMAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(calendarEditorViewModelAddSymbolMAndroidViewViewOnClickListener);
        }
        // Runs the included binding's pending updates now, in this same pass, so the include shows
        // the new model at once.
        executeBindingsOn(mboundView11);
    }
    // Listeners
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Target model, replaced by setValue on each rebind.
         */
        private CalendarEditorViewModel value;
        public OnClickListenerImpl setValue(CalendarEditorViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller clear the button's listener instead
            // of attaching one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to addSymbolM.
            this.value.addSymbolM(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but dispatches to addSymbolMM.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private CalendarEditorViewModel value;
        public OnClickListenerImpl1 setValue(CalendarEditorViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.addSymbolMM(arg0); 
        }
    }
}
