/*
 * Connects a FileEditorViewModel to the widget parameter editor layout by showing or hiding
 * parameter rows, enabling or disabling the input controls, and wiring the copy toggle to the
 * model. Each observable the layout reads is registered in a numbered slot from 0 to 21; when one
 * reports a change, onFieldChange sets the dirty bit with the same index in mDirtyFlags. Replacing
 * the model sets bit 22, and invalidateAll sets bit 23. Later, executeBindings takes a snapshot of
 * those bits, re-reads and re-registers only the matching observables, and pushes their values
 * into the views. mDirtyFlags is shared between observable callbacks and the binding pass, and
 * every access after construction holds the instance lock.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.ParamsAccessibility;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;

/**
 * The superclass holds the view fields handed over in the constructor's super call. This class
 * adds the container views it updates, the copy-toggle listener, and the dirty-bit bookkeeping
 * that decides which views a pass touches.
 */
public class WidgetEditParamsBindingImpl extends WidgetEditParamsBinding  {

    /**
     * Stays null because mapBindings has no included layouts to resolve for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to fixed slots in the bindings array, for views that take no bound value but
     * still need a field in the superclass. mapBindings fills slots 57 to 77 through this table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each put pairs an id with a slot, and that slot must match the cast in the private
        // constructor. For example, paramEditorCloseButton goes to slot 57 and is cast to
        // ImageButton there. btn_param_radius_up goes to slot 77, the last of the 78 slots that
        // mapBindings allocates.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.paramEditorCloseButton, 57);
        sViewsWithIds.put(R.id.text_param_font, 58);
        sViewsWithIds.put(R.id.tbox_param_text, 59);
        // The step buttons come in down/up pairs on consecutive slots: height uses 60 and 61, text
        // height 62 and 63, width 64 and 65, text width 66 and 67.
        sViewsWithIds.put(R.id.btn_param_height_down, 60);
        sViewsWithIds.put(R.id.btn_param_height_up, 61);
        sViewsWithIds.put(R.id.btn_param_text_height_down, 62);
        sViewsWithIds.put(R.id.btn_param_text_height_up, 63);
        sViewsWithIds.put(R.id.btn_param_width_down, 64);
        sViewsWithIds.put(R.id.btn_param_width_up, 65);
        sViewsWithIds.put(R.id.btn_param_text_width_down, 66);
        sViewsWithIds.put(R.id.btn_param_text_width_up, 67);
        // The pitch, move, angle and radius step buttons continue the numbering from 68 to 77.
        // Adding a view here means raising the slot count passed to mapBindings as well.
        sViewsWithIds.put(R.id.btn_param_pitch_down, 68);
        sViewsWithIds.put(R.id.btn_param_pitch_up, 69);
        sViewsWithIds.put(R.id.btn_param_move_left, 70);
        sViewsWithIds.put(R.id.btn_param_move_right, 71);
        sViewsWithIds.put(R.id.btn_param_move_down, 72);
        sViewsWithIds.put(R.id.btn_param_move_up, 73);
        sViewsWithIds.put(R.id.btn_param_angle_down, 74);
        sViewsWithIds.put(R.id.btn_param_angle_up, 75);
        sViewsWithIds.put(R.id.btn_param_radius_down, 76);
        sViewsWithIds.put(R.id.btn_param_radius_up, 77);
    }
    /**
     * Root of the layout, taken from slot 0. It receives no bound value; its only handling is the
     * tag clearing in the constructor.
     */
    @NonNull
    private final ScrollView mboundView0;
    /**
     * The mboundViewN containers are cast from slot N of the bindings array. Each one's visibility
     * follows a single ParamsAccessibility int or isAdmin. For example, mboundView11 follows the
     * dimension value together with spinnerParamDimension.
     */
    @NonNull
    private final LinearLayout mboundView11;
    @NonNull
    private final LinearLayout mboundView13;
    @NonNull
    private final LinearLayout mboundView15;
    /**
     * mboundView16 follows textHeight; the neighbouring mboundView15 and mboundView18 follow
     * isAdmin instead.
     */
    @NonNull
    private final LinearLayout mboundView16;
    @NonNull
    private final LinearLayout mboundView18;
    @NonNull
    private final LinearLayout mboundView19;
    @NonNull
    private final LinearLayout mboundView21;
    @NonNull
    private final LinearLayout mboundView22;
    @NonNull
    private final LinearLayout mboundView24;
    @NonNull
    private final LinearLayout mboundView25;
    @NonNull
    private final LinearLayout mboundView27;
    @NonNull
    private final LinearLayout mboundView28;
    @NonNull
    private final LinearLayout mboundView30;
    @NonNull
    private final LinearLayout mboundView31;
    @NonNull
    private final LinearLayout mboundView33;
    @NonNull
    private final LinearLayout mboundView34;
    @NonNull
    private final LinearLayout mboundView37;
    /**
     * mboundView4 follows markingPower and switches together with spinnerParamForce, since both
     * are set in the same block of executeBindings.
     */
    @NonNull
    private final LinearLayout mboundView4;
    @NonNull
    private final LinearLayout mboundView40;
    @NonNull
    private final LinearLayout mboundView43;
    @NonNull
    private final LinearLayout mboundView45;
    @NonNull
    private final LinearLayout mboundView46;
    @NonNull
    private final LinearLayout mboundView48;
    @NonNull
    private final LinearLayout mboundView50;
    @NonNull
    private final LinearLayout mboundView53;
    @NonNull
    private final LinearLayout mboundView55;
    @NonNull
    private final LinearLayout mboundView6;
    @NonNull
    private final LinearLayout mboundView8;
    /**
     * The only RelativeLayout container. Its visibility follows the font value of
     * paramsAccessibility.
     */
    @NonNull
    private final RelativeLayout mboundView9;
    /**
     * A single listener instance, reused across passes. It is created the first time
     * executeBindings sees a non-null model; after that only its target model is swapped.
     */
    @Nullable
    private OnCheckedChangeListenerImpl btnCopyFieldCheckedListener;

