/*
 * Builds and drives a panel that edits the parameters of the field currently selected in a
 * FileEditorViewModel. init must run first: it caches the panel's controls by resource id and
 * attaches listeners. Those listeners parse what the user types, picks or steps with the arrow
 * buttons, and write it into the selected field's MBParams through commitTextChanged. In the other
 * direction, event-bus subscribers show, hide or refresh the panel, and
 * resetParamValuesToControllsWithSelectedField copies the params back into the controls. When a
 * position parameter changes, a delayed Runnable on a Handler moves the pin to the field's base
 * point, but only while the pin toggle is checked.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnBundles;
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParams;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParamsCharacterArc;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParamsLine;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdWFactory;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CastUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.DataMatrixUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.ViewUtl;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.continous_runs.CountinousRunOnDeleteTextLongTouch;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.continous_runs.CountinousRunOnLongTouch;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;

import org.greenrobot.eventbus.Subscribe;

/**
 * <pre>
 * フィールドのパラメータ編集を行うためのパネルを、クラス化したもです。
 * </pre>
 *
 */
public class WidgetEditParams extends LinearLayout {

    /**
     * Log tag taken from the class's simple name; the nested OwnEvents event also logs under it.
     */
    static final String TAG = WidgetEditParams.class.getSimpleName();

    /**
     * Set only by init (to the activity); the constructor leaves it null.
     */
    Context context;
    Activity act;
    /**
     * Must be non-null before isSelectedFieldOk or any listener runs, so every path here assumes
     * init has already been called.
     */
    FileEditorViewModel viewModel;

    /**
     * Created when the view is constructed, so its Runnables run on that thread's looper; only the
     * debounced pin move is posted through it.
     */
    Handler handler = new Handler();

    /**
     * Stays null until initControls finds it through the activity; the subscribers and the pin
     * Runnable dereference it, so events must not arrive before init.
     */
    RelativeLayout paramsEditorBox = null;
    /**
     * Cache of the panel's controls keyed by resource id, filled once in initControls; an id left
     * out of the ids array returns null from get and makes the casts below fail.
     */
    SparseArray<View> controlls = new SparseArray<View>();

    /**
     * 矢印ボタンがクリックされた時の変更量を指定するためのメンバです。
     * <p/>
     * 上下左右の移動量を決めます。
     */
    Float moveDiffPos = 0.1f;

    /**
     * 矢印ボタンがクリックされた時の変更量を指定するためのメンバです。
     * <p/>
     * 幅、高さ、半径等の変更量を指定します。
     */
    Float moveDiffOther = 0.2f;

    /**
     * 矢印ボタンがクリックされた時の変更量を指定するためのメンバです。
     * <p/>
     * ピッチの変更量を指定します。
     */
    Float moveDiffPitch = 0.1f;

    /**
     * 矢印ボタンがクリックされた時の変更量を指定するためのメンバです。
     * <p/>
     * テキスト幅の変更量を指定します。
     */
    Float moveDiffTextWidth = 1f;

    /**
     * 矢印ボタンがクリックされた時の変更量を指定するためのメンバです。
     * <p/>
     * 角度の変更量を指定します。
     */
    Float moveDiffAngle = 2f;

    /**
     * Maps each arrow button id to the text box it steps and a signed step size;
     * CountinousRunOnArrowLongTouch looks its own button id up here on every repeat.
     */
    SparseArray<ArrowIncrement> arrowIncrementSettings = new SparseArray<ArrowIncrement>();

    /**
     * Keeps the long-touch handlers created in initArrowButtons; it is cleared before being
     * refilled.
     */
    private ArrayList<CountinousRunOnLongTouch> arrowLongTouches = new ArrayList<CountinousRunOnLongTouch>();

    /*
    privates
     */

    private Runnable movePinToSelectedField = new Runnable() {
        @Override
        public void run() {
            // The move is skipped unless a field with params is selected, the panel is visible and
            // the pin toggle is checked; unchecking the toggle therefore cancels a move that is
            // already scheduled, because the toggle is rechecked when the Runnable fires.
            if (!isSelectedFieldOk() || paramsEditorBox.getVisibility() != VISIBLE ||
                    !((ToggleButton) controlls.get(R.id.btn_param_pin_move)).isChecked()) {
                Log.d(TAG, "ピン移動は行わない");
                return;
            }
            try {
                // The pin target is the outer rect's left-top plus the vector to the base point;
                // for example left 10, top 5 and vector (2, 3) move the pin to (12, 8).
                RectC rc = viewModel.getSelectedMBField().getMbParams().getOuterRect();
                PointF cp = rc.getVectorLeftTopToBasePoint();
                float x = rc.left + cp.x;
                float y = rc.top + cp.y;
                Log.d(TAG, String.format("ピン移動を行う : → (%f,%f)", x, y));
                MBCmdWFactory.movePinTo(x, y);
            } catch (NullPointerException e) {
                return;
            } catch (MBTimeOutException e) {
                // A timeout from the move command is handed to the view model instead of being
                // thrown on the handler thread.
                viewModel.postExceptionHasDetected(e);
            }
        }
    };

    /**
     * Public entry point and the required first call; the activity serves as both context and the
     * source for findViewById of views outside this layout.
     */
    public void init(Activity act, FileEditorViewModel viewModel) {
        this.act = act;
        this.context = act;
        this.viewModel = viewModel;

        initControls();
    }

