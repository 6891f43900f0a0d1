/*
 * View model for a file editor screen that holds one MBFile and its MBField list, tracks the
 * selected field, and tracks a pending field (a copy or a template) that an add toggle has
 * prepared. Every change is reported by posting one of the EventNames classes on the inherited
 * eventBus, and the @Subscribe methods at the end react to some of those same events, for example
 * by copying the selected field's accessibility into paramsAccessibility. The toggle listeners
 * fill additionalMBField, and createAdditionalField then moves it into the file and selects it.
 * The settings methods load serial, calendar, machine model and MB mode through the Glb and
 * GlobalMBCommunication singletons, and they turn MBTimeOutException into an ExceptionTimedOut
 * event instead of letting it escape. Runnables passed in are handed to Glb.I().post after a
 * successful load.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.calendars.MBCalendar;
import jp.co.lordarel.sketchbook2.touch.business.entities.constants.MachineModel;
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnBundles;
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParams;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.ParamsAccessibility;
import jp.co.lordarel.sketchbook2.touch.business.entities.serials.MBSerialSetting;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdRFactory;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdWFactory;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBFieldFactory;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile;

import org.greenrobot.eventbus.Subscribe;

public class FileEditorViewModel extends ViewModelBase {
    public static final String TAG = FileEditorViewModel.class.getSimpleName();

    @SuppressWarnings("WeakerAccess")
    public static class BundleNames {
        /**
         * Keys are built once, when the class loads, by Glb.getUniqKey. The two machine model keys
         * carry the ids that updateMachineModel puts into the bundle of
         * SelectedMachineModelIsDeferentFromMB.
         */
        public static String MACHINE_MODEL_NUM_SELECTED = Glb.getUniqKey("MACHINE_MODEL_NUM_SELECTED");
        public static String MACHINE_MODEL_NUM_ON_MB = Glb.getUniqKey("MACHINE_MODEL_NUM_ON_MB");
        public static String FIELD_INDEX = Glb.getUniqKey("FIELD_INDEX");
    }

    /**
     * Subscribers tell these event types apart by class alone. Each constructor only logs, and
     * just two of the types carry a Bundle payload.
     */
    @SuppressWarnings("WeakerAccess")
    public static class EventNames extends OwnEventNamesBase {
        public static class NewMBFileWasSet {
            public NewMBFileWasSet() {
                Log.d(TAG, "[TEST] NewMBFileWasSet");
            }
        }
        public static class FieldSelected {
            public FieldSelected() {
                Log.d(TAG, "[TEST] FieldSelected");
            }
        }
        public static class FieldUnselected {
            public FieldUnselected() {
                Log.d(TAG, "[TEST] FieldUnselected");
            }
        }
        public static class AdditionalFieldSet {
            public AdditionalFieldSet() {
                Log.d(TAG, "[TEST] AdditionalFieldSet");
            }
        }
        public static class AdditionalFieldUnset {
            public AdditionalFieldUnset() {
                Log.d(TAG, "[TEST] AdditionalFieldUnset");
            }
        }
        public static class AdditionalFieldCreated {
            public AdditionalFieldCreated() {
                Log.d(TAG, "[TEST] AdditionalFieldCreated");
            }
        }
        public static class ClearSelectedFieldRequired {
            public ClearSelectedFieldRequired() {
                Log.d(TAG, "[TEST] ClearSelectedFieldRequired");
            }
        }
        public static class FieldHasBeenCleared {
            public FieldHasBeenCleared() {
                Log.d(TAG, "[TEST] FieldHasBeenCleared");
            }
        }
        public static class ClearAllFieldsRequired {
            public ClearAllFieldsRequired() {
                Log.d(TAG, "[TEST] ClearAllFieldsRequired");
            }
        }
        public static class AllFieldsHaveBeenCleared {
            public AllFieldsHaveBeenCleared() {
                Log.d(TAG, "[TEST] AllFieldsHaveBeenCleared");
            }
        }
        public static class ShowPropertyEditorRequired {
            public ShowPropertyEditorRequired()     { Log.d(TAG, "[TEST] ShowPropertyEditorRequired"); }
        }
        public static class ClosePropertyEditorRequired  {
            public ClosePropertyEditorRequired()   { Log.d(TAG, "[TEST] ClosePropertyEditorRequired"); }
        }

        /**
         * The bundle is read by eventSubscriberPropertyOfFieldUpdated under
         * MBParams.BundleNames.UPDATED_PARAM and OwnBundles.BUNDLE_VALUE.
         */
        public static class PropertyOfFieldUpdated {
            public PropertyOfFieldUpdated(Bundle bundle)   { this.msg = bundle; Log.d(TAG, "[TEST] PropertyOfFieldUpdated"); }
            Bundle msg;
            public Bundle getMsg() { return msg; }
        }
        public static class MachineModelNumUpdated {
            public MachineModelNumUpdated()     { Log.d(TAG, "[TEST] MachineModelNumUpdated"); }
        }
        /**
         * Carries the selected model id and the controller's model id under the BundleNames keys.
         * It logs under OwnBundles' base class name rather than TAG.
         */
        public static class SelectedMachineModelIsDeferentFromMB {
            public SelectedMachineModelIsDeferentFromMB(Bundle bundle)     { this.msg = bundle; Log.d(OwnEventNamesBase.class.getSimpleName(), "[TEST] SelectedMachineModelIsDeferentFromMB"); }
            Bundle msg;
            public Bundle getMsg() { return msg; }
        }
        public static class HaveToSelectMachineModel {
            public HaveToSelectMachineModel() { Log.d(TAG, "[TEST] HaveToSelectMachineModel"); }
        }

        public static class MotorParameterUpdated {
            public MotorParameterUpdated()     { Log.d(TAG, "[TEST] MotorParameterUpdated"); }
        }

        public static class ShowSerialSettingsRequired {
            public ShowSerialSettingsRequired() { Log.d(TAG, "[TEST] ShowSerialSettingsRequired"); }
        }
        public static class SerialSettingsUpdated {
            public SerialSettingsUpdated() { Log.d(TAG, "[TEST] SerialSettingsUpdated"); }
        }
        public static class ShowCalendarSettingsRequired {
            public ShowCalendarSettingsRequired() { Log.d(TAG, "[TEST] ShowCalendarSettingsRequired"); }
        }
        public static class CalendarSettingsUpdated {
            public CalendarSettingsUpdated() { Log.d(TAG, "[TEST] CalendarSettingsUpdated"); }
        }
    }

    // >>>>> View Binding
    public ObservableInt isAdmin = new ObservableInt(Glb.I().isAdmin() ? View.VISIBLE : View.GONE);
    /**
     * Like isAdmin above, it is evaluated once from Glb.I().isAdmin() when the view model is
     * constructed.
     */
    public ObservableBoolean isEnable = new ObservableBoolean(Glb.I().isAdmin());
    /**
     * Bound views read this object; the FieldSelected and FieldUnselected subscribers overwrite
     * its contents through fill rather than replacing the reference.
     */
    public ParamsAccessibility paramsAccessibility = new ParamsAccessibility();
    // paramsAccessibilityをデフォルト値に戻すのに使う
    private final ParamsAccessibility defaultAccessibility = new ParamsAccessibility();

    /**
     * Snapshot taken at construction; the methods below query GlobalMBCommunication.I().isOnline()
     * directly each time instead of reading this field.
     */
    public ObservableBoolean isOnline = new ObservableBoolean(GlobalMBCommunication.I().isOnline());

    /**
     * Written only by loadMBMode, inside a runnable handed to Glb.I().post.
     */
    public ObservableBoolean btnMBModeChecked = new ObservableBoolean(false);

    // フィールド追加ボタンの「選択」監視
    public ObservableBoolean btnCopyFieldChecked = new ObservableBoolean(false);
    public ObservableBoolean btnAddFieldTextNormalChecked = new ObservableBoolean(false);
    public ObservableBoolean btnAddFieldTextArcChecked = new ObservableBoolean(false);
    public ObservableBoolean btnAddFieldTextVerticalChecked = new ObservableBoolean(false);
    public ObservableBoolean btnAddFieldBarcodeChecked = new ObservableBoolean(false);
    public ObservableBoolean btnAddFieldQrCodeChecked = new ObservableBoolean(false);
    /**
     * toggleAddFieldChecks walks this array to keep at most one add button checked, so a new
     * add-button flag must be listed here to take part in that rule.
     */
    ObservableBoolean[] btnAddFieldChecks = {
            btnCopyFieldChecked,                    // コピー
            btnAddFieldTextNormalChecked,           // 追加：通常テキスト
            btnAddFieldTextArcChecked,              // 追加：円弧テキスト
            btnAddFieldTextVerticalChecked,         // 追加：縦書きテキスト
            btnAddFieldBarcodeChecked,              // 追加：バーコード
            btnAddFieldQrCodeChecked,               // 追加：QRコード
    };


    // <<<<< View Binding


    // 選択中のフィールド
    private MBField selectedMBField = null;

    /**
     * Holds a field built by a toggle listener; it is not part of mbFile until
     * createAdditionalField adds it.
     */
    protected MBField additionalMBField = null;   // フィールド追加時に使う
    /**
     * hasMBFile tests this for null because setMbFile accepts any reference, including null.
     */
    protected MBFile mbFile = new MBFile(0);

    // >>>>> Constructors
    public FileEditorViewModel(Context applicationContext) {
        // Only the MBFile created by the field initializer is wired to the bus here; setMbFile
        // assigns a new file without calling setEventBus.
        super(applicationContext);

        // ViewModelの更新通知を作成
        mbFile.setEventBus(eventBus);
    }
    // <<<<< Constructors


    // >>>>> Active Methods

    public void reloadSettings(Runnable runAfterReload) {

        // Serial and calendar settings load whether or not the controller is online. Online, the
        // SD card flag is reset before the file list is read, then the machine model and MB mode
        // follow, and only then is runAfterReload posted. Offline, HaveToSelectMachineModel is
        // posted and runAfterReload never runs. loadMBMode declares MBTimeOutException, while the
        // three load methods of this class catch their own; a timeout here skips every later step.
        try {
            // シリアル設定を取得
            loadSerialSettings(null);

            // カレンダー設定を取得
            loadCalendarSettings(null);

            if (GlobalMBCommunication.I().isOnline()) {
                // SDカードから読み込み済みのフラグをリセット
                MBCmdWFactory.setLoadedFromSDCardFlag(false);

                // ファイルリストを取得
                MBCmdRFactory.INSTANCE.loadMBFileInfos_fromSDCard();

                // 機種設定を読み込み
                loadMachineModelNoOnMB();

                // MBモードを読み込み
                loadMBMode();

                Glb.I().post(runAfterReload);
            } else {
                eventBus.post(new EventNames.HaveToSelectMachineModel());
            }

        } catch (MBTimeOutException e) {
            eventBus.post(new GlobalMBCommunication.EventNames.ExceptionTimedOut(OwnBundles.genException(e)));
        }
    }

    public MBFile getMbFile() {
        return mbFile;
    }

    public void setMbFile(MBFile mbFile) {
        // The comparison is by reference, so passing the current file does nothing and posts
        // nothing. Unselecting before the swap makes the FieldUnselected subscriber reset
        // accessibility while the old file is still current.
        if (mbFile != this.mbFile) {

            // フィールドの選択状態を解除
            unselectField();

            // 選択中フィールドをコピー元にしたAdditionalFieldがあれば削除
            clearAdditionalField();

            // 現在のMBFileをmbFileに変更
            this.mbFile = mbFile;

            // Activity等にnewMBFileが設定されたことを通知
            eventBus.post(new EventNames.NewMBFileWasSet());
        }
    }

    public boolean hasField() {
        // True only when a file is set and its isPresent reports content.
        return hasMBFile() && mbFile.isPresent();
    }

    public boolean hasMBFile() {
        return mbFile != null;
    }

    public void updateTextDisp() {
        if (hasField()) {
            for (MBField mbField : mbFile.mbFields) {
                mbField.getMbParams().updateTextDisp();
            }
        }
    }

    // <<<<< Active Methods


    // >>>>> Selecting Field
    public void setSelectedMBField(MBField mbField) {
        // A null argument means unselect. Selecting the already selected instance posts no event.
        // The assignment must come before the post because the FieldSelected subscriber reads
        // selectedMBField.
        if (mbField != null) {
            Log.d(TAG, "フィールドを選択状態に：" + mbField.getSectionName());
            if (!selectedFieldIs(mbField)) {
                selectedMBField = mbField;
                eventBus.post(new EventNames.FieldSelected());
            }
        } else {
            this.unselectField();
        }
    }

    // 選択されているフィールドの選択状態の解除
    public void unselectField() {
        // A no-op when nothing is selected, so callers may call it freely before changing the file
        // or fields.
        if (hasSelectedField()) {
            Log.d(TAG, "フィールドの選択状態を解除：" + selectedMBField.getSectionName());
            selectedMBField = null;
            eventBus.post(new EventNames.FieldUnselected());
        }
    }

    public MBField getSelectedMBField() {
        return selectedMBField;
    }

    public boolean hasSelectedField() {
        return selectedMBField != null;
    }

    public boolean hasNotSelectedField() {
        return !hasSelectedField();
    }

    public boolean selectedFieldIs(MBField mbField) {
        return mbField == selectedMBField;
    }

    /**
     * Matches on getFieldIndex rather than identity, and is false whenever nothing is selected.
     */
    public boolean selectedFieldIs(int index) {
        return hasSelectedField() && selectedMBField.getFieldIndex() == index;
    }

    // <<<<< Selecting Field


    // >>>>> Additional Field
    public MBField getAdditionalMBField() {
        return additionalMBField;
    }

    public boolean hasAdditionalField() {
        return additionalMBField != null;
    }

    /**
     * Passing null to toggleAddFieldChecks exempts no button, so every add toggle is unchecked.
     * AdditionalFieldUnset is posted only when a pending field actually existed.
     */
    protected void clearAdditionalField() {
        if (hasAdditionalField()) {
            Log.d(TAG, "追加対象フィールドをクリア");
            additionalMBField = null;
            toggleAddFieldChecks(false, null);

            eventBus.post(new EventNames.AdditionalFieldUnset());
        }
    }

    /**
     * setEventBus is called before the add so that later edits of the field post update events.
     * setSelectedMBField then posts FieldSelected for the new instance, and clearAdditionalField
     * drops the pending field and unchecks the buttons. When AdditionalFieldCreated arrives, its
     * subscriber's clearAdditionalField finds nothing left to clear.
     */
    public void createAdditionalField() {
        if (hasMBFile() && hasAdditionalField()) {
            Log.d(TAG, "フィールド追加");

            // 更新があればUpdated Eventを発行させるようにする
            additionalMBField.setEventBus(eventBus);

            mbFile.addMBField(additionalMBField);

            setSelectedMBField(additionalMBField);

            clearAdditionalField();

            eventBus.post(new EventNames.AdditionalFieldCreated());
        }
    }

    // >>>>> View Binding Listeners
    // >>>>> 項目選択・追加 で使う
    // ---------------------------
    // 項目選択
    public void btnCopyFieldCheckedChange(CompoundButton compoundButton, boolean toggleState) {
        Log.d(TAG, "[TEST] [Binding] btnCopyFieldCheckedChange " + toggleState);
        // The copy toggle is bound one way, so its state is kept here; toggleAddFieldChecks can
        // then uncheck it once the copy is placed or another add button is chosen.
        btnCopyFieldChecked.set(toggleState);
        // A copy is made only when a field is selected. If the toggle is switched on with no
        // selection, the flag stays true, no copy is built, and AdditionalFieldUnset is posted.
        // Switching off only posts the event; additionalMBField keeps whatever it held.
        if (toggleState && hasSelectedField()) {
            // Exempting the copy flag keeps it checked while any other checked add button is reset
            // to false.
            toggleAddFieldChecks(false, btnCopyFieldChecked);
            Log.d(TAG, "フィールドコピーモード");
            additionalMBField = MBFieldFactory.INSTANCE.createCopyOf(selectedMBField);

            eventBus.post(new EventNames.AdditionalFieldSet());
        } else {
            Log.d(TAG, "フィールドコピーモード解除");
            eventBus.post(new EventNames.AdditionalFieldUnset());
        }
    }

    // テキスト追加
    public void btnAddFieldTextNormalCheckedChange(View view, boolean toggleState) {
        Log.d(TAG, "[TEST] [Binding] btnAddFieldTextNormalCheckedChange " + toggleState);
        // This listener never writes btnAddFieldTextNormalChecked itself. toggleAddFieldChecks
        // leaves that flag untouched and resets the other five. Each switch-on replaces
        // additionalMBField with a fresh template, discarding any earlier pending field.
        if (toggleState) {
            toggleAddFieldChecks(false, btnAddFieldTextNormalChecked);
            Log.d(TAG, "ノーマルテキスト追加モード");
            additionalMBField = MBFieldFactory.INSTANCE.createTemplateText();

            eventBus.post(new EventNames.AdditionalFieldSet());
        } else {
            Log.d(TAG, "ノーマルテキスト追加モード解除");
            eventBus.post(new EventNames.AdditionalFieldUnset());
        }
    }
    public void btnAddFieldTextArcCheckedChange(View view, boolean toggleState) {
        Log.d(TAG, "[TEST] [Binding] btnAddFieldTextArcCheckedChange " + toggleState);
        // Same pattern as the normal text toggle, with an arc text template as the pending field.
        if (toggleState) {
            toggleAddFieldChecks(false, btnAddFieldTextArcChecked);
            Log.d(TAG, "円弧テキスト追加モード");
            additionalMBField = MBFieldFactory.INSTANCE.createTemplateTextArc();

            eventBus.post(new EventNames.AdditionalFieldSet());
        } else {
            Log.d(TAG, "円弧テキスト追加モード解除");
            eventBus.post(new EventNames.AdditionalFieldUnset());
        }
    }
    public void btnAddFieldTextVerticalCheckedChange(CompoundButton compoundButton, boolean toggleState) {
        Log.d(TAG, "[TEST] [Binding] btnAddFieldTextVerticalCheckedChange " + toggleState);
        // Same pattern again; this listener takes a CompoundButton, as the copy listener does, but
        // uses the argument for nothing.
        if (toggleState) {
            toggleAddFieldChecks(false, btnAddFieldTextVerticalChecked);
            Log.d(TAG, "縦書きテキスト追加モード");
            additionalMBField = MBFieldFactory.INSTANCE.createTemplateTextVertical();

            eventBus.post(new EventNames.AdditionalFieldSet());
        } else {
            Log.d(TAG, "縦書きテキスト追加モード解除");
            eventBus.post(new EventNames.AdditionalFieldUnset());
        }
    }

    // コード追加
    public void btnAddFieldBarcodeCheckedChange(View view, boolean toggleState) {
        Log.d(TAG, "[TEST] [Binding] btnAddFieldBarcodeCheckedChange " + toggleState);
        // Same pattern, with a barcode template; switching off leaves additionalMBField unchanged.
        if (toggleState) {
            toggleAddFieldChecks(false, btnAddFieldBarcodeChecked);
            Log.d(TAG, "バーコード追加モード");
            additionalMBField = MBFieldFactory.INSTANCE.createTemplateBarcode();

            eventBus.post(new EventNames.AdditionalFieldSet());
        } else {
            Log.d(TAG, "バーコード追加モード解除");
            eventBus.post(new EventNames.AdditionalFieldUnset());
        }
    }
    public void btnAddFieldQrCodeCheckedChange(View view, boolean toggleState) {
        Log.d(TAG, "[TEST] [Binding] btnAddFieldQrCodeCheckedChange " + toggleState);
        // Same pattern, with a QR code template; the exempt flag is btnAddFieldQrCodeChecked.
        if (toggleState) {
            toggleAddFieldChecks(false, btnAddFieldQrCodeChecked);
            Log.d(TAG, "QRコード追加モード");
            additionalMBField = MBFieldFactory.INSTANCE.createTemplateQrCode();

            eventBus.post(new EventNames.AdditionalFieldSet());
        } else {
            Log.d(TAG, "QRコード追加モード解除");
            eventBus.post(new EventNames.AdditionalFieldUnset());
        }
    }

    /**
     * 「項目選択・追加」ボタンの選択状態を更新
     *
     * @param toState                  変更後の「選択状態」。
     * @param ifGoingFromThisStateToOne 選択状態を変更しないボタン (null の場合はすべてのボタンが対象)。
     */
    protected void toggleAddFieldChecks(boolean toState, ObservableBoolean ifGoingFromThisStateToOne) {
        // 選択状態に出来るのは１つのみのため、ifGoingFromThisStateToOneに指定したボタン以外の状態をtoStateにそろえる
        for (ObservableBoolean btnAddFieldCheck : btnAddFieldChecks) {
            // A flag flips only when it differs from toState and is not the exempt one, and
            // flipping a value that differs from toState sets it to toState. Example with toState
            // false, exempt = arc, copy false, normal true, arc true: copy already equals false
            // and is skipped, normal flips to false, and arc is exempt and stays true.
            if (!(btnAddFieldCheck.get() == toState || btnAddFieldCheck == ifGoingFromThisStateToOne)) {
                btnAddFieldCheck.set(!btnAddFieldCheck.get());
            }
        }
    }

    /**
     * 選択中のフィールドを指定した種別のフィールドに変換
     *
     * @param code フィールド種別
     */
    public void convertSelectedField(int code) {
        // Nothing happens without a file or a selection, or when the selected field already has
        // type code. Because the factory returns a new instance, setSelectedMBField posts
        // FieldSelected, and the subscriber then applies the new field's accessibility.
        if (hasMBFile() && hasSelectedField() && selectedMBField.getMbParams().mbData.type != code) {

            MBField matchedMBField = MBFieldFactory.INSTANCE.createAnotherTypeOf(selectedMBField, code);
            mbFile.replaceMBField(selectedMBField, matchedMBField);
            setSelectedMBField(matchedMBField);
        }
    }

    public void clearAllField() {
        // Selection and pending field are dropped before the list is emptied, so the
        // FieldUnselected subscriber resets accessibility first. The extra toggle reset unchecks
        // the add buttons even when no pending field existed.
        if (hasMBFile()) {
            unselectField();
            clearAdditionalField();
            mbFile.mbFields.clear();

            toggleAddFieldChecks(false, null);

            eventBus.post(new EventNames.AllFieldsHaveBeenCleared());
        }
    }

    public void clearField(MBField mbField) {
        // indexOf and remove use equals, and remove drops the first matching element. Any current
        // selection is cleared, whether or not it is mbField.
        if (mbField != null && hasField()) {
            if (mbFile.mbFields.indexOf(mbField) >= 0) {

                unselectField();
                clearAdditionalField();
                mbFile.mbFields.remove(mbField);

                toggleAddFieldChecks(false, null);

                eventBus.post(new EventNames.FieldHasBeenCleared());
            }
        }
    }
    // <<<<< View Binding Listeners
    // <<<<< 項目選択・追加 で使う



    // >>>>> 設定値の変更
    // ---------------------------
    public void loadSettingsChangesWithMarking() {
        // シリアル設定をロード
        loadSerialSettings(null);

        // カレンダー設定をロード
        loadCalendarSettings(null);
    }

    /**
     * Runs the same steps as loadSettingsChangesWithMarking, serial then calendar, with no
     * follow-up runnable.
     */
    public void loadSettingsChangesWithFile() {
        // シリアル設定をロード
        loadSerialSettings(null);

        // カレンダー設定をロード
        loadCalendarSettings(null);
    }

    /**
     * SerialSettingsUpdated triggers both serial subscribers below, which recompute serial text
     * and display text for every field. On a timeout, neither that event nor runAfterLoad is
     * posted.
     */
    public void loadSerialSettings(Runnable runAfterLoad) {
        try {
            Glb.I().loadSerialSettings();
            eventBus.post(new EventNames.SerialSettingsUpdated());

            Glb.I().post(runAfterLoad);

        } catch (MBTimeOutException e) {
            eventBus.post(new GlobalMBCommunication.EventNames.ExceptionTimedOut(OwnBundles.genException(e)));
        }
    }

    public void loadCalendarSettings(Runnable runAfterLoad) {
        try {
            // A new MBCalendar replaces the old one on every call. Offline it stays unfilled, and
            // a timeout in initWithMBSettings also leaves the new, unfilled calendar in place.
            Glb.I().calendarSettings = new MBCalendar();
            if (GlobalMBCommunication.I().isOnline()) {
                Glb.I().calendarSettings.initWithMBSettings();
            }
            eventBus.post(new EventNames.CalendarSettingsUpdated());

            Glb.I().post(runAfterLoad);

        } catch (MBTimeOutException e) {
            eventBus.post(new GlobalMBCommunication.EventNames.ExceptionTimedOut(OwnBundles.genException(e)));
        }
    }
    public void btnCalendarSettingsClick(View view) {
        Log.d(TAG, "[TEST] [Binding] btnCalendarSettingsClick");
        // The settings dialogs need the controller, so offline the user gets an ErrorHasDetected
        // message instead.
        if (GlobalMBCommunication.I().isOnline()) {
            eventBus.post(new EventNames.ShowCalendarSettingsRequired());
        } else {
            eventBus.post(new OwnEventNamesBase.ErrorHasDetected(OwnBundles.genMsg(R.string.msg_now_offline_mode_change_online)));
        }
    }
    public void btnSerialSettingsClick(View view) {
        Log.d(TAG, "[TEST] [Binding] btnSerialSettingsClick");
        if (GlobalMBCommunication.I().isOnline()) {
            eventBus.post(new EventNames.ShowSerialSettingsRequired());
        } else {
            eventBus.post(new OwnEventNamesBase.ErrorHasDetected(OwnBundles.genMsg(R.string.msg_now_offline_mode_change_online)));
        }
    }


    // >>>>> 機種設定のボタン・ビュー
    // ---------------------------
    // メインコントローラからの機種番号を読み込み
    public void loadMachineModelNoOnMB() {
        String logTag = TAG + ".loadMachineModelNoOnMB";

        // Offline it returns with no event, so the listeners keep the model they already had.
        if (!GlobalMBCommunication.I().isOnline()) {
            Log.d(logTag, "オフラインモードのため中断");
            return;
        }

        // 機種設定をロード
        try {

            // Both update events are posted only when the manager reports a successful load; a
            // false result, which the log treats as a model number out of range, posts nothing.
            if (Glb.I().machineModelManager.loadModelFromController()) {
                eventBus.post(new EventNames.MachineModelNumUpdated());
                eventBus.post(new EventNames.MotorParameterUpdated());
            } else {
                Log.d(logTag, "MBの機種番号が適正範囲外のため中断");
            }

        } catch (MBTimeOutException e) {
            eventBus.post(new GlobalMBCommunication.EventNames.ExceptionTimedOut(OwnBundles.genException(e)));
        }
    }

    // 機種番号の更新
    // skipCheckConflictを立てることでMB内の設定値との比較を行わずに変更が出来る
    public void updateMachineModel(MachineModel selectedMachineModel, boolean skipCheckConflict) {

        String logTag = TAG + ".updateMachineModelNo";

        // Unless skipCheckConflict is set, the controller's model is read and compared by
        // reference. A mismatch posts SelectedMachineModelIsDeferentFromMB with both ids and
        // returns before anything is written, so the caller can call again with skipCheckConflict
        // true to force the choice. A null model from the controller bypasses the check.
        try {
            Log.d(logTag, "選択された機種番号：" + selectedMachineModel.toLabel());

            // MBとの機種設定に関する不整合をチェック
            if (!skipCheckConflict) {
                Log.d(logTag, "機種設定値が異なるか調査 ... スキップしない");

                MachineModel modelOnMB = MBCmdRFactory.INSTANCE.getMachineModel();
                // コントローラの機種番号の取得に失敗している場合はチェックせずに機種番号選択を通す
                if(modelOnMB != null) {
                    if (selectedMachineModel != modelOnMB) {

                        Log.d(logTag, String.format("機種設定の更新（新：%s, コントローラ：%s）", selectedMachineModel.toLabel(), modelOnMB.toLabel()));

                        Bundle bundle = new Bundle();
                        bundle.putInt(BundleNames.MACHINE_MODEL_NUM_SELECTED, selectedMachineModel.getId());
                        bundle.putInt(BundleNames.MACHINE_MODEL_NUM_ON_MB, modelOnMB.getId());

                        eventBus.post(new EventNames.SelectedMachineModelIsDeferentFromMB(bundle));
                        return;
                    }
                }
            } else {
                Log.d(logTag, "機種設定値が異なるか調査 ... スキップ");
            }

            // 選択された機種設定をMBコントローラに上書き
            if (GlobalMBCommunication.I().isOnline()) {

                Glb.I().machineModelManager.setModelToThisAndController(selectedMachineModel);
                Log.d(logTag, String.format("機種設定　書き込み完了：%s", selectedMachineModel.toLabel()));

            } else {

                Glb.I().machineModelManager.setModel(selectedMachineModel);
                Log.d(logTag, String.format("機種設定　オフラインモードのためMBへの書き込みをスキップ：%s", selectedMachineModel.toLabel()));
            }

            // 機種設定の更新をイベントとして発行
            eventBus.post(new EventNames.MachineModelNumUpdated());
            // モータパラメータの変更を伝える
            eventBus.post(new EventNames.MotorParameterUpdated());

        } catch (MBTimeOutException e) {
            eventBus.post(new GlobalMBCommunication.EventNames.ExceptionTimedOut(OwnBundles.genException(e)));
        }
    }
    // <<<<< 機種設定のボタン・ビュー


    public void loadMBMode() throws MBTimeOutException {
        final boolean isMBMode;
        // Offline, the mode is treated as off. The controller read happens on the calling thread,
        // and a timeout propagates to the caller, as reloadSettings expects.
        if (GlobalMBCommunication.I().isOnline()) {
            isMBMode = MBCmdRFactory.INSTANCE.isMBMode();
        } else {
            isMBMode = false;
        }

        // The observable is updated inside the runnable given to Glb.I().post, not directly on the
        // calling thread.
        Glb.I().post(new Runnable() {
            @Override
            public void run() {
                FileEditorViewModel.this.btnMBModeChecked.set(isMBMode);
            }
        });
    }

    public static void setVisibility(View view, int visibility) { view.setVisibility(visibility); }



    // >>>>> 設定値共有のイベント周り

    // フィールド選択したらそのパラメタのアクセス権限をViewModelにも伝える
    @Subscribe
    public void eventSubscriberFieldSelected(EventNames.FieldSelected msg) {
        // Assumes selectedMBField is non-null when the event is handled, which setSelectedMBField
        // ensures by assigning before it posts.
        Log.d(TAG, "[TEST] eventSubscriberFieldSelected");
        // フィールド選択時はそのフィールドのアクセス権限を適用する
        selectedMBField.getMbParams().accessibility.fill(paramsAccessibility);
    }

    @Subscribe
    public void eventSubscriberFieldUnselected(EventNames.FieldUnselected msg) {
        // defaultAccessibility is a fresh ParamsAccessibility that nothing in this class modifies,
        // so this restores the constructed defaults.
        Log.d(TAG, "[TEST] eventSubscriberFieldUnselected");
        // フィールド選択が解除されたらAccessibilityに規定値を適用する
        defaultAccessibility.fill(paramsAccessibility);
    }

    @Subscribe
    public void eventSubscriberAdditionalFieldCreated(EventNames.AdditionalFieldCreated msg) {
        // This handles the AdditionalFieldCreated event that createAdditionalField posts after it
        // has already cleared the pending field.
        Log.d(TAG, "[TEST] eventSubscriberAdditionalFieldCreated");
        // 追加対象フィールドをクリア（追加が終わったので新しくフィールドを追加させるために）
        clearAdditionalField();
    }

    // フィールドのテキストが更新されたらシリアル設定のカウンタに反映する
    @Subscribe
    public void eventSubscriberPropertyOfFieldUpdated(EventNames.PropertyOfFieldUpdated msg) {
        Log.d(TAG, "[TEST] eventSubscriberPropertyOfFieldUpdated");
        // Nothing is done until serial settings exist. Only updates whose UPDATED_PARAM is the
        // text parameter are forwarded, and each serial setting receives the new text from
        // BUNDLE_VALUE to update its counter.
        if (Glb.I().serialSettings != null) {
            // テキストが更新されたらシリアルカウンタにその変更を通知する
            if (msg.getMsg().getString(MBParams.BundleNames.UPDATED_PARAM) == MBParams.ParamNames.TEXT) {
                Log.d(TAG, "テキストが更新された");
                // 各シリアル設定のカウンタにテキストが更新されたことを通知
                for (MBSerialSetting ss : Glb.I().serialSettings) {
                    // テキストが更新されたので、カウンタを更新する
                    ss.updateCounterWithText(msg.getMsg().getString(OwnBundles.BUNDLE_VALUE));
                }
            }
        }
    }

    // 常時読み込んでいるテキストにシリアル値を挿入・変更
    @Subscribe
    public void eventSubscriberSerialSettingsUpdated(EventNames.SerialSettingsUpdated msg) {
        // シリアルの更新を受けてテキストを再処理
        Log.d(TAG, "[TEST] eventSubscriberSerialSettingsUpdated updateTextWithSerial");
        // シリアル設定ロード時にシリアル値を取得してテキストに挿入
        for (MBField f : mbFile.mbFields) {
            // Serial values are inserted before the display text is rebuilt, so the display
            // reflects the new serial values. This runs over mbFile.mbFields without the hasField
            // check.
            f.getMbParams().updateTextWithSerial();
            f.getMbParams().updateTextDisp();
        }
    }

    @Subscribe
    public void eventSubscriberSerialCalenderSettingsUpdated(EventNames.SerialSettingsUpdated msg) {
        // The parameter type is SerialSettingsUpdated, so every serial load runs both this handler
        // and the one above, calling updateTextDisp twice for each field.
        Log.d(TAG, "[TEST] eventSubscriberSerialCalenderSettingsUpdated");
        // テキストの表示を更新
        updateTextDisp();
    }
    // <<<<< 設定値共有のイベント周り

}