    /**
     * Public entry point taking the inflated root. mapBindings walks the root and fills a
     * 78-element array (indices 0 to 77), which the private constructor then splits into
     * superclass fields and local containers.
     */
    public WidgetEditParamsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // sIncludes is null and sViewsWithIds supplies slots 57 to 77. The count 78 must exceed
        // the highest slot number used anywhere in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 78, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled bindings array. Every cast below depends on the slot numbers being
     * stable between the layout and this class.
     */
    private WidgetEditParamsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 22 is the number of observable slots this binding can register. It matches the
        // localFieldId cases 0 to 21 in onFieldChange and the updateRegistration ids in
        // executeBindings. The remaining arguments hand views from fixed slots to the superclass
        // in the order its constructor declares.
        super(bindingComponent, root, 22
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.Button) bindings[74]
            , (android.widget.Button) bindings[75]
            , (android.widget.Button) bindings[60]
            , (android.widget.Button) bindings[61]
            , (android.widget.Button) bindings[72]
            , (android.widget.Button) bindings[70]
            , (android.widget.Button) bindings[71]
            , (android.widget.Button) bindings[73]
            , (android.widget.ToggleButton) bindings[1]
            , (android.widget.Button) bindings[68]
            , (android.widget.Button) bindings[69]
            , (android.widget.Button) bindings[51]
            , (android.widget.Button) bindings[52]
            , (android.widget.Button) bindings[76]
            , (android.widget.Button) bindings[77]
            , (android.widget.Button) bindings[62]
            , (android.widget.Button) bindings[63]
            , (android.widget.Button) bindings[66]
            , (android.widget.Button) bindings[67]
            , (android.widget.Button) bindings[64]
            , (android.widget.Button) bindings[65]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[57]
            , (android.widget.ToggleButton) bindings[2]
            , (android.widget.Spinner) bindings[54]
            , (android.widget.Spinner) bindings[56]
            , (android.widget.Spinner) bindings[12]
            , (android.widget.Spinner) bindings[5]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.EditText) bindings[44]
            , (android.widget.EditText) bindings[41]
            , (android.widget.EditText) bindings[42]
            , (android.widget.EditText) bindings[38]
            , (android.widget.EditText) bindings[39]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[26]
            , (android.widget.EditText) bindings[47]
            , (android.widget.EditText) bindings[35]
            , (android.widget.EditText) bindings[36]
            , (android.widget.EditText) bindings[59]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[20]
            , (android.widget.EditText) bindings[29]
            , (android.widget.EditText) bindings[32]
            , (android.widget.TextView) bindings[58]
            );
        // Each view listed here has its tag cleared after the bindings array is built. Views
        // reached only through sViewsWithIds are not in this list.
        this.boxParamPivot.setTag(null);
        this.btnClearTextOfTbox.setTag(null);
        this.btnParamPinMove.setTag(null);
        this.btnParamPivotDown.setTag(null);
        this.btnParamPivotUp.setTag(null);
        // The root ScrollView is slot 0; every container below follows the same cast-then-clear
        // pattern for its own slot.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView18 = (android.widget.LinearLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.LinearLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView21 = (android.widget.LinearLayout) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.LinearLayout) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView24 = (android.widget.LinearLayout) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (android.widget.LinearLayout) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView27 = (android.widget.LinearLayout) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (android.widget.LinearLayout) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView30 = (android.widget.LinearLayout) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView31 = (android.widget.LinearLayout) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView33 = (android.widget.LinearLayout) bindings[33];
        this.mboundView33.setTag(null);
        this.mboundView34 = (android.widget.LinearLayout) bindings[34];
        this.mboundView34.setTag(null);
        this.mboundView37 = (android.widget.LinearLayout) bindings[37];
        this.mboundView37.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView40 = (android.widget.LinearLayout) bindings[40];
        this.mboundView40.setTag(null);
        this.mboundView43 = (android.widget.LinearLayout) bindings[43];
        this.mboundView43.setTag(null);
        this.mboundView45 = (android.widget.LinearLayout) bindings[45];
        this.mboundView45.setTag(null);
        this.mboundView46 = (android.widget.LinearLayout) bindings[46];
        this.mboundView46.setTag(null);
        this.mboundView48 = (android.widget.LinearLayout) bindings[48];
        this.mboundView48.setTag(null);
        this.mboundView50 = (android.widget.LinearLayout) bindings[50];
        this.mboundView50.setTag(null);
        this.mboundView53 = (android.widget.LinearLayout) bindings[53];
        this.mboundView53.setTag(null);
        this.mboundView55 = (android.widget.LinearLayout) bindings[55];
        this.mboundView55.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.RelativeLayout) bindings[9];
        this.mboundView9.setTag(null);
        // The superclass fields receiving bound values have their tags cleared here as well, after
        // the local containers are assigned.
        this.paramEditorClearField.setTag(null);
        this.paramEditorCopyField.setTag(null);
        this.spinnerParamArcTextType.setTag(null);
        this.spinnerParamBarcodeType.setTag(null);
        this.spinnerParamDimension.setTag(null);
        this.spinnerParamForce.setTag(null);
        this.spinnerParamSpeed.setTag(null);
        this.tboxParamAngle.setTag(null);
        this.tboxParamCx.setTag(null);
        this.tboxParamCy.setTag(null);
        this.tboxParamEx.setTag(null);
        this.tboxParamEy.setTag(null);
        this.tboxParamHeight.setTag(null);
        this.tboxParamPitch.setTag(null);
        this.tboxParamRadius.setTag(null);
        this.tboxParamSx.setTag(null);
        this.tboxParamSy.setTag(null);
        this.tboxParamTextHeight.setTag(null);
        this.tboxParamTextWidth.setTag(null);
        this.tboxParamWidth.setTag(null);
        this.tboxParamX.setTag(null);
        this.tboxParamY.setTag(null);
        // Attaches this binding to the root view before the first rebind is requested, once every
        // field above has been assigned.
        setRootTag(root);
        // All fields are assigned by now, so the full pass requested here can reach every view.
        // Bit 23 makes every block in executeBindings run once.
        invalidateAll();
    }

    /**
     * Overwrites the flags with bit 23 (0x800000) rather than ORing it in. Every mask tested in
     * executeBindings contains 0xc00000, so this one bit forces every read, registration and view
     * update. It also replaces the all-ones starting value of mDirtyFlags: right after
     * construction the flags are exactly 0x800000.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800000L;
        }
        // Only schedules the pass through the base class; the views are written later in
        // executeBindings.
        requestRebind();
    }

    /**
     * Any set bit counts as pending, whether it is one observable, a model swap or full
     * invalidation. This layout has no included bindings, so the flag word is the only thing
     * checked.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // For example, after onFieldChange marks the pitch bit, the flags hold 0x40000 and
            // this returns true until executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes variable id 7, the same id passed to notifyPropertyChanged in setFileEditorViewModel,
     * to the typed setter. The cast throws ClassCastException if another type arrives under that
     * id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setFileEditorViewModel((FileEditorViewModel) variable);
        }
        else {
            // Any other id is reported as not handled, and the binding's state is left unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replacing the model, even with the same or a null reference, sets bit 22 (0x400000). Every
     * mask in executeBindings includes that bit, so the next pass rereads all observables from the
     * new model and moves each registration onto them. With null, every read is skipped: enabled
     * states become false, visibility helpers receive 0, and the copy toggle's listener is
     * removed.
     */
    @Override
    public void setFileEditorViewModel(@Nullable FileEditorViewModel FileEditorViewModel) {
        // Stored outside the lock. executeBindings copies this field into a local once per pass,
        // so one pass never mixes two models.
        this.mFileEditorViewModel = FileEditorViewModel;
        synchronized(this) {
            // ORs rather than assigns, so bits already set by observable changes survive until the
            // next pass.
            mDirtyFlags |= 0x400000L;
        }
        // Notifies observers of this binding under the same id 7, before the rebind is requested.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change. localFieldId is the slot given to
     * updateRegistration in executeBindings, so case n marks dirty bit n; a change in slot 9
     * (barcodeType), for example, sets 0x200. A true return makes the base class request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each cast must match what was registered in the same slot. Slots 0 and 6 hold
        // ObservableBoolean; slots 1 to 5 and 7 to 21 hold ObservableInt.
        switch (localFieldId) {
            case 0 :
                return onChangeFileEditorViewModelIsEnable((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFileEditorViewModelIsAdmin((ObservableInt) object, fieldId);
            case 2 :
                return onChangeFileEditorViewModelParamsAccessibilityRadius((ObservableInt) object, fieldId);
            case 3 :
                return onChangeFileEditorViewModelParamsAccessibilityHeight((ObservableInt) object, fieldId);
            case 4 :
                return onChangeFileEditorViewModelParamsAccessibilityStartPos((ObservableInt) object, fieldId);
            case 5 :
                return onChangeFileEditorViewModelParamsAccessibilityCenterPos((ObservableInt) object, fieldId);
            case 6 :
                return onChangeFileEditorViewModelBtnCopyFieldChecked((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeFileEditorViewModelParamsAccessibilityMarkingSpeed((ObservableInt) object, fieldId);
            case 8 :
                return onChangeFileEditorViewModelParamsAccessibilityPivot((ObservableInt) object, fieldId);
            case 9 :
                return onChangeFileEditorViewModelParamsAccessibilityBarcodeType((ObservableInt) object, fieldId);
            case 10 :
                return onChangeFileEditorViewModelParamsAccessibilityMarkingPower((ObservableInt) object, fieldId);
            case 11 :
                return onChangeFileEditorViewModelParamsAccessibilityTextHeight((ObservableInt) object, fieldId);
            case 12 :
                return onChangeFileEditorViewModelParamsAccessibilityEndPos((ObservableInt) object, fieldId);
            case 13 :
                return onChangeFileEditorViewModelParamsAccessibilityWidth((ObservableInt) object, fieldId);
            case 14 :
                return onChangeFileEditorViewModelParamsAccessibilityDimension((ObservableInt) object, fieldId);
            case 15 :
                return onChangeFileEditorViewModelParamsAccessibilityArcTextType((ObservableInt) object, fieldId);
            case 16 :
                return onChangeFileEditorViewModelParamsAccessibilityText((ObservableInt) object, fieldId);
            case 17 :
                return onChangeFileEditorViewModelParamsAccessibilityFont((ObservableInt) object, fieldId);
            case 18 :
                return onChangeFileEditorViewModelParamsAccessibilityPitch((ObservableInt) object, fieldId);
            case 19 :
                return onChangeFileEditorViewModelParamsAccessibilityBasePos((ObservableInt) object, fieldId);
            case 20 :
                return onChangeFileEditorViewModelParamsAccessibilityTextWidth((ObservableInt) object, fieldId);
            case 21 :
                return onChangeFileEditorViewModelParamsAccessibilityAngle((ObservableInt) object, fieldId);
        }
        // A localFieldId outside 0 to 21 is never registered by this binding, so it is ignored and
        // no rebind follows.
        return false;
    }
    /**
     * The handlers below share one shape. Only fieldId 0, which ObservableBoolean and
     * ObservableInt send on set, marks the bit; any other fieldId returns false and changes
     * nothing. Bit 0x1 feeds the isEnable block.
     */
    private boolean onChangeFileEditorViewModelIsEnable(ObservableBoolean FileEditorViewModelIsEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives the isAdmin visibility block, so one change here updates fourteen views
     * together in the next pass.
     */
    private boolean onChangeFileEditorViewModelIsAdmin(ObservableInt FileEditorViewModelIsAdmin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is tested through mask 0xc00004. In the second phase only mboundView46 depends on
     * the radius value.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityRadius(ObservableInt FileEditorViewModelParamsAccessibilityRadius, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 updates mboundView13, the one view that follows the height value.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityHeight(ObservableInt FileEditorViewModelParamsAccessibilityHeight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 reaches mboundView34 through mask 0xc00010.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityStartPos(ObservableInt FileEditorViewModelParamsAccessibilityStartPos, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 reaches mboundView40 through mask 0xc00020.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityCenterPos(ObservableInt FileEditorViewModelParamsAccessibilityCenterPos, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 rereads btnCopyFieldChecked and reapplies it to paramEditorCopyField. It does not
     * reattach the listener, which depends only on bits 22 and 23.
     */
    private boolean onChangeFileEditorViewModelBtnCopyFieldChecked(ObservableBoolean FileEditorViewModelBtnCopyFieldChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 updates both mboundView6 and spinnerParamSpeed.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityMarkingSpeed(ObservableInt FileEditorViewModelParamsAccessibilityMarkingSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 updates boxParamPivot, a superclass view rather than a local container.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityPivot(ObservableInt FileEditorViewModelParamsAccessibilityPivot, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 updates mboundView55 and spinnerParamBarcodeType together.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityBarcodeType(ObservableInt FileEditorViewModelParamsAccessibilityBarcodeType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 updates mboundView4 and spinnerParamForce together.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityMarkingPower(ObservableInt FileEditorViewModelParamsAccessibilityMarkingPower, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 updates mboundView16 only.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityTextHeight(ObservableInt FileEditorViewModelParamsAccessibilityTextHeight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 reaches mboundView37 through mask 0xc01000.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityEndPos(ObservableInt FileEditorViewModelParamsAccessibilityEndPos, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 reaches mboundView19 through mask 0xc02000.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityWidth(ObservableInt FileEditorViewModelParamsAccessibilityWidth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 updates mboundView11 and spinnerParamDimension together.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityDimension(ObservableInt FileEditorViewModelParamsAccessibilityDimension, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 updates mboundView53 and spinnerParamArcTextType together.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityArcTextType(ObservableInt FileEditorViewModelParamsAccessibilityArcTextType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10000 updates mboundView8, whose visibility follows the text value.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityText(ObservableInt FileEditorViewModelParamsAccessibilityText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20000 updates mboundView9, the RelativeLayout container.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityFont(ObservableInt FileEditorViewModelParamsAccessibilityFont, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40000 updates mboundView25 only.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityPitch(ObservableInt FileEditorViewModelParamsAccessibilityPitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80000 updates two rows at once, mboundView28 and mboundView31.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityBasePos(ObservableInt FileEditorViewModelParamsAccessibilityBasePos, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100000 is tested through mask 0xd00000, since 0xc00000 | 0x100000 = 0xd00000.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityTextWidth(ObservableInt FileEditorViewModelParamsAccessibilityTextWidth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200000 is the highest observable bit, just below the model bit 22. Its mask is
     * 0xc00000 | 0x200000 = 0xe00000.
     */
    private boolean onChangeFileEditorViewModelParamsAccessibilityAngle(ObservableInt FileEditorViewModelParamsAccessibilityAngle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. First it reads and re-registers only the observables whose bits are
     * dirty; then it writes values into views grouped by the same masks. Each mask is 0xc00000
     * plus one observable bit, so a block runs when its own observable changed, when the model was
     * replaced (bit 22), or after invalidateAll (bit 23). With flags 0x800, only the textHeight
     * read and the mboundView16 update run.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock. A change arriving while views
        // are being written sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at null, false or 0. Those defaults reach the views whenever the model, its
        // paramsAccessibility or a single observable is null.
        ObservableBoolean fileEditorViewModelIsEnable = null;
        boolean fileEditorViewModelIsEnableGet = false;
        ObservableInt fileEditorViewModelIsAdmin = null;
        int fileEditorViewModelIsAdminGet = 0;
        ParamsAccessibility fileEditorViewModelParamsAccessibility = null;
        ObservableInt fileEditorViewModelParamsAccessibilityRadius = null;
        int fileEditorViewModelParamsAccessibilityRadiusGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityHeight = null;
        int fileEditorViewModelParamsAccessibilityHeightGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityStartPos = null;
        int fileEditorViewModelParamsAccessibilityStartPosGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityCenterPos = null;
        int fileEditorViewModelParamsAccessibilityCenterPosGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityMarkingSpeed = null;
        int fileEditorViewModelParamsAccessibilityMarkingSpeedGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityPivot = null;
        int fileEditorViewModelParamsAccessibilityPivotGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityBarcodeType = null;
        int fileEditorViewModelParamsAccessibilityBarcodeTypeGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityMarkingPower = null;
        int fileEditorViewModelParamsAccessibilityMarkingPowerGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityTextHeight = null;
        int fileEditorViewModelParamsAccessibilityTextHeightGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityEndPos = null;
        int fileEditorViewModelParamsAccessibilityEndPosGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityWidth = null;
        int fileEditorViewModelParamsAccessibilityWidthGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityDimension = null;
        int fileEditorViewModelParamsAccessibilityDimensionGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityArcTextType = null;
        int fileEditorViewModelParamsAccessibilityArcTextTypeGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityText = null;
        int fileEditorViewModelParamsAccessibilityTextGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityFont = null;
        int fileEditorViewModelParamsAccessibilityFontGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityPitch = null;
        int fileEditorViewModelParamsAccessibilityPitchGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityBasePos = null;
        int fileEditorViewModelParamsAccessibilityBasePosGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityTextWidth = null;
        int fileEditorViewModelParamsAccessibilityTextWidthGet = 0;
        ObservableInt fileEditorViewModelParamsAccessibilityAngle = null;
        int fileEditorViewModelParamsAccessibilityAngleGet = 0;
        OnCheckedChangeListenerImpl fileEditorViewModelBtnCopyFieldOnCopyFieldCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        ObservableBoolean fileEditorViewModelBtnCopyFieldChecked = null;
        boolean fileEditorViewModelBtnCopyFieldCheckedGet = false;

        // Read once, so the whole pass works against one model even if the setter runs meanwhile.
        FileEditorViewModel fileEditorViewModel = mFileEditorViewModel;

        // 0xffffff covers bits 0 to 23, the whole range this binding uses. With no bit set, no
        // values are read and the write phase below finds no matching mask either.
        if ((dirtyFlags & 0xffffffL) != 0) {

                // Mask 0xc00001: isEnable is read directly from the model, so it needs no
                // paramsAccessibility lookup.
                if ((dirtyFlags & 0xc00001L) != 0) {
                        if (fileEditorViewModel != null) {
                            // read fileEditorViewModel.isEnable
                            fileEditorViewModelIsEnable = fileEditorViewModel.isEnable;
                        }
                        // Called even when the value is null. It points slot 0 at the current
                        // isEnable observable and drops the registration on any previous one, so
                        // after a model swap the old model's fields no longer mark bits.
                        updateRegistration(0, fileEditorViewModelIsEnable);
                        // The boolean stays false when no observable is present, which disables
                        // every control in the isEnable block.
                        if (fileEditorViewModelIsEnable != null) {
                            // read fileEditorViewModel.isEnable.get()
                            fileEditorViewModelIsEnableGet = fileEditorViewModelIsEnable.get();
                        }
                }
                // isAdmin is also held directly on the model and is registered in slot 1, matching
                // bit 0x2.
                if ((dirtyFlags & 0xc00002L) != 0) {
                        if (fileEditorViewModel != null) {
                            // read fileEditorViewModel.isAdmin
                            fileEditorViewModelIsAdmin = fileEditorViewModel.isAdmin;
                        }
                        // Same re-registration rule as slot 0. Without a model, isAdmin is
                        // unregistered and the fourteen admin-controlled views receive 0.
                        updateRegistration(1, fileEditorViewModelIsAdmin);
                        if (fileEditorViewModelIsAdmin != null) {
                            // read fileEditorViewModel.isAdmin.get()
                            fileEditorViewModelIsAdminGet = fileEditorViewModelIsAdmin.get();
                        }
                }
                // 0xffffbc is 0xffffff without bits 0, 1 and 6 (0x1 + 0x2 + 0x40 = 0x43), the
                // three observables held directly on the model. Every other bit belongs to a field
                // of paramsAccessibility, so that object is fetched only when one of them is
                // dirty.
                if ((dirtyFlags & 0xffffbcL) != 0) {

                        // A null paramsAccessibility leaves every nested observable null. Each
                        // nested slot below is then unregistered and its views get 0.
                        if (fileEditorViewModel != null) {
                            // read fileEditorViewModel.paramsAccessibility
                            fileEditorViewModelParamsAccessibility = fileEditorViewModel.paramsAccessibility;
                        }

                        // Each nested block repeats three steps: fetch the observable, register it
                        // in the slot whose number equals its bit index, then read its int value.
                        if ((dirtyFlags & 0xc00004L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.radius
                                    fileEditorViewModelParamsAccessibilityRadius = fileEditorViewModelParamsAccessibility.radius;
                                }
                                // Slot 2 matches bit 0x4. Keeping slot number and bit index equal
                                // is what lets onFieldChange mark the right block.
                                updateRegistration(2, fileEditorViewModelParamsAccessibilityRadius);
                                if (fileEditorViewModelParamsAccessibilityRadius != null) {
                                    // read fileEditorViewModel.paramsAccessibility.radius.get()
                                    fileEditorViewModelParamsAccessibilityRadiusGet = fileEditorViewModelParamsAccessibilityRadius.get();
                                }
                        }
                        // Height uses slot 3 and bit 0x8, so the same index links the read, the
                        // registration and the write of mboundView13.
                        if ((dirtyFlags & 0xc00008L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.height
                                    fileEditorViewModelParamsAccessibilityHeight = fileEditorViewModelParamsAccessibility.height;
                                }
                                updateRegistration(3, fileEditorViewModelParamsAccessibilityHeight);
                                if (fileEditorViewModelParamsAccessibilityHeight != null) {
                                    // read fileEditorViewModel.paramsAccessibility.height.get()
                                    fileEditorViewModelParamsAccessibilityHeightGet = fileEditorViewModelParamsAccessibilityHeight.get();
                                }
                        }
                        if ((dirtyFlags & 0xc00010L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.startPos
                                    fileEditorViewModelParamsAccessibilityStartPos = fileEditorViewModelParamsAccessibility.startPos;
                                }
                                updateRegistration(4, fileEditorViewModelParamsAccessibilityStartPos);
                                if (fileEditorViewModelParamsAccessibilityStartPos != null) {
                                    // read fileEditorViewModel.paramsAccessibility.startPos.get()
                                    fileEditorViewModelParamsAccessibilityStartPosGet = fileEditorViewModelParamsAccessibilityStartPos.get();
                                }
                        }
                        if ((dirtyFlags & 0xc00020L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.centerPos
                                    fileEditorViewModelParamsAccessibilityCenterPos = fileEditorViewModelParamsAccessibility.centerPos;
                                }
                                updateRegistration(5, fileEditorViewModelParamsAccessibilityCenterPos);
                                if (fileEditorViewModelParamsAccessibilityCenterPos != null) {
                                    // read fileEditorViewModel.paramsAccessibility.centerPos.get()
                                    fileEditorViewModelParamsAccessibilityCenterPosGet = fileEditorViewModelParamsAccessibilityCenterPos.get();
                                }
                        }
                        // Slot 6 is skipped in this group because it belongs to
                        // btnCopyFieldChecked, which is registered further down from the model
                        // itself.
                        if ((dirtyFlags & 0xc00080L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.markingSpeed
                                    fileEditorViewModelParamsAccessibilityMarkingSpeed = fileEditorViewModelParamsAccessibility.markingSpeed;
                                }
                                updateRegistration(7, fileEditorViewModelParamsAccessibilityMarkingSpeed);
                                if (fileEditorViewModelParamsAccessibilityMarkingSpeed != null) {
                                    // read fileEditorViewModel.paramsAccessibility.markingSpeed.get()
                                    fileEditorViewModelParamsAccessibilityMarkingSpeedGet = fileEditorViewModelParamsAccessibilityMarkingSpeed.get();
                                }
                        }
                        if ((dirtyFlags & 0xc00100L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.pivot
                                    fileEditorViewModelParamsAccessibilityPivot = fileEditorViewModelParamsAccessibility.pivot;
                                }
                                updateRegistration(8, fileEditorViewModelParamsAccessibilityPivot);
                                if (fileEditorViewModelParamsAccessibilityPivot != null) {
                                    // read fileEditorViewModel.paramsAccessibility.pivot.get()
                                    fileEditorViewModelParamsAccessibilityPivotGet = fileEditorViewModelParamsAccessibilityPivot.get();
                                }
                        }
                        if ((dirtyFlags & 0xc00200L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.barcodeType
                                    fileEditorViewModelParamsAccessibilityBarcodeType = fileEditorViewModelParamsAccessibility.barcodeType;
                                }
                                updateRegistration(9, fileEditorViewModelParamsAccessibilityBarcodeType);
                                if (fileEditorViewModelParamsAccessibilityBarcodeType != null) {
                                    // read fileEditorViewModel.paramsAccessibility.barcodeType.get()
                                    fileEditorViewModelParamsAccessibilityBarcodeTypeGet = fileEditorViewModelParamsAccessibilityBarcodeType.get();
                                }
                        }
                        if ((dirtyFlags & 0xc00400L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.markingPower
                                    fileEditorViewModelParamsAccessibilityMarkingPower = fileEditorViewModelParamsAccessibility.markingPower;
                                }
                                updateRegistration(10, fileEditorViewModelParamsAccessibilityMarkingPower);
                                if (fileEditorViewModelParamsAccessibilityMarkingPower != null) {
                                    // read fileEditorViewModel.paramsAccessibility.markingPower.get()
                                    fileEditorViewModelParamsAccessibilityMarkingPowerGet = fileEditorViewModelParamsAccessibilityMarkingPower.get();
                                }
                        }
                        if ((dirtyFlags & 0xc00800L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.textHeight
                                    fileEditorViewModelParamsAccessibilityTextHeight = fileEditorViewModelParamsAccessibility.textHeight;
                                }
                                updateRegistration(11, fileEditorViewModelParamsAccessibilityTextHeight);
                                if (fileEditorViewModelParamsAccessibilityTextHeight != null) {
                                    // read fileEditorViewModel.paramsAccessibility.textHeight.get()
                                    fileEditorViewModelParamsAccessibilityTextHeightGet = fileEditorViewModelParamsAccessibilityTextHeight.get();
                                }
                        }
                        // endPos is the first nested field whose bit needs the fourth hex digit:
                        // 0x1000 in mask 0xc01000.
                        if ((dirtyFlags & 0xc01000L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.endPos
                                    fileEditorViewModelParamsAccessibilityEndPos = fileEditorViewModelParamsAccessibility.endPos;
                                }
                                updateRegistration(12, fileEditorViewModelParamsAccessibilityEndPos);
                                if (fileEditorViewModelParamsAccessibilityEndPos != null) {
                                    // read fileEditorViewModel.paramsAccessibility.endPos.get()
                                    fileEditorViewModelParamsAccessibilityEndPosGet = fileEditorViewModelParamsAccessibilityEndPos.get();
                                }
                        }
                        if ((dirtyFlags & 0xc02000L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.width
                                    fileEditorViewModelParamsAccessibilityWidth = fileEditorViewModelParamsAccessibility.width;
                                }
                                updateRegistration(13, fileEditorViewModelParamsAccessibilityWidth);
                                if (fileEditorViewModelParamsAccessibilityWidth != null) {
                                    // read fileEditorViewModel.paramsAccessibility.width.get()
                                    fileEditorViewModelParamsAccessibilityWidthGet = fileEditorViewModelParamsAccessibilityWidth.get();
                                }
                        }
                        if ((dirtyFlags & 0xc04000L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.dimension
                                    fileEditorViewModelParamsAccessibilityDimension = fileEditorViewModelParamsAccessibility.dimension;
                                }
                                updateRegistration(14, fileEditorViewModelParamsAccessibilityDimension);
                                if (fileEditorViewModelParamsAccessibilityDimension != null) {
                                    // read fileEditorViewModel.paramsAccessibility.dimension.get()
                                    fileEditorViewModelParamsAccessibilityDimensionGet = fileEditorViewModelParamsAccessibilityDimension.get();
                                }
                        }
                        if ((dirtyFlags & 0xc08000L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.arcTextType
                                    fileEditorViewModelParamsAccessibilityArcTextType = fileEditorViewModelParamsAccessibility.arcTextType;
                                }
                                updateRegistration(15, fileEditorViewModelParamsAccessibilityArcTextType);
                                if (fileEditorViewModelParamsAccessibilityArcTextType != null) {
                                    // read fileEditorViewModel.paramsAccessibility.arcTextType.get()
                                    fileEditorViewModelParamsAccessibilityArcTextTypeGet = fileEditorViewModelParamsAccessibilityArcTextType.get();
                                }
                        }
                        if ((dirtyFlags & 0xc10000L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.text
                                    fileEditorViewModelParamsAccessibilityText = fileEditorViewModelParamsAccessibility.text;
                                }
                                updateRegistration(16, fileEditorViewModelParamsAccessibilityText);
                                if (fileEditorViewModelParamsAccessibilityText != null) {
                                    // read fileEditorViewModel.paramsAccessibility.text.get()
                                    fileEditorViewModelParamsAccessibilityTextGet = fileEditorViewModelParamsAccessibilityText.get();
                                }
                        }
                        if ((dirtyFlags & 0xc20000L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.font
                                    fileEditorViewModelParamsAccessibilityFont = fileEditorViewModelParamsAccessibility.font;
                                }
                                updateRegistration(17, fileEditorViewModelParamsAccessibilityFont);
                                if (fileEditorViewModelParamsAccessibilityFont != null) {
                                    // read fileEditorViewModel.paramsAccessibility.font.get()
                                    fileEditorViewModelParamsAccessibilityFontGet = fileEditorViewModelParamsAccessibilityFont.get();
                                }
                        }
                        if ((dirtyFlags & 0xc40000L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.pitch
                                    fileEditorViewModelParamsAccessibilityPitch = fileEditorViewModelParamsAccessibility.pitch;
                                }
                                updateRegistration(18, fileEditorViewModelParamsAccessibilityPitch);
                                if (fileEditorViewModelParamsAccessibilityPitch != null) {
                                    // read fileEditorViewModel.paramsAccessibility.pitch.get()
                                    fileEditorViewModelParamsAccessibilityPitchGet = fileEditorViewModelParamsAccessibilityPitch.get();
                                }
                        }
                        if ((dirtyFlags & 0xc80000L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.basePos
                                    fileEditorViewModelParamsAccessibilityBasePos = fileEditorViewModelParamsAccessibility.basePos;
                                }
                                updateRegistration(19, fileEditorViewModelParamsAccessibilityBasePos);
                                if (fileEditorViewModelParamsAccessibilityBasePos != null) {
                                    // read fileEditorViewModel.paramsAccessibility.basePos.get()
                                    fileEditorViewModelParamsAccessibilityBasePosGet = fileEditorViewModelParamsAccessibilityBasePos.get();
                                }
                        }
                        // textWidth is read under mask 0xd00000, the same mask used later for
                        // mboundView22.
                        if ((dirtyFlags & 0xd00000L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.textWidth
                                    fileEditorViewModelParamsAccessibilityTextWidth = fileEditorViewModelParamsAccessibility.textWidth;
                                }
                                updateRegistration(20, fileEditorViewModelParamsAccessibilityTextWidth);
                                if (fileEditorViewModelParamsAccessibilityTextWidth != null) {
                                    // read fileEditorViewModel.paramsAccessibility.textWidth.get()
                                    fileEditorViewModelParamsAccessibilityTextWidthGet = fileEditorViewModelParamsAccessibilityTextWidth.get();
                                }
                        }
                        // Angle uses mask 0xe00000 and slot 21, the last slot of the 22 passed to
                        // the superclass.
                        if ((dirtyFlags & 0xe00000L) != 0) {
                                if (fileEditorViewModelParamsAccessibility != null) {
                                    // read fileEditorViewModel.paramsAccessibility.angle
                                    fileEditorViewModelParamsAccessibilityAngle = fileEditorViewModelParamsAccessibility.angle;
                                }
                                updateRegistration(21, fileEditorViewModelParamsAccessibilityAngle);
                                if (fileEditorViewModelParamsAccessibilityAngle != null) {
                                    // read fileEditorViewModel.paramsAccessibility.angle.get()
                                    fileEditorViewModelParamsAccessibilityAngleGet = fileEditorViewModelParamsAccessibilityAngle.get();
                                }
                        }
                }

            // The listener depends on nothing but the model reference, so it is rebuilt only on a
            // model swap or full invalidation. The cached instance is reused and retargeted
            // through setValue.
            if ((dirtyFlags & 0xc00000L) != 0) {

                    // Without a model the listener local stays null. setListeners then clears the
                    // toggle's listener in the write phase.
                    if (fileEditorViewModel != null) {
                        // read (fileEditorViewModel::btnCopyFieldCheckedChange)
                        fileEditorViewModelBtnCopyFieldOnCopyFieldCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener = (((btnCopyFieldCheckedListener == null) ? (btnCopyFieldCheckedListener = new OnCheckedChangeListenerImpl()) : btnCopyFieldCheckedListener).setValue(fileEditorViewModel));
                    }
            }
                // btnCopyFieldChecked sits outside the paramsAccessibility group because it lives
                // on the model itself. It is read under mask 0xc00040.
                if ((dirtyFlags & 0xc00040L) != 0) {
                        if (fileEditorViewModel != null) {
                            // read fileEditorViewModel.btnCopyFieldChecked
                            fileEditorViewModelBtnCopyFieldChecked = fileEditorViewModel.btnCopyFieldChecked;
                        }
                        // Registered in slot 6, so a set on it marks bit 0x40 through
                        // onFieldChange.
                        updateRegistration(6, fileEditorViewModelBtnCopyFieldChecked);
                        if (fileEditorViewModelBtnCopyFieldChecked != null) {
                            // read fileEditorViewModel.btnCopyFieldChecked.get()
                            fileEditorViewModelBtnCopyFieldCheckedGet = fileEditorViewModelBtnCopyFieldChecked.get();
                        }
                }
        }
        // Second phase. Each block writes the values read above under the same mask as the read,
        // so a view is only touched when its source could have changed. The static helper
        // FileEditorViewModel.setVisibility receives the raw int; how it maps the value is decided
        // there.
        if ((dirtyFlags & 0xc00100L) != 0) {

            FileEditorViewModel.setVisibility(this.boxParamPivot, fileEditorViewModelParamsAccessibilityPivotGet);
        }
        // One isAdmin value is applied to fourteen views, including both paramEditor toggles and
        // several row containers. All of them change in the same pass.
        if ((dirtyFlags & 0xc00002L) != 0) {

            FileEditorViewModel.setVisibility(this.btnClearTextOfTbox, fileEditorViewModelIsAdminGet);
            FileEditorViewModel.setVisibility(this.btnParamPinMove, fileEditorViewModelIsAdminGet);
            FileEditorViewModel.setVisibility(this.mboundView15, fileEditorViewModelIsAdminGet);
            FileEditorViewModel.setVisibility(this.mboundView18, fileEditorViewModelIsAdminGet);
            FileEditorViewModel.setVisibility(this.mboundView21, fileEditorViewModelIsAdminGet);
            FileEditorViewModel.setVisibility(this.mboundView24, fileEditorViewModelIsAdminGet);
            FileEditorViewModel.setVisibility(this.mboundView27, fileEditorViewModelIsAdminGet);
            FileEditorViewModel.setVisibility(this.mboundView30, fileEditorViewModelIsAdminGet);
            FileEditorViewModel.setVisibility(this.mboundView33, fileEditorViewModelIsAdminGet);
            FileEditorViewModel.setVisibility(this.mboundView45, fileEditorViewModelIsAdminGet);
            FileEditorViewModel.setVisibility(this.mboundView48, fileEditorViewModelIsAdminGet);
            FileEditorViewModel.setVisibility(this.mboundView50, fileEditorViewModelIsAdminGet);
            FileEditorViewModel.setVisibility(this.paramEditorClearField, fileEditorViewModelIsAdminGet);
            FileEditorViewModel.setVisibility(this.paramEditorCopyField, fileEditorViewModelIsAdminGet);
        }
        // isEnable gates input. The text boxes, spinners, pivot step buttons and clear-text button
        // all follow the same boolean, and with no model they are disabled because the default is
        // false.
        if ((dirtyFlags & 0xc00001L) != 0) {

            this.btnClearTextOfTbox.setEnabled(fileEditorViewModelIsEnableGet);
            this.btnParamPivotDown.setEnabled(fileEditorViewModelIsEnableGet);
            this.btnParamPivotUp.setEnabled(fileEditorViewModelIsEnableGet);
            this.spinnerParamArcTextType.setEnabled(fileEditorViewModelIsEnableGet);
            this.spinnerParamBarcodeType.setEnabled(fileEditorViewModelIsEnableGet);
            this.spinnerParamDimension.setEnabled(fileEditorViewModelIsEnableGet);
            this.spinnerParamForce.setEnabled(fileEditorViewModelIsEnableGet);
            this.spinnerParamSpeed.setEnabled(fileEditorViewModelIsEnableGet);
            this.tboxParamAngle.setEnabled(fileEditorViewModelIsEnableGet);
            this.tboxParamCx.setEnabled(fileEditorViewModelIsEnableGet);
            this.tboxParamCy.setEnabled(fileEditorViewModelIsEnableGet);
            this.tboxParamEx.setEnabled(fileEditorViewModelIsEnableGet);
            this.tboxParamEy.setEnabled(fileEditorViewModelIsEnableGet);
            this.tboxParamHeight.setEnabled(fileEditorViewModelIsEnableGet);
            this.tboxParamPitch.setEnabled(fileEditorViewModelIsEnableGet);
            this.tboxParamRadius.setEnabled(fileEditorViewModelIsEnableGet);
            this.tboxParamSx.setEnabled(fileEditorViewModelIsEnableGet);
            this.tboxParamSy.setEnabled(fileEditorViewModelIsEnableGet);
            this.tboxParamTextHeight.setEnabled(fileEditorViewModelIsEnableGet);
            this.tboxParamTextWidth.setEnabled(fileEditorViewModelIsEnableGet);
            this.tboxParamWidth.setEnabled(fileEditorViewModelIsEnableGet);
            this.tboxParamX.setEnabled(fileEditorViewModelIsEnableGet);
            this.tboxParamY.setEnabled(fileEditorViewModelIsEnableGet);
        }
        // The dimension row and its spinner receive the same value in the same block, so they
        // switch together.
        if ((dirtyFlags & 0xc04000L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView11, fileEditorViewModelParamsAccessibilityDimensionGet);
            FileEditorViewModel.setVisibility(this.spinnerParamDimension, fileEditorViewModelParamsAccessibilityDimensionGet);
        }
        // Height, text height and width each control one container, using masks 0xc00008, 0xc00800
        // and 0xc02000.
        if ((dirtyFlags & 0xc00008L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView13, fileEditorViewModelParamsAccessibilityHeightGet);
        }
        if ((dirtyFlags & 0xc00800L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView16, fileEditorViewModelParamsAccessibilityTextHeightGet);
        }
        if ((dirtyFlags & 0xc02000L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView19, fileEditorViewModelParamsAccessibilityWidthGet);
        }
        // Mask 0xd00000 matches the textWidth read block, so mboundView22 follows textWidth.
        if ((dirtyFlags & 0xd00000L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView22, fileEditorViewModelParamsAccessibilityTextWidthGet);
        }
        if ((dirtyFlags & 0xc40000L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView25, fileEditorViewModelParamsAccessibilityPitchGet);
        }
        // basePos governs two rows, mboundView28 and mboundView31, with one value.
        if ((dirtyFlags & 0xc80000L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView28, fileEditorViewModelParamsAccessibilityBasePosGet);
            FileEditorViewModel.setVisibility(this.mboundView31, fileEditorViewModelParamsAccessibilityBasePosGet);
        }
        // startPos and endPos are separate observables with separate bits, so their rows
        // mboundView34 and mboundView37 can change independently.
        if ((dirtyFlags & 0xc00010L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView34, fileEditorViewModelParamsAccessibilityStartPosGet);
        }
        if ((dirtyFlags & 0xc01000L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView37, fileEditorViewModelParamsAccessibilityEndPosGet);
        }
        // markingPower controls both its row and spinnerParamForce.
        if ((dirtyFlags & 0xc00400L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView4, fileEditorViewModelParamsAccessibilityMarkingPowerGet);
            FileEditorViewModel.setVisibility(this.spinnerParamForce, fileEditorViewModelParamsAccessibilityMarkingPowerGet);
        }
        if ((dirtyFlags & 0xc00020L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView40, fileEditorViewModelParamsAccessibilityCenterPosGet);
        }
        // Angle's row is written under mask 0xe00000, the same mask as its read block.
        if ((dirtyFlags & 0xe00000L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView43, fileEditorViewModelParamsAccessibilityAngleGet);
        }
        if ((dirtyFlags & 0xc00004L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView46, fileEditorViewModelParamsAccessibilityRadiusGet);
        }
        // Arc text type and barcode type each pair a row with a spinner, as dimension,
        // markingPower and markingSpeed do.
        if ((dirtyFlags & 0xc08000L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView53, fileEditorViewModelParamsAccessibilityArcTextTypeGet);
            FileEditorViewModel.setVisibility(this.spinnerParamArcTextType, fileEditorViewModelParamsAccessibilityArcTextTypeGet);
        }
        if ((dirtyFlags & 0xc00200L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView55, fileEditorViewModelParamsAccessibilityBarcodeTypeGet);
            FileEditorViewModel.setVisibility(this.spinnerParamBarcodeType, fileEditorViewModelParamsAccessibilityBarcodeTypeGet);
        }
        // markingSpeed controls both mboundView6 and spinnerParamSpeed.
        if ((dirtyFlags & 0xc00080L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView6, fileEditorViewModelParamsAccessibilityMarkingSpeedGet);
            FileEditorViewModel.setVisibility(this.spinnerParamSpeed, fileEditorViewModelParamsAccessibilityMarkingSpeedGet);
        }
        // Text and font control the containers mboundView8 and mboundView9.
        if ((dirtyFlags & 0xc10000L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView8, fileEditorViewModelParamsAccessibilityTextGet);
        }
        if ((dirtyFlags & 0xc20000L) != 0) {

            FileEditorViewModel.setVisibility(this.mboundView9, fileEditorViewModelParamsAccessibilityFontGet);
        }
        // setChecked runs before setListeners below. On the first pass no listener is attached
        // yet, so applying the initial checked state does not call back into the model.
        if ((dirtyFlags & 0xc00040L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.paramEditorCopyField, fileEditorViewModelBtnCopyFieldCheckedGet);
        }
        // Mask 0xc00000 alone: the listener is reattached only on a model replacement or full
        // invalidation, not when the checked value changes.
        if ((dirtyFlags & 0xc00000L) != 0) {

            // Passing null as the inverse listener sets up no two-way binding for the checked
            // state. User changes reach the model only through the listener's callback.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.paramEditorCopyField, fileEditorViewModelBtnCopyFieldOnCopyFieldCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener, (android.databinding.InverseBindingListener)null);
        }
    }
    // Listener Stub Implementations
    public static class OnCheckedChangeListenerImpl implements android.widget.CompoundButton.OnCheckedChangeListener{
        /**
         * The model the callback forwards to. setValue replaces it each time the model is swapped.
         */
        private FileEditorViewModel value;
        /**
         * Returns this for a non-null model and null otherwise. The caller can hand the result
         * straight to setListeners, clearing the listener when there is no model.
         */
        public OnCheckedChangeListenerImpl setValue(FileEditorViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards both the button and its new checked state to btnCopyFieldCheckedChange on the
         * current model.
         */
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            this.value.btnCopyFieldCheckedChange(arg0, arg1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fileEditorViewModel.isEnable
        flag 1 (0x2L): fileEditorViewModel.isAdmin
        flag 2 (0x4L): fileEditorViewModel.paramsAccessibility.radius
        flag 3 (0x8L): fileEditorViewModel.paramsAccessibility.height
        flag 4 (0x10L): fileEditorViewModel.paramsAccessibility.startPos
        flag 5 (0x20L): fileEditorViewModel.paramsAccessibility.centerPos
        flag 6 (0x40L): fileEditorViewModel.btnCopyFieldChecked
        flag 7 (0x80L): fileEditorViewModel.paramsAccessibility.markingSpeed
        flag 8 (0x100L): fileEditorViewModel.paramsAccessibility.pivot
        flag 9 (0x200L): fileEditorViewModel.paramsAccessibility.barcodeType
        flag 10 (0x400L): fileEditorViewModel.paramsAccessibility.markingPower
        flag 11 (0x800L): fileEditorViewModel.paramsAccessibility.textHeight
        flag 12 (0x1000L): fileEditorViewModel.paramsAccessibility.endPos
        flag 13 (0x2000L): fileEditorViewModel.paramsAccessibility.width
        flag 14 (0x4000L): fileEditorViewModel.paramsAccessibility.dimension
        flag 15 (0x8000L): fileEditorViewModel.paramsAccessibility.arcTextType
        flag 16 (0x10000L): fileEditorViewModel.paramsAccessibility.text
        flag 17 (0x20000L): fileEditorViewModel.paramsAccessibility.font
        flag 18 (0x40000L): fileEditorViewModel.paramsAccessibility.pitch
        flag 19 (0x80000L): fileEditorViewModel.paramsAccessibility.basePos
        flag 20 (0x100000L): fileEditorViewModel.paramsAccessibility.textWidth
        flag 21 (0x200000L): fileEditorViewModel.paramsAccessibility.angle
        flag 22 (0x400000L): fileEditorViewModel
        flag 23 (0x800000L): null
    flag mapping end*/
}