    /**
     * <pre>
     * 属性パネル上の各コントロールを有効化します。
     * 高度なレベルで編集が行えるように Admin は全て、それ以外は一部限定の編集しか出来ないようにします。
     * </pre>
     */
    private void initControls() {

        // Looked up through the activity, while the controls below are looked up inside this
        // LinearLayout, so the box may sit outside the panel's own subtree.
        paramsEditorBox = (RelativeLayout) act.findViewById(R.id.widgetEditParamsBox);

        Log.d(TAG, String.valueOf(R.id.widgetEditParamsBox));
        Log.d(TAG, act.findViewById(R.id.paramEditorCloseButton).toString());

        // Posts the same close event that eventSubscriberClosePropertyEditorRequired handles, so
        // closing goes through the bus and is not done directly.
        act.findViewById(R.id.paramEditorCloseButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.getEventBus().post(
                        new FileEditorViewModel.EventNames.ClosePropertyEditorRequired());
            }
        });

        // Only posts the request; clearing the field is handled by whatever subscribes to
        // ClearSelectedFieldRequired.
        act.findViewById(R.id.paramEditorClearField).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.getEventBus().post(
                        new FileEditorViewModel.EventNames.ClearSelectedFieldRequired());
            }
        });

        // Every control the panel reads or writes must be listed here, because later code reaches
        // controls only through controlls.get.
        final int[] ids = {
                /*------*/ R.id.spinner_param_force,
                /*------*/ R.id.spinner_param_speed, R.id.btn_param_pin_move,
                /*------*/ R.id.text_param_font, R.id.tbox_param_text, R.id.btnClearTextOfTbox,
                /*------*/ R.id.spinner_param_dimension, R.id.tbox_param_x, R.id.tbox_param_y,
                /*------*/ R.id.tbox_param_sx, R.id.tbox_param_sy,
                /*------*/ R.id.tbox_param_ex, R.id.tbox_param_ey,
                /*------*/ R.id.tbox_param_cx, R.id.tbox_param_cy,
                /*------*/ R.id.btn_param_move_left, R.id.btn_param_move_up,
                /*------*/ R.id.btn_param_move_right, R.id.btn_param_move_down,
                /*------*/ R.id.tbox_param_height,
                /*------*/ R.id.btn_param_height_up, R.id.btn_param_height_down,
                /*------*/ R.id.tbox_param_text_height,
                /*------*/ R.id.btn_param_text_height_up, R.id.btn_param_text_height_down,
                /*------*/ R.id.tbox_param_width,
                /*------*/ R.id.btn_param_width_up, R.id.btn_param_width_down,
                /*------*/ R.id.tbox_param_text_width,
                /*------*/ R.id.btn_param_text_width_up, R.id.btn_param_text_width_down,
                /*------*/ R.id.tbox_param_pitch,
                /*------*/ R.id.btn_param_pitch_up, R.id.btn_param_pitch_down,
                /*------*/ R.id.tbox_param_angle,
                /*------*/ R.id.btn_param_angle_up, R.id.btn_param_angle_down,
                /*------*/ R.id.tbox_param_radius,
                /*------*/ R.id.btn_param_radius_up, R.id.btn_param_radius_down,
                /*------*/ R.id.spinner_param_barcode_type, R.id.spinner_param_arc_text_type,
                /*------*/ R.id.btn_param_pivot_up, R.id.btn_param_pivot_down};

        /**
         * 一度だけ、R.id を使って、コントロールに関連付けします。
         * 以降は、id をキーにしてコントロールにアクセスできます。
         */
        for (int id : ids) {
            // findViewById is called on this view, so each id must be inside the panel's layout or
            // null is cached.
            controlls.put(id, findViewById(id));
        }

        // コントロールにEnterキーが押された時の処理を登録します。

        for (int i = 0; i < controlls.size(); i++) {
            // The cast throws for spinners, buttons and text views; the empty catch skips them, so
            // only EditText controls get an Enter handler.
            View control = controlls.valueAt(i);
            try {
                final EditText edit = (EditText) control;

                // Non-admins get the Enter handler only on the text box; the other numeric boxes
                // are left without a commit path from the keyboard.
                if (!Glb.I().isAdmin() && !(edit.getId() == R.id.tbox_param_text))
                    continue;

                ViewUtl.focusOnlyTouch(edit);

                // Only Enter on key-down commits: focus is cleared, the box is committed, the
                // keyboard is hidden and the event is consumed; any other key returns false so
                // normal typing continues.
                control.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if ((event.getAction() != KeyEvent.ACTION_DOWN) || (keyCode != KeyEvent.KEYCODE_ENTER))
                            return false;
                        ViewUtl.clearAllFocus(controlls);
                        commitTextChanged((EditText) v);
                        ViewUtl.hideSoftwareKeyboard(edit);
                        return true;
                    }
                });
            } catch (Exception e) {
            }
        }

        ((ToggleButton) controlls.get(R.id.btn_param_pin_move))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking schedules a pin move; unchecking schedules nothing, and the
                        // pending Runnable aborts on its own toggle check.
                        if (isChecked) registerMovePinToSelectedField();
                    }
                });

        // The force spinner lists "0" to "99", so a position equals its value; the value is parsed
        // back from the item text, not taken from the position.
        final Spinner spinForce = (Spinner) controlls.get(R.id.spinner_param_force);
        List<String> listForceValues = new ArrayList<String>();
        for (int i = 0; i < 100; i++) listForceValues.add(Integer.toString(i));
        // スピナーにリスト項目を割り当てます。
        String[] forceValues = listForceValues.toArray(new String[listForceValues.size()]);
        ArrayAdapter<String> forceAdapter = new ArrayAdapter<String>(context,
                R.layout.ctrl_spinner_item_small_center, forceValues);
        forceAdapter.setDropDownViewResource(R.layout.ctrl_spinner_dropdown_item_center);
        spinForce.setAdapter(forceAdapter);
        spinForce.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any exception from parsing or setting force is swallowed, so a bad value
                    // simply leaves the params unchanged.
                    if (!isSelectedFieldOk()) return;
                    viewModel.getSelectedMBField().getMbParams().setForceWithSpinnerValue(CastUtl.ParseInt(spinForce.getSelectedItem().toString()));
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Speed starts at "1", so position and value differ by one: position 0 is "1", position 98
        // is "99".
        final Spinner spinSpeed = (Spinner) controlls.get(R.id.spinner_param_speed);
        List<String> listSpeedValues = new ArrayList<String>();
        for (int i = 1; i < 100; i++) listSpeedValues.add(Integer.toString(i));
        // スピナーにリスト項目を割り当てます。
        String[] speedValues = listSpeedValues.toArray(new String[listSpeedValues.size()]);
        ArrayAdapter<String> speedAdapter = new ArrayAdapter<String>(context,
                R.layout.ctrl_spinner_item_small_center, speedValues);
        speedAdapter.setDropDownViewResource(R.layout.ctrl_spinner_dropdown_item_center);
        spinSpeed.setAdapter(speedAdapter);
        spinSpeed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (!isSelectedFieldOk()) return;
                    viewModel.getSelectedMBField().getMbParams().setSpeedWithSpinnerValue(CastUtl.ParseInt(spinSpeed.getSelectedItem().toString()));
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Display labels come from barcode_type, but onItemSelected reads barcode_type_value at
        // the same position, so the two arrays must have matching order and length.
        final Spinner spinBarcodeType = (Spinner) controlls.get(R.id.spinner_param_barcode_type);
        String[] itemsBarcodeTypes = getResources().getStringArray(R.array.barcode_type);
        ArrayAdapter<String> adapterBarcodeType = new ArrayAdapter<String>(context,
                R.layout.ctrl_spinner_item_small_center, itemsBarcodeTypes);
        adapterBarcodeType.setDropDownViewResource(R.layout.ctrl_spinner_dropdown_item_center);
        spinBarcodeType.setAdapter(adapterBarcodeType);
        spinBarcodeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A negative position is ignored, and no field means nothing to convert.
                if (!isSelectedFieldOk() || position < 0) return;
                MBParams params = viewModel.getSelectedMBField().getMbParams();
                String[] codeValues = getResources().getStringArray(R.array.barcode_type_value);
                String codeValue = codeValues[(int) position];
                // Switching to dataMatrix converts only a field whose type is not already 6; the
                // text is first checked against a class that flags anything outside ASCII letters,
                // digits, space, the ranges ! to /, : to @, [ to ` and { to ~, plus ≠.
                if ("dataMatrix".equals(codeValue) && params.mbData.type != 6) {
                    Pattern regexDmtx = Pattern.compile("[^0-9a-zA-Z !-/:-@≠\\[-`{-~]");
                    Matcher matcherDmtx = regexDmtx.matcher(params.getTextDispString());
                    if (matcherDmtx.find()) {
                        // 利用不能文字があるため、元に戻します。
                        viewModel.getEventBus().post(new OwnEventNamesBase.ErrorHasDetected(
                                OwnBundles.genMsg(R.string.msg_invalid_field_2d_code_contains_unavailable_text)));
                        // On rejection the spinner is set back to qrCode, which re-enters this
                        // listener; if the field is still type 5, that branch's type check stops
                        // it, so the revert does not loop.
                        int index = Arrays.binarySearch(
                                getResources().getStringArray(R.array.barcode_type_value), "qrCode");
                        spinBarcodeType.setSelection(index);
                    } else {
                        Log.d(TAG, "QRコードからデータマトリクスへ変換");
                        // The text passed, so the selected field is converted to type 6, the type
                        // the dataMatrix value stands for here.
                        viewModel.convertSelectedField(6);
                    }
                } else if ("qrCode".equals(codeValue) && params.mbData.type != 5) {
                    // QR conversion allows only digits, upper-case letters, space and $ % * + - .
                    // / :; for example "AB 12" passes and "ab" is rejected because of the
                    // lower-case letters.
                    Pattern regexQR = Pattern.compile("[^0-9A-Z \\$\\%\\*\\+\\-\\.\\/\\:]");
                    Matcher matcherQR = regexQR.matcher(params.getTextDispString());
                    if (matcherQR.find()) {
                        // 利用不能文字があるため、元に戻します。
                        viewModel.getEventBus().post(new OwnEventNamesBase.ErrorHasDetected(
                                OwnBundles.genMsg(R.string.msg_invalid_field_qr_code_contains_unavailable_text)));
                        int index = Arrays.binarySearch(
                                getResources().getStringArray(R.array.barcode_type_value), "dataMatrix");
                        spinBarcodeType.setSelection(index);
                    } else {
                        Log.d(TAG, "データマトリクスからQRコードへ変換");
                        viewModel.convertSelectedField(5);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Dimension labels are parsed as integers, so every entry of kinds_of_param_dimension must
        // be numeric text.
        final Spinner spinDimension = (Spinner) controlls.get(R.id.spinner_param_dimension);
        final String[] dimensionValues = getResources().getStringArray(R.array.kinds_of_param_dimension);
        ArrayAdapter<String> adapterDimension = new ArrayAdapter<String>(context,
                R.layout.ctrl_spinner_item_small_center, dimensionValues);
        adapterDimension.setDropDownViewResource(R.layout.ctrl_spinner_dropdown_item_center);
        spinDimension.setAdapter(adapterDimension);
        spinDimension.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    int item;
                    if (!isSelectedFieldOk()) return;
                    item = CastUtl.ParseInt(spinDimension.getSelectedItem().toString());
                    MBParams params = viewModel.getSelectedMBField().getMbParams();
                    // A dimension too small for the current text is refused: an error is posted
                    // and the spinner is moved to the minimum the text needs, which re-enters this
                    // listener with that value.
                    if (DataMatrixUtl.isAvailable(item, params.getTextDispString())) {
                        params.setDimension(item);
                    } else {
                        viewModel.getEventBus().post(new OwnEventNamesBase.ErrorHasDetected(
                                OwnBundles.genMsg(R.string.msg_dimension_is_too_small)));
                        setDimensionToSpinner(String.valueOf(
                                DataMatrixUtl.getMinimumRequiredDimension(params.getTextDispString())));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Like the barcode spinner, labels and the arc_text_type_value lookup share positions.
        final Spinner spinArcTextType = (Spinner) controlls.get(R.id.spinner_param_arc_text_type);
        String[] itemsArcTextType = getResources().getStringArray(R.array.arc_text_type);
        ArrayAdapter<String> adapterArcTextType = new ArrayAdapter<String>(context,
                R.layout.ctrl_spinner_item_small_center, itemsArcTextType);
        adapterArcTextType.setDropDownViewResource(R.layout.ctrl_spinner_dropdown_item_center);
        spinArcTextType.setAdapter(adapterArcTextType);
        spinArcTextType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isSelectedFieldOk() || position < 0) return;
                MBParams params = viewModel.getSelectedMBField().getMbParams();
                String[] arcTextTypeValues = getResources().getStringArray(R.array.arc_text_type_value);
                String arcTextTypeValue = arcTextTypeValues[(int) position];
                // outerArc converts to type 1 and innerArc to type 2, each only when the field is
                // not already that type.
                if ("outerArc".equals(arcTextTypeValue) && params.mbData.type != 1) {
                    Log.d(TAG, "内円弧から外円弧へ変換");
                    viewModel.convertSelectedField(1);
                    // The refresh is posted to run after this callback returns, so the controls
                    // are reread from the converted field's params.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            resetParamValuesToControllsWithSelectedField();
                        }
                    });
                } else if ("innerArc".equals(arcTextTypeValue) && params.mbData.type != 2) {
                    Log.d(TAG, "外円弧から内円弧へ変換");
                    viewModel.convertSelectedField(2);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            resetParamValuesToControllsWithSelectedField();
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Called after controlls is filled, since the pivot handlers read their buttons from it.
        initArrowButtons();

        // Operators get every cached control made non-clickable and non-focusable; the listeners
        // attached above stay in place but taps no longer reach them.
        if (Glb.I().isOperator()) {
            for (int i = 0; i < controlls.size(); i++) {
                View control = controlls.valueAt(i);
                control.setClickable(false);
                control.setFocusable(false);
            }
        }

        // The fixed cast assumes tbox_param_text is an EditText in this layout.
        EditText text = ((EditText) controlls.get(R.id.tbox_param_text));

        Log.d(TAG, "テキストの入力文字数を制限します。");

        // The length limit is 80 characters for types 6 and 5, 50 otherwise. Init normally runs
        // with no field selected, so resetParamValuesToControllsWithSelectedField sets it again
        // for each selected field.
        if (isSelectedFieldOk()) {
            if (viewModel.getSelectedMBField().isFieldType(6) ||
                    viewModel.getSelectedMBField().isFieldType(5)) {
                //
                // フィールドがDataMatrix、QRコードの場合は、80文字まで入力できるようにします。
                //
                Log.d(TAG, viewModel.getSelectedMBField().getFieldType() + "のため、80文字制限とします。");
                text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
            } else {
                // その他のフィールドは50文字とします。
                Log.d(TAG, viewModel.getSelectedMBField().getFieldType() + "のため、50文字制限とします。");
                text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            }
        }

        // The clear button is wired with the text box and a Runnable that commits the box, so
        // deletions from the button also reach the params.
        new CountinousRunOnDeleteTextLongTouch(
                controlls.get(R.id.btnClearTextOfTbox),
                (EditText) controlls.get(R.id.tbox_param_text),
                new Runnable() {
                    @Override
                    public void run() {
                        commitTextChanged((EditText) controlls.get(R.id.tbox_param_text));
                    }
                });

        // Both onTextChanged and afterTextChanged commit, so one keystroke calls commitTextChanged
        // twice. Programmatic setText from a refresh also fires it, but then the box equals
        // params.mbData.text and the text case returns early.
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                commitTextChanged((EditText) controlls.get(R.id.tbox_param_text));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                commitTextChanged((EditText) controlls.get(R.id.tbox_param_text));
            }
        });
    }

    /**
     * <pre>
     * 属性編集パネルの矢印ボタンを、arrowIncrementSettings に設定した情報に基づいて、
     * 長押しにも対応した矢印ボタンを動かすことができるようにします。
     * </pre>
     */
    private void initArrowButtons() {
        // Each entry pairs a button with a box and a signed step; left and up subtract moveDiffPos
        // (0.1) from x and y, right and down add it.
        arrowIncrementSettings.put(R.id.btn_param_move_left, new ArrowIncrement(R.id.tbox_param_x, -1 * moveDiffPos));
        arrowIncrementSettings.put(R.id.btn_param_move_up, new ArrowIncrement(R.id.tbox_param_y, -1 * moveDiffPos));
        arrowIncrementSettings.put(R.id.btn_param_move_right, new ArrowIncrement(R.id.tbox_param_x, moveDiffPos));
        arrowIncrementSettings.put(R.id.btn_param_move_down, new ArrowIncrement(R.id.tbox_param_y, moveDiffPos));

        // Height, text height, width and radius step by moveDiffOther (0.2), text width by 1,
        // pitch by 0.1 and angle by 2.
        arrowIncrementSettings.put(R.id.btn_param_height_up, new ArrowIncrement(R.id.tbox_param_height, moveDiffOther));
        arrowIncrementSettings.put(R.id.btn_param_height_down, new ArrowIncrement(R.id.tbox_param_height, -1 * moveDiffOther));
        arrowIncrementSettings.put(R.id.btn_param_text_height_up, new ArrowIncrement(R.id.tbox_param_text_height, moveDiffOther));
        arrowIncrementSettings.put(R.id.btn_param_text_height_down, new ArrowIncrement(R.id.tbox_param_text_height, -1 * moveDiffOther));
        arrowIncrementSettings.put(R.id.btn_param_width_up, new ArrowIncrement(R.id.tbox_param_width, moveDiffOther));
        arrowIncrementSettings.put(R.id.btn_param_width_down, new ArrowIncrement(R.id.tbox_param_width, -1 * moveDiffOther));
        arrowIncrementSettings.put(R.id.btn_param_text_width_up, new ArrowIncrement(R.id.tbox_param_text_width, moveDiffTextWidth));
        arrowIncrementSettings.put(R.id.btn_param_text_width_down, new ArrowIncrement(R.id.tbox_param_text_width, -1 * moveDiffTextWidth));
        arrowIncrementSettings.put(R.id.btn_param_pitch_up, new ArrowIncrement(R.id.tbox_param_pitch, moveDiffPitch));
        arrowIncrementSettings.put(R.id.btn_param_pitch_down, new ArrowIncrement(R.id.tbox_param_pitch, -1 * moveDiffPitch));
        arrowIncrementSettings.put(R.id.btn_param_angle_up, new ArrowIncrement(R.id.tbox_param_angle, moveDiffAngle));
        arrowIncrementSettings.put(R.id.btn_param_angle_down, new ArrowIncrement(R.id.tbox_param_angle, -1 * moveDiffAngle));
        arrowIncrementSettings.put(R.id.btn_param_radius_up, new ArrowIncrement(R.id.tbox_param_radius, moveDiffOther));
        arrowIncrementSettings.put(R.id.btn_param_radius_down, new ArrowIncrement(R.id.tbox_param_radius, -1 * moveDiffOther));

        // Clearing first keeps handlers from piling up if this method runs more than once.
        arrowLongTouches.clear();

        // Arrow handlers are created only for admins; the role check is repeated for each of the
        // mapped buttons.
        for (int i = 0; i < arrowIncrementSettings.size(); i++) {
            if (Glb.I().isAdmin()) {
                Button arrowButton = (Button) findViewById(arrowIncrementSettings.keyAt(i));
                arrowLongTouches.add(new CountinousRunOnArrowLongTouch(arrowButton));
            }
        }

        // The two pivot buttons get handlers for every role, unlike the mapped arrows.
        arrowLongTouches.add(new CountinousRunOnPivotArrowLongTouch(
                (Button) controlls.get(R.id.btn_param_pivot_up)));
        arrowLongTouches.add(new CountinousRunOnPivotArrowLongTouch(
                (Button) controlls.get(R.id.btn_param_pivot_down)));
    }

    /**
     * <pre>
     * 引数がテキストボックスの場合、テキストボックスの変更を通知します。
     * 変更された新しい値は、選択フィールドのパラメータに、利用可能な値の場合のみ適用されます。
     * 利用可能な値であるかどうかは、フィールドのタイプに依存します。
     * </pre>
     *
     * @param text テキストが変化したテキストボックス
     */
    private void commitTextChanged(EditText text) {

        // Without a selected field that has params, edits are dropped and the box keeps its text.
        if (!isSelectedFieldOk()) return;

        MBParams params = viewModel.getSelectedMBField().getMbParams();

        String editText = text.getText().toString();
        // Numeric cases treat a null editFloat as nothing to apply; the text case ignores it.
        Float editFloat = CastUtl.ParseFloat(editText);

        switch (text.getId()) {
            case R.id.tbox_param_text:
                // nullToEmpty makes a null field text equal to an empty box, so clearing an
                // already empty field does nothing.
                if (Strings.nullToEmpty(params.mbData.text).equals(editText))
                    break;
                switch (params.mbData.type) {
                    case 5:
                        // The edited text is placed in mbData.text only while it is checked, and
                        // both branches restore the backup before calling setText, so the params
                        // change only through setText.
                        String backup = params.mbData.text;
                        params.mbData.text = editText;
                        Pattern regexQR = Pattern.compile("[^0-9A-Z \\$\\%\\*\\+\\-\\.\\/\\:]");
                        Matcher matcherQR = regexQR.matcher(editText);
                        if (matcherQR.find()) {
                            // 利用不能文字があるため、元に戻します。
                            viewModel.getEventBus().post(new OwnEventNamesBase.ErrorHasDetected(
                                    OwnBundles.genMsg(R.string.msg_invalid_field_qr_code_contains_unavailable_text)));
                            params.mbData.text = backup;
                            // Rejected text is written back into the box; this refires the text
                            // watcher, which then finds the box equal to mbData.text and stops.
                            text.setText(backup);
                        } else {
                            params.mbData.text = backup;
                            params.setText(editText);
                        }
                        break;


                    case 6:
                        backup = params.mbData.text;
                        params.mbData.text = editText;
                        Pattern regexDmtx = Pattern.compile("[^0-9a-zA-Z !-/:-@≠\\[-`{-~]");
                        // Unlike the type 5 case, this check reads getTextDispString while the
                        // edited text is held in mbData.text.
                        Matcher matcherDmtx = regexDmtx.matcher(params.getTextDispString());
                        if (matcherDmtx.find()) {
                            // 利用不能文字があるため、元に戻します。
                            viewModel.getEventBus().post(new OwnEventNamesBase.ErrorHasDetected(
                                    OwnBundles.genMsg(R.string.msg_invalid_field_2d_code_contains_unavailable_text)));
                            params.mbData.text = backup;
                            text.setText(backup);
                        } else {
                            params.mbData.text = backup;
                            params.setText(editText);
                        }
                        // After a type 6 edit, a dimension too small for the new text is raised to
                        // the minimum the text needs.
                        if (!DataMatrixUtl.isAvailable(params.getDimension(), params.getTextDispString()))
                            params.setDimension(DataMatrixUtl.getMinimumRequiredDimension(params.getTextDispString()));
                        break;

                    default:
                        params.setText(editText);
                        break;
                }
                break;
            case R.id.tbox_param_x:
                // X is kept to one decimal: 12.345 becomes round(123.45) = 123, then 123 / 10 =
                // 12.3. Y, just below, is applied without rounding.
                if (editFloat == null || params.getBaseX() == editFloat) break;
                double d = editFloat.floatValue();
                params.setBaseX(Math.round(d * 10) / 10F);
                break;
            case R.id.tbox_param_y:
                if (editFloat != null && params.getBaseY() != editFloat)
                    params.setBaseY(editFloat);
                break;

            // Start-point edits post ParamPositionChanged so the pin follows; a ClassCastException
            // means params is not an MBParamsLine and the edit is dropped.
            case R.id.tbox_param_sx:
                try {
                    if (editFloat == null) break;
                    ((MBParamsLine) params).setStartPointX(editFloat);
                    viewModel.getEventBus().post(new OwnEvents.ParamPositionChanged());
                } catch (ClassCastException e) {
                }
                break;
            case R.id.tbox_param_sy:
                try {
                    if (editFloat != null) {
                        ((MBParamsLine) params).setStartPointY(editFloat);
                        viewModel.getEventBus().post(new OwnEvents.ParamPositionChanged());
                    }
                } catch (ClassCastException e) {
                }
                break;
            // End and control points are set without posting ParamPositionChanged, so they do not
            // trigger a pin move.
            case R.id.tbox_param_ex:
                try {
                    if (editFloat != null) ((MBParamsLine) params).setEndPointX(editFloat);
                } catch (ClassCastException e) {
                }
                break;
            case R.id.tbox_param_ey:
                try {
                    if (editFloat != null) ((MBParamsLine) params).setEndPointY(editFloat);
                } catch (ClassCastException e) {
                }
                break;
            case R.id.tbox_param_cx:
                try {
                    if (editFloat != null) ((MBParamsLine) params).setCtrlPointX(editFloat);
                } catch (ClassCastException e) {
                }
                break;
            case R.id.tbox_param_cy:
                try {
                    if (editFloat == null) break;
                    ((MBParamsLine) params).setCtrlPointY(editFloat);
                } catch (ClassCastException e) {
                }
                break;

            // A negative height is not applied: only the box is set to "0", and since setText here
            // does not commit, the field keeps its old height. For example, an arrow taking 0.1
            // down by 0.2 leaves the height at 0.1.
            case R.id.tbox_param_height:
                if (editFloat == null || params.getHeight() == editFloat) break;
                if (editFloat >= 0) params.setHeight(editFloat);
                else text.setText("0");
                break;
            case R.id.tbox_param_text_height:
                if (editFloat == null || params.getTextHeight() == editFloat) break;
                if (editFloat >= 0) params.setTextHeight(editFloat);
                else text.setText("0");
                break;
            case R.id.tbox_param_width:
                if (editFloat != null && params.getWidth() != editFloat) {
                    if (editFloat >= 0) params.setWidth(editFloat);
                    else text.setText("0");
                }
                break;
            case R.id.tbox_param_text_width:
                if (editFloat == null || params.getTextWidth() == editFloat) break;
                if (editFloat >= 0) params.setTextWidth(editFloat);
                else text.setText("0");
                break;
            case R.id.tbox_param_pitch:
                // Pitch is compared against mbData.pitch directly instead of a getter.
                if (editFloat != null && params.mbData.pitch != editFloat.floatValue()) {
                    if (editFloat >= 0) params.setPitch(editFloat);
                    else text.setText("0");
                }
                break;
            case R.id.tbox_param_angle:
                if (editFloat != null && params.getAngle() != editFloat) {
                    // Angle is floored to whole degrees: 45.9 gives 45, and -3.2 gives -4.
                    params.setAngle((float) Math.floor(editFloat.floatValue()));
                }
                break;
            case R.id.tbox_param_radius:
                if (editFloat != null && params.getRadius() != editFloat) {
                    if (editFloat >= 0) params.setRadius(editFloat);
                    else text.setText("0");
                }
                break;
            default:
                // Reached only for an EditText that has no case above.
                Log.e(TAG, "unknown EditText が監視対象になっています。");
        }
    }

    /**
     * 現在選択されているフィールドのパラメータの値を、属性のコントロールに反映します。
     */
    private void resetParamValuesToControllsWithSelectedField() {

        // The refresh is skipped without a selected field that has params, so the controls keep
        // their last values.
        if (!isSelectedFieldOk()) return;

        String str;
        MBParams params = viewModel.getSelectedMBField().getMbParams();
        Spinner spinForce;
        Spinner spinSpeed;
        int pos;
        EditText box;

       /*
        力
        */
        spinForce = (Spinner) controlls.get(R.id.spinner_param_force);
        // The index is applied only when it falls inside the adapter, so an out-of-range force
        // leaves the spinner where it was.
        pos = params.getForceSpinnerIndex();
        if (pos >= 0 && pos <= spinForce.getAdapter().getCount() - 1) {
            spinForce.setSelection(pos);
        }

        /*
         速度
        */
        spinSpeed = (Spinner) controlls.get(R.id.spinner_param_speed);
        pos = params.getSpeedSpinnerIndex();
        if (pos >= 0 && pos <= spinSpeed.getAdapter().getCount() - 1) {
            spinSpeed.setSelection(pos);
        }

        setDimensionToSpinner(String.valueOf(params.getDimension()));

       /*
        フィールドの高さ
        */
        box = (EditText) controlls.get(R.id.tbox_param_height);
        // Each box is rewritten only when its formatted text differs, so a refresh does not
        // disturb a box that already shows the value.
        str = CastUtl.floatToString(params.getHeight(), 1);
        if (!box.getText().toString().equals(str)) {
            ViewUtl.setStringToTBox(box, str);
        }

       /*
        文字高さ
        */
        box = (EditText) controlls.get(R.id.tbox_param_text_height);
        str = CastUtl.floatToString(params.getTextHeight(), 1);
        if (!box.getText().toString().equals(str)) {
            ViewUtl.setStringToTBox(box, str);
        }

       /*
        フィールド幅
        */
        box = (EditText) controlls.get(R.id.tbox_param_width);
        str = CastUtl.floatToString(params.getWidth(), 1);
        if (!box.getText().toString().equals(str)) {
            ViewUtl.setStringToTBox(box, str);
        }

       /*
        文字幅
        */
        box = (EditText) controlls.get(R.id.tbox_param_text_width);
        // Text width is shown with no decimals, matching the zero digits getEffectiveDigit gives
        // its arrow steps.
        str = CastUtl.floatToString(params.getTextWidth(), 0);
        if (!box.getText().toString().equals(str)) {
            ViewUtl.setStringToTBox(box, str);
        }

       /*
        ピッチ
        */
        box = (EditText) controlls.get(R.id.tbox_param_pitch);
        str = CastUtl.floatToRoundedString(params.mbData.pitch, 1);
        if (!box.getText().toString().equals(str)) {
            ViewUtl.setStringToTBox(box, str);
        }

       /*
        フォント
        */
        ((TextView) controlls.get(R.id.text_param_font))
                .setText(Glb.I().getFontTypeName(params.mbData.prmFl));

       /*
        テキスト
        */
        box = (EditText) controlls.get(R.id.tbox_param_text);
        // The length limit is set again for each refreshed field: 80 characters for types 6 and 5,
        // 50 for all others.
        box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                params.mbData.type == 6 || params.mbData.type == 5 ? 80 : 50)});
        str = params.mbData.text;
        if (!box.getText().toString().equals(str))
            ViewUtl.setStringToTBox(box, params.mbData.text);


       /*
        ベースポイント X
        */
        box = (EditText) controlls.get(R.id.tbox_param_x);
        // A changed X or Y box also posts ParamPositionChanged, which schedules a pin move through
        // registerMovePinToSelectedField.
        str = CastUtl.floatToString(params.getBaseX(), 1);
        if (!box.getText().toString().equals(str)) {
            ViewUtl.setStringToTBox(box, str);
            Log.d(TAG, String.format("プロパティ変更 : x : %s → %s", str, box.getText()));
            viewModel.getEventBus().post(new OwnEvents.ParamPositionChanged());
        }

       /*
        ベースポイント Y
        */
        box = (EditText) controlls.get(R.id.tbox_param_y);
        str = CastUtl.floatToString(params.getBaseY(), 1);
        if (!box.getText().toString().equals(str)) {
            ViewUtl.setStringToTBox(box, str);
            Log.d(TAG, String.format("プロパティ変更 : y : %s → %s", str, box.getText()));
            viewModel.getEventBus().post(new OwnEvents.ParamPositionChanged());
        }

        /*
        始点の X  ,Y , 終点の X Y , 
        コントロールポイントX,Y 
        */
        if (params.mbData.type == 12) {
            MBParamsLine paramsL = (MBParamsLine) params;
            box = (EditText) controlls.get(R.id.tbox_param_sx);
            str = CastUtl.floatToString(params.getStartPoint().x, 1);
            if (!box.getText().toString().equals(str)) {
                ViewUtl.setStringToTBox(box, str);
                viewModel.getEventBus().post(new OwnEvents.ParamPositionChanged());
            }

            box = (EditText) controlls.get(R.id.tbox_param_sy);
            str = CastUtl.floatToString(params.getStartPoint().y, 1);
            if (!box.getText().toString().equals(str)) {
                ViewUtl.setStringToTBox(box, str);
                viewModel.getEventBus().post(new OwnEvents.ParamPositionChanged());
            }

            box = (EditText) controlls.get(R.id.tbox_param_ex);
            str = CastUtl.floatToString(params.getEndPoint().x, 1);
            if (!box.getText().toString().equals(str))
                ViewUtl.setStringToTBox(box, str);

            box = (EditText) controlls.get(R.id.tbox_param_ey);
            str = CastUtl.floatToString(params.getEndPoint().y, 1);
            if (!box.getText().toString().equals(str))
                ViewUtl.setStringToTBox(box, str);

            box = (EditText) controlls.get(R.id.tbox_param_cx);
            str = CastUtl.floatToString(paramsL.getControlPoint().x, 1);
            if (!box.getText().toString().equals(str)) ViewUtl.setStringToTBox(box, str);

            box = (EditText) controlls.get(R.id.tbox_param_cy);
            str = CastUtl.floatToString(paramsL.getControlPoint().y, 1);
            if (!box.getText().toString().equals(str)) ViewUtl.setStringToTBox(box, str);
        }

        /*
         角度
        */
        box = (EditText) controlls.get(R.id.tbox_param_angle);
        // Angle is shown as a whole number, consistent with the floor applied in
        // commitTextChanged.
        str = CastUtl.floatToString(params.getAngle(), 0);
        if (!box.getText().toString().equals(str))
            ViewUtl.setStringToTBox(box, str);

       /*
        半径
        */
        box = (EditText) controlls.get(R.id.tbox_param_radius);
        str = CastUtl.floatToString(params.getRadius(), 1);
        if (!box.getText().toString().equals(str))
            ViewUtl.setStringToTBox(box, str);

       /*
        バーコードタイプ
        */
        setBarcodeTypeToSpinner(params.mbData.type);

       /*
        円弧タイプ
        */
        setArcTextTypeToSpinner(params.mbData.type);
    }

    /**
     * 選択フィールドの dimension の値を、コントロールに反映します。
     *
     * @param dimension 選択フィールドの dimension です。
     */
    private void setDimensionToSpinner(String dimension) {
        // The dimension is looked up by its text in kinds_of_param_dimension.
        Spinner spin = (Spinner) controlls.get(R.id.spinner_param_dimension);
        int idx = Arrays.binarySearch(
                getResources().getStringArray(R.array.kinds_of_param_dimension), dimension);
        // "0" never selects an entry, and a value not found in the list leaves the spinner
        // unchanged.
        if (!dimension.equals("0") && idx >= 0) spin.setSelection(idx);
    }

    /**
     * 選択フィールドのタイプ（外円弧・内円弧）を、コントロールに反映します。
     *
     * @param type 選択フィールドのタイプです。
     */
    private void setArcTextTypeToSpinner(int type) {
        // Only types 1 and 2 are arc fields here; any other type leaves the arc spinner alone.
        int idx;
        switch (type) {
            case 1:
                idx = Arrays.asList(
                        getResources().getStringArray(R.array.arc_text_type_value)).indexOf("outerArc");
                break;
            case 2:
                idx = Arrays.asList(
                        getResources().getStringArray(R.array.arc_text_type_value)).indexOf("innerArc");
                break;
            default:
                return;
        }
        Spinner spin = (Spinner) controlls.get(R.id.spinner_param_arc_text_type);
        // Reselecting only when the position differs avoids firing the arc listener, which would
        // try to convert the field again.
        if (idx >= 0 && idx != spin.getSelectedItemPosition()) spin.setSelection(idx);
    }

    /**
     * 選択フィールドのタイプ（QR・DataMatrix）を、コントロールに反映します。
     *
     * @param type 選択フィールドのタイプです。
     */
    private void setBarcodeTypeToSpinner(int type) {
        // Only types 6 and 5 map to a barcode entry; all other types return without touching the
        // spinner.
        int idx;
        switch (type) {
            case 6:
                idx = Arrays.asList(
                        getResources().getStringArray(R.array.barcode_type_value)).indexOf("dataMatrix");
                break;
            case 5:
                idx = Arrays.asList(
                        getResources().getStringArray(R.array.barcode_type_value)).indexOf("qrCode");
                break;
            default:
                return;
        }
        Spinner spin = (Spinner) controlls.get(R.id.spinner_param_barcode_type);
        // As with the arc spinner, an unchanged position is not reselected, so the barcode
        // listener does not re-run its checks.
        if (idx >= 0 && idx != spin.getSelectedItemPosition()) spin.setSelection(idx);
    }

    /**
     * 選択フィールドの存在チェックを行います。
     * <p/>
     * 選択フィールドが選ばれていない場合は true は返しません。
     * <p/>
     * この処理の実行前には、viewModel != null を保証している必要があります。
     *
     * @return 選択フィールドが null 以外で、パラメータを持つ場合 true を返します。
     */
    public boolean isSelectedFieldOk() {

        // A field counts only if it is non-null and reports that it has params.
        MBField field = viewModel.getSelectedMBField();
        if (field == null || !field.hasMBParams()) return false;
        else return true;
    }

    /**
     * Debounces pin moves: any pending run is removed before a new one is posted 500 ms ahead, so
     * three calls 100 ms apart lead to one move 500 ms after the last call.
     */
    public void registerMovePinToSelectedField() {
        handler.removeCallbacks(movePinToSelectedField);
        handler.postDelayed(movePinToSelectedField, 500L);
    }

    @Subscribe
    public void eventSubscriberShowPropertyEditorRequired(
            FileEditorViewModel.EventNames.ShowPropertyEditorRequired msg) {
        Log.d(TAG, "[TEST] eventSubscriberShowPropertyEditorRequired");
        // The UI work is wrapped in a Runnable and handed to Glb.I().post, not done on the bus
        // thread.
        Glb.I().post(new Runnable() {
            @Override
            public void run() {
                // All controls are made non-focusable before the panel is shown, so no box takes
                // focus or raises the keyboard as it appears.
                ViewUtl.setControllFocusableAll(controlls, false);
                paramsEditorBox.setVisibility(View.VISIBLE);
                resetParamValuesToControllsWithSelectedField();
                ViewUtl.hideSoftwareKeyboard(paramsEditorBox);
            }
        });
    }

    @Subscribe
    public void eventSubscriberClosePropertyEditorRequired(FileEditorViewModel.EventNames.ClosePropertyEditorRequired msg) {
        // Hiding uses GONE, so the panel also gives up its layout space.
        Glb.I().post(new Runnable() {
            @Override
            public void run() {
                paramsEditorBox.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe
    public void eventSubscriberFieldUnselected(FileEditorViewModel.EventNames.FieldUnselected msg) {
        Glb.I().post(new Runnable() {
            @Override
            public void run() {
                // Besides closing the panel, unselecting unchecks the pin toggle, which also
                // cancels any pin move still pending.
                ViewUtl.hideSoftwareKeyboard(paramsEditorBox);
                viewModel.getEventBus().post(
                        new FileEditorViewModel.EventNames.ClosePropertyEditorRequired());
                ((ToggleButton) controlls.get(R.id.btn_param_pin_move)).setChecked(false);
            }
        });
    }

    @Subscribe
    public void eventSubscriberPropertyOfFieldUpdated(FileEditorViewModel.EventNames.PropertyOfFieldUpdated msg) {
        // The index is read from the message before posting, and the Runnable refreshes only if
        // that field is still the selected one, so updates to other fields are ignored.
        final int fieldIndex = msg.getMsg().getInt(FileEditorViewModel.BundleNames.FIELD_INDEX);
        Glb.I().post(new Runnable() {
            @Override
            public void run() {
                if (!viewModel.selectedFieldIs(fieldIndex)) return;
                resetParamValuesToControllsWithSelectedField();
            }
        });
    }

    @Subscribe
    public void eventSucscriberParamPositionChanged(OwnEvents.ParamPositionChanged msg) {
        // Each position change only restarts the 500 ms pin-move delay.
        registerMovePinToSelectedField();
    }

    /**
     * Gives the number of decimals used when arrow steps are written back: zero for angle and text
     * width, one for every other box.
     */
    private int getEffectiveDigit(int id) {
        switch (id) {
            case R.id.tbox_param_angle:
            case R.id.tbox_param_text_width:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Inflation constructor; it does no setup, so init must be called before the panel is used.
     */
    public WidgetEditParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Value pair kept in arrowIncrementSettings: the id of the box to step and the signed amount
     * to add.
     */
    private class ArrowIncrement {
        public int targetId;
        public Float diff;

        public ArrowIncrement(int _targetId, Float _diff) {
            targetId = _targetId;
            diff = _diff;
        }
    }

    private class CountinousRunOnArrowLongTouch extends CountinousRunOnLongTouch {

        public CountinousRunOnArrowLongTouch(Button _pressArea) {
            super(_pressArea);
        }

        /**
         * Each repeat parses the box, adds the step, rounds to getEffectiveDigit places, writes
         * the box and commits it; for example width "10.0" becomes "10.2", and angle "358" becomes
         * "360".
         */
        @Override
        public void exec() {
            // The pressed button's id must be a key of arrowIncrementSettings; only mapped buttons
            // are given this handler.
            ArrowIncrement settings = arrowIncrementSettings.get(pressArea.getId());
            EditText edit = (EditText) controlls.get(settings.targetId);
            Float oldValue = CastUtl.ParseFloat(edit.getText().toString());
            // Text that does not parse stops the step before focus is cleared or anything is
            // written.
            if (oldValue == null) return;
            ViewUtl.clearAllFocus(controlls);
            Float newValue = oldValue + settings.diff;
            edit.setText(CastUtl.floatToRoundedString(newValue, getEffectiveDigit(edit.getId())));
            commitTextChanged(edit);
        }
    }

    private class CountinousRunOnPivotArrowLongTouch extends CountinousRunOnLongTouch {

        public CountinousRunOnPivotArrowLongTouch(Button _pressArea) {
            super(_pressArea);
        }

        @Override
        public void exec() {
            // Pivot steps cast params to MBParamsCharacterArc and turn by plus or minus 1/360 on
            // each repeat.
            MBParams params = viewModel.getSelectedMBField().getMbParams();
            switch (pressArea.getId()) {
                case R.id.btn_param_pivot_up:
                    ((MBParamsCharacterArc) params).pivot(1 / (float) 360);
                    break;
                case R.id.btn_param_pivot_down:
                    ((MBParamsCharacterArc) params).pivot(-1 / (float) 360);
                    break;
            }
        }
    }

    /**
     * Private event type, so only this class posts and receives ParamPositionChanged; its
     * constructor logs each creation.
     */
    private static class OwnEvents {
        public static class ParamPositionChanged {
            public ParamPositionChanged() {
                Log.d(TAG, "[TEST] ParamPositionChanged");
            }
        }
    }

}
