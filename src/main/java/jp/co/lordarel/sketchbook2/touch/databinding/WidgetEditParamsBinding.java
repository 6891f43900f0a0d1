/*
 * Declares the binding type for layout widget_edit_params. It holds final references to that
 * layout's buttons, toggle buttons, spinners, text boxes, font label and pivot box, plus the
 * FileEditorViewModel currently bound to them. A concrete subclass passes the located views to the
 * protected constructor and implements setFileEditorViewModel. Callers get an instance only
 * through the static inflate and bind methods, all of which end in DataBindingUtil or
 * ViewDataBinding.bind with R.layout.widget_edit_params. No code here reads or changes any view;
 * the class only carries the references and the model.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;

public abstract class WidgetEditParamsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout boxParamPivot;
    @NonNull
    public final ImageButton btnClearTextOfTbox;
    @NonNull
    public final Button btnParamAngleDown;
    @NonNull
    public final Button btnParamAngleUp;
    @NonNull
    public final Button btnParamHeightDown;
    @NonNull
    public final Button btnParamHeightUp;
    @NonNull
    public final Button btnParamMoveDown;
    @NonNull
    public final Button btnParamMoveLeft;
    @NonNull
    public final Button btnParamMoveRight;
    @NonNull
    public final Button btnParamMoveUp;
    /**
     * One of three ToggleButton fields, with paramEditorCopyField; they keep a checked state,
     * unlike the plain Button and ImageButton fields.
     */
    @NonNull
    public final ToggleButton btnParamPinMove;
    @NonNull
    public final Button btnParamPitchDown;
    @NonNull
    public final Button btnParamPitchUp;
    @NonNull
    public final Button btnParamPivotDown;
    @NonNull
    public final Button btnParamPivotUp;
    @NonNull
    public final Button btnParamRadiusDown;
    @NonNull
    public final Button btnParamRadiusUp;
    @NonNull
    public final Button btnParamTextHeightDown;
    @NonNull
    public final Button btnParamTextHeightUp;
    @NonNull
    public final Button btnParamTextWidthDown;
    @NonNull
    public final Button btnParamTextWidthUp;
    @NonNull
    public final Button btnParamWidthDown;
    @NonNull
    public final Button btnParamWidthUp;
    @NonNull
    public final ImageButton paramEditorClearField;
    @NonNull
    public final ImageButton paramEditorCloseButton;
    @NonNull
    public final ToggleButton paramEditorCopyField;
    /**
     * Five Spinner fields follow; only their references are held, and no adapter or selection is
     * set in this class.
     */
    @NonNull
    public final Spinner spinnerParamArcTextType;
    @NonNull
    public final Spinner spinnerParamBarcodeType;
    @NonNull
    public final Spinner spinnerParamDimension;
    @NonNull
    public final Spinner spinnerParamForce;
    @NonNull
    public final Spinner spinnerParamSpeed;
    /**
     * The EditText fields from here to tboxParamY are only exposed; this class never reads their
     * text or binds values to them.
     */
    @NonNull
    public final EditText tboxParamAngle;
    @NonNull
    public final EditText tboxParamCx;
    @NonNull
    public final EditText tboxParamCy;
    @NonNull
    public final EditText tboxParamEx;
    @NonNull
    public final EditText tboxParamEy;
    @NonNull
    public final EditText tboxParamHeight;
    @NonNull
    public final EditText tboxParamPitch;
    @NonNull
    public final EditText tboxParamRadius;
    @NonNull
    public final EditText tboxParamSx;
    @NonNull
    public final EditText tboxParamSy;
    @NonNull
    public final EditText tboxParamText;
    @NonNull
    public final EditText tboxParamTextHeight;
    @NonNull
    public final EditText tboxParamTextWidth;
    @NonNull
    public final EditText tboxParamWidth;
    @NonNull
    public final EditText tboxParamX;
    @NonNull
    public final EditText tboxParamY;
    @NonNull
    public final TextView textParamFont;
    @Bindable
    protected FileEditorViewModel mFileEditorViewModel;

    /**
     * _localFieldCount goes straight to ViewDataBinding and sizes the table of observable slots
     * the subclass may register. Each view argument is stored in the field of the same name.
     */
    protected WidgetEditParamsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        LinearLayout boxParamPivot, ImageButton btnClearTextOfTbox, Button btnParamAngleDown,
        Button btnParamAngleUp, Button btnParamHeightDown, Button btnParamHeightUp,
        Button btnParamMoveDown, Button btnParamMoveLeft, Button btnParamMoveRight,
        Button btnParamMoveUp, ToggleButton btnParamPinMove, Button btnParamPitchDown,
        Button btnParamPitchUp, Button btnParamPivotDown, Button btnParamPivotUp,
        Button btnParamRadiusDown, Button btnParamRadiusUp, Button btnParamTextHeightDown,
        Button btnParamTextHeightUp, Button btnParamTextWidthDown, Button btnParamTextWidthUp,
        Button btnParamWidthDown, Button btnParamWidthUp, ImageButton paramEditorClearField,
        ImageButton paramEditorCloseButton, ToggleButton paramEditorCopyField,
        Spinner spinnerParamArcTextType, Spinner spinnerParamBarcodeType,
        Spinner spinnerParamDimension, Spinner spinnerParamForce, Spinner spinnerParamSpeed,
        EditText tboxParamAngle, EditText tboxParamCx, EditText tboxParamCy, EditText tboxParamEx,
        EditText tboxParamEy, EditText tboxParamHeight, EditText tboxParamPitch,
        EditText tboxParamRadius, EditText tboxParamSx, EditText tboxParamSy, EditText tboxParamText,
        EditText tboxParamTextHeight, EditText tboxParamTextWidth, EditText tboxParamWidth,
        EditText tboxParamX, EditText tboxParamY, TextView textParamFont) {
        super(_bindingComponent, _root, _localFieldCount);
        this.boxParamPivot = boxParamPivot;
        this.btnClearTextOfTbox = btnClearTextOfTbox;
        this.btnParamAngleDown = btnParamAngleDown;
        this.btnParamAngleUp = btnParamAngleUp;
        this.btnParamHeightDown = btnParamHeightDown;
        this.btnParamHeightUp = btnParamHeightUp;
        this.btnParamMoveDown = btnParamMoveDown;
        this.btnParamMoveLeft = btnParamMoveLeft;
        this.btnParamMoveRight = btnParamMoveRight;
        this.btnParamMoveUp = btnParamMoveUp;
        this.btnParamPinMove = btnParamPinMove;
        this.btnParamPitchDown = btnParamPitchDown;
        this.btnParamPitchUp = btnParamPitchUp;
        this.btnParamPivotDown = btnParamPivotDown;
        this.btnParamPivotUp = btnParamPivotUp;
        this.btnParamRadiusDown = btnParamRadiusDown;
        this.btnParamRadiusUp = btnParamRadiusUp;
        this.btnParamTextHeightDown = btnParamTextHeightDown;
        this.btnParamTextHeightUp = btnParamTextHeightUp;
        this.btnParamTextWidthDown = btnParamTextWidthDown;
        this.btnParamTextWidthUp = btnParamTextWidthUp;
        this.btnParamWidthDown = btnParamWidthDown;
        this.btnParamWidthUp = btnParamWidthUp;
        this.paramEditorClearField = paramEditorClearField;
        this.paramEditorCloseButton = paramEditorCloseButton;
        this.paramEditorCopyField = paramEditorCopyField;
        this.spinnerParamArcTextType = spinnerParamArcTextType;
        this.spinnerParamBarcodeType = spinnerParamBarcodeType;
        this.spinnerParamDimension = spinnerParamDimension;
        this.spinnerParamForce = spinnerParamForce;
        this.spinnerParamSpeed = spinnerParamSpeed;
        this.tboxParamAngle = tboxParamAngle;
        this.tboxParamCx = tboxParamCx;
        this.tboxParamCy = tboxParamCy;
        this.tboxParamEx = tboxParamEx;
        this.tboxParamEy = tboxParamEy;
        this.tboxParamHeight = tboxParamHeight;
        this.tboxParamPitch = tboxParamPitch;
        this.tboxParamRadius = tboxParamRadius;
        this.tboxParamSx = tboxParamSx;
        this.tboxParamSy = tboxParamSy;
        this.tboxParamText = tboxParamText;
        this.tboxParamTextHeight = tboxParamTextHeight;
        this.tboxParamTextWidth = tboxParamTextWidth;
        this.tboxParamWidth = tboxParamWidth;
        this.tboxParamX = tboxParamX;
        this.tboxParamY = tboxParamY;
        this.textParamFont = textParamFont;
    }

    /**
     * Abstract, so the concrete binding decides which views refresh and how a rebind is requested
     * when the model changes; null is an accepted value.
     */
    public abstract void setFileEditorViewModel(@Nullable FileEditorViewModel fileEditorViewModel);

    @Nullable
    public FileEditorViewModel getFileEditorViewModel() {
        return mFileEditorViewModel;
    }

    @NonNull
    public static WidgetEditParamsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the process-wide default DataBindingComponent, which is null unless one
        // was installed through DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WidgetEditParamsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // With attachToRoot true the inflated layout is added to root; with false root only
        // supplies layout parameters. Each overload taking an explicit component is marked
        // deprecated.
        return DataBindingUtil.<WidgetEditParamsBinding>inflate(inflater, R.layout.widget_edit_params, root, attachToRoot, component);
    }

    @NonNull
    public static WidgetEditParamsBinding inflate(@NonNull LayoutInflater inflater) {
        // Overload without a parent view; it also uses the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WidgetEditParamsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent component) {
        // A null parent and attachToRoot false mean the returned root has no parent layout
        // parameters, and the caller must add it to a view tree.
        return DataBindingUtil.<WidgetEditParamsBinding>inflate(inflater, R.layout.widget_edit_params, null, false, component);
    }

    public static WidgetEditParamsBinding bind(@NonNull View view) {
        // Binds an already inflated view, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WidgetEditParamsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Casts the result of ViewDataBinding.bind for this layout, so view must be the root of a
        // widget_edit_params layout for the cast to hold.
        return (WidgetEditParamsBinding)bind(component, view, R.layout.widget_edit_params);
    }
}
