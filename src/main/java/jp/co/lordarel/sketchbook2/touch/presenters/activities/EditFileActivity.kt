/*
 * Runs the file editing and creation screen, which loads a marking file from local storage or from
 * the MB, edits its fields, saves it back and starts test or real marking. onCreate builds the
 * FileEditorViewModel and the widgets, then joins the activity, the view model and three widgets
 * on one private EventBus, so view-model events reach the @Subscribe methods here and in the
 * widgets. Reads go through the PreprocessingMBFileFactory into mbFileTmp, and afterReadFile hands
 * the result to the view model. Results from the calendar and serial screens come back through
 * onActivityResult and settingCalendarSerial, which append text to the selected field and post
 * update events. wasCreated stays false until the initial load has returned, and until then the
 * foreground, background and alarm handlers skip their connection and alarm work.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.Toast
import android.widget.ToggleButton

import com.google.common.base.Strings

import java.io.Serializable

import jp.co.lordarel.mb2.remote.file.MBRemoteFileRepositoryWithCache
import jp.co.lordarel.sketchbook2.touch.R
import jp.co.lordarel.sketchbook2.touch.business.entities.ParcelableString
import jp.co.lordarel.sketchbook2.touch.business.entities.constants.MachineModel
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBUnreadException
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnBundles
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdRFactory
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdWFactory
import jp.co.lordarel.sketchbook2.touch.business.factories.PreprocessingMBFileFactory
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.CheckingCapacityManager
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.MBConnectionChecker
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.bluetooth.BTCheckingPreferenceManager
import jp.co.lordarel.sketchbook2.touch.business.utilities.FileUtl
import jp.co.lordarel.sketchbook2.touch.business.utilities.SysUtl
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile
import jp.co.lordarel.sketchbook2.touch.databinding.ActivityEditFileBinding
import jp.co.lordarel.sketchbook2.touch.presenters.views.DetectableKeyboardEventLayout
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogAppInfos
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogMachineModelSelector
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogMarkingController
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogProgress
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogSimpleCompetition
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors.DialogFileSelectorLocal
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors.DialogFileSelectorMB
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors.DialogWriteFileSelectorLocal
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors.DialogWriteFileSelectorMB
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors.OnFileSelectedListener
import jp.co.lordarel.sketchbook2.touch.presenters.views.widgets.WidgetEditParams
import jp.co.lordarel.sketchbook2.touch.presenters.views.widgets.WidgetFieldList
import jp.co.lordarel.sketchbook2.touch.presenters.views.widgets.WidgetFilePreview
import jp.ne.gardatia.android.AppSystem
import jp.ne.gardatia.android.dialog.ProgressDialogAPI
import jp.ne.gardatia.logger.Loggers
import jp.ne.gardatia.maybe.Maybe

import kotlinx.coroutines.runBlocking

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * ファイル編集・作成画面
 */
class EditFileActivity : ActivityBase()
    , DialogMarkingController.OwnListener
    , DialogWriteFileSelectorMB.OwnListener, DialogWriteFileSelectorLocal.OwnListener
    , DialogFileSelectorMB.OwnListener
    , DialogMachineModelSelector.OwnListener
    , MBConnectionChecker.ConnectionStatusChangeListener

{


    companion object {

        /**
         * Shared by every instance; the foreground and background handlers write their state
         * changes through it, while the other methods log with TAG.
         */
        val LOG = Loggers.Logger(EditFileActivity::class)
        var TAG = EditFileActivity::class.java.simpleName

        val IKEY_INIT_AT_RESUME = "IKEY_INIT_AT_RESUME"
        val IKEY_CALENDAR_SETTINGS = "IKEY_CALENDAR_SETTINGS"
        val IKEY_SERIAL_SETTINGS = "IKEY_SERIAL_SETTINGS"

    }


    // The editor's own bus, separate from baseEventBus. It is created in onCreate, and every
    // method that dereferences it with !! must run after that. The view model, its mbFile and
    // filePreview get it through setEventBus, so their posts reach the other subscribers
    // registered in registEventBus.
    private var EditEventBus: EventBus? = null

    /*
        List Field Element
     */
    protected var fieldListBox: View? = null
    // fieldList is bound to the view model in onCreate. filePreview and paramEditor are only
    // looked up there, and their init happens later in initPreviewArea and initParamEditor.
    protected var fieldList: WidgetFieldList? = null
    // The box views, not the widgets inside them, are what the switch toggle shows and hides.
    protected var filePreviewBox: View? = null
    protected var filePreview: WidgetFilePreview? = null
    protected var paramEditor: WidgetEditParams? = null
    /*
        Buttons
     */
    protected var btnSwitchFieldListAndPreview: ToggleButton? = null
    // All buttons are looked up in onCreate and wired in initButtons. btnMbMode, btnStart and
    // btnTestMarking are disabled together before the marking dialog opens, and
    // closedDialogMarkingController enables them again.
    protected var btnMbMode: ImageButton? = null
    protected var btnTestMarking: ImageButton? = null
    protected var btnStart: ImageButton? = null
    protected var btnDistance: ImageButton? = null
    protected var btnOrigin: ImageButton? = null
    protected var btnClearAllFields: ImageButton? = null
    protected var btnZoomIn: ImageButton? = null
    protected var btnZoomReset: ImageButton? = null
    protected var btnZoomOut: ImageButton? = null
    protected var btnAlarmReset: ImageButton? = null
    // Used as an alarm lamp rather than a control: initButtons disables it, alarmDetected checks
    // it and alarmOkOnPeriodicCheck unchecks it.
    protected var btnAlarm: ToggleButton? = null
    protected var btnPrevAreaMoveLock: ToggleButton? = null
    protected var btnPrevAreaPosReset: ImageButton? = null
    protected var btnHelp: ImageButton? = null

    /*
     * 変数
     */
    internal var wasCreated: Boolean = false

    // Created first in onCreate. Nearly every handler dereferences it with !!, so none of them may
    // run before onCreate.
    internal var viewModel: FileEditorViewModel? = null


    // The lambda given to the factory reloads the view model's settings with a null argument. It
    // does nothing while viewModel is still null, and it logs any exception instead of passing it
    // back to the factory.
    internal val model = PreprocessingMBFileFactory {
        viewModel?.let {
            try {
                it.reloadSettings(null)
            } catch (e: Exception) {
                Log.e("[MBFileFactory]","Uncaught exception handled", e)
            }
        }
    }

    // Holds the result of the latest read only between the read call and afterReadFile, which
    // consumes it and resets it to null. A null seen by afterReadFile means the read failed.
    internal var mbFileTmp: MBFile? = null
    // The last activity result, kept so that onForeground can pass it to settingCalendarSerial
    // again. onActivityResult resets only the request code to 0 after applying it, so a later
    // replay matches neither 1000 nor 1001.
    private var tmpRequestCode: Int = 0
    private var tmpResultCode: Int = 0
    private var tmpData: Intent? = null

    /**
     * ローカルファイル選択ダイアログリスナ
     */
    private val readLocalFileDialogListener = ReadLocalFileDialogListener(this)

    /**
     * メニュー
     */
    protected var menuConnectionDisplayLamp: MenuItem? = null
    // Only one of the pair is visible at a time. The "On" item shows while field swipe is off and
    // the "Off" item while it is on, following the PREF_FIELD_SWIPE_ON_OR_OFF preference, which
    // defaults to true.
    protected var menuFieldSwipeOn: MenuItem? = null
    protected var menuFieldSwipeOff: MenuItem? = null

    /*
    ==========================================================================
      安全な接続・安全な切断
    ==========================================================================
     */
    /**
     * 安全な接続
     */
    public override fun safeConnect() {
    }

    /**
     * 安全な切断
     */
    private fun safeDisconnect() {
        // Only lifts exclusion blocking and leaves the connection open. disconnect also calls
        // closeBlocking and turns the lamp off.
        GlobalMBCommunication.disableExclusionBlocking()
    }

    /**
     * ブロッキングで安全に通信する
     */
    @Throws(InterruptedException::class)
    fun <R> safeCommunicateBlocking(block: suspend () -> R): Maybe<R> {
        // runBlocking blocks the calling thread until block finishes. The block runs inside
        // communicationScope, so the periodic connection check is paused meanwhile; a refused
        // communication and MBTimeOutException become Maybe.None. Any other exception propagates.
        return runBlocking<Maybe<R>> {
            try {
                @Suppress("UNCHECKED_CAST")
                SafeCommunicateBlockingAction(block as suspend () -> Any)() as Maybe<R>
            } catch (cause: MBTimeOutException) {
                // For example, when reloadSettings times out inside eventSubscriberCanCommunicate,
                // this None makes it skip the "connected" toast.
                Maybe.None
            }
        }
    }
    /*
    ==========================================================================
      リスナー・ライフサイクルメソッド
    ==========================================================================
    */

    /**
     * リスナー コールバック
     */
    override fun pausedMarkingOnDialogMarkingController(paused: Boolean) {
        // ignore
    }

    /**
     * リスナー コールバック
     * 非同期です
     */
    override fun succeededMarkingOnDialogMarkingController() {
        // The settings reload and the toast are handed to post instead of running inside the
        // dialog's callback.
        post{
            viewModel!!.loadSettingsChangesWithMarking()
            Glb.I().toast(R.string.msg_finished_marking, Toast.LENGTH_SHORT)
        }
    }

    /**
     * リスナー コールバック
     */
    override fun canceledMarkingOnDialogMarkingController() {
        // Only informs the user. The three buttons are re-enabled by
        // closedDialogMarkingController, not here.
        Glb.I().toast(R.string.msg_canceled_marking, Toast.LENGTH_SHORT)
    }

    /**
     * リスナー コールバック
     * 非同期です
     */
    override fun closedDialogMarkingController() {
        post{
            // Undoes the disabling done by the test-marking and start click handlers before they
            // show DialogMarkingController.
            this.btnMbMode!!.isEnabled = true
            this.btnStart!!.isEnabled = true
            this.btnTestMarking!!.isEnabled = true
        }
    }

    /**
     * リスナー コールバック
     * The file picker keeps it in its arguments, which the system parcels when the app goes to the
     * background, so the activity (not serializable) is left out of its serialized form.
     */
    private class ReadLocalFileDialogListener(@Transient private val owner: EditFileActivity) : OnFileSelectedListener {

        /**
         * Choosing a directory only navigates the picker, and only choosing a file triggers a
         * read.
         */
        override fun onDirectorySelected(directoryPath: String) {}

        override fun onFileSelected(filePath: String, fileName: String, directoryPath: String) {
            // The read itself runs inside a progress dialog (see readLocalFile), and its result
            // goes through afterReadFile.
            owner.readLocalFile(filePath)
        }

        /**
         * Cancelling leaves the current file and the view model as they are.
         */
        override fun onFileSelectCanceled() {
        }

    }

    /**
     * リスナー
     */
    @Suppress("unused")
    @Subscribe
    fun eventSubscriberSelectedMachineModelIsDeferentFromMB(
        event: FileEditorViewModel.EventNames.SelectedMachineModelIsDeferentFromMB
    ) {
        Log.d(TAG, "[TEST] eventSubscriberSelectedMachineModelIsDeferentFromMB")
        // The event bundle carries two model numbers, the one chosen by the user and the one
        // reported by the MB. Each is mapped through MachineModel.findById, and both go to the
        // confirmation dialog, which lets the user force the chosen model.
        val modelNoSelected = MachineModel.findById(
            event.msg.getInt(FileEditorViewModel.BundleNames.MACHINE_MODEL_NUM_SELECTED)
        )
        val modelNoOnMB = MachineModel.findById(
            event.msg.getInt(FileEditorViewModel.BundleNames.MACHINE_MODEL_NUM_ON_MB)
        )
        showDialogForceSetMachineModel(modelNoSelected, modelNoOnMB)
    }

    /**
     * リスナー
     */
    @Suppress("unused")
    @Subscribe
    fun eventSubscriberMachineModelNumUpdated(
        @Suppress("UNUSED_PARAMETER") event: FileEditorViewModel.EventNames.MachineModelNumUpdated
    ) {
        Log.d(TAG, "[TEST] eventSubscriberMachineModelNumUpdated")
        // After the model number changes, the preview's zoom and frame position are reset and it
        // is drawn again.
        resetPreviewBehavior()
    }

    /**
     * リスナー
     */
    @Suppress("unused")
    @Subscribe
    fun eventSubscriberClearAllFieldsRequired(
        @Suppress("UNUSED_PARAMETER") event: FileEditorViewModel.EventNames.ClearAllFieldsRequired
    ) {
        Log.d(TAG, "[TEST] eventSubscriberClearAllFieldsRequired")
        // Posted by the clear-all button. The dialog opens only when the file has fields, and
        // otherwise the empty-file toast appears.
        showDialogFieldAllClear()
    }

    /**
     * リスナー
     */
    @Suppress("unused")
    @Subscribe
    fun eventSubscriberClearSelectedFieldRequired(
        @Suppress("UNUSED_PARAMETER") event: FileEditorViewModel.EventNames.ClearSelectedFieldRequired
    ) {
        Log.d(TAG, "[TEST] eventSubscriberClearSelectedFieldRequired")
        // Without a selected field the request is dropped silently, unlike the calendar and serial
        // requests below, which tell the user to select one.
        if (viewModel!!.hasSelectedField()) {
            showDialogFieldClear(viewModel!!.selectedMBField)
        }
    }

    /**
     * リスナー
     */
    @Suppress("unused")
    @Subscribe
    fun eventSubscriberShowCalendarSettingsRequired(
        @Suppress("UNUSED_PARAMETER") event: FileEditorViewModel.EventNames.ShowCalendarSettingsRequired
    ) {
        Log.d(TAG, "[TEST] eventSubscriberShowCalendarSettingsRequired")
        if (viewModel!!.hasSelectedField()) {
            // Work for the selected field runs inside a progress dialog. Without a selection the
            // user is asked to pick a field first.
            startProgress(DialogProgress(this, CalendarSettingsRequiredRunnable(this)))
        } else {
            Glb.I().msg(R.string.msg_select_a_field)
        }
    }

    /**
     * リスナー
     */
    @Suppress("unused")
    @Subscribe
    fun eventSubscriberShowSerialSettingsRequired(
        @Suppress("UNUSED_PARAMETER") event: FileEditorViewModel.EventNames.ShowSerialSettingsRequired
    ) {
        Log.d(TAG, "[TEST] eventSubscriberShowSerialSettingsRequired")
        if (viewModel!!.hasSelectedField()) {
            // Same gate as the calendar request. The serial screen started by showSerialSettings
            // reads the selected field's serial number.
            startProgress(DialogProgress(this, SerialSettingsRequiredRunnable(this)))
        } else {
            Glb.I().msg(R.string.msg_select_a_field)
        }
    }

    /**
     * リスナー
     */
    @Subscribe
    fun eventSubscriberNotice(event: OwnEventNamesBase.Notice) {
        Log.d(TAG, "[TEST] eventSubscriberNotice")
        // Notice and ErrorHasDetected are handled the same way: a null or empty message shows
        // nothing, and any other message becomes a long toast.
        val msg = OwnBundles.getMsg(event.msg)
        if (!Strings.isNullOrEmpty(msg)) {
            val toast = Toast.makeText(this, msg, Toast.LENGTH_LONG)
            toast.show()
        }
    }

    /**
     * リスナー
     */
    @Subscribe
    fun eventSubscriberErrorHasDetected(event: OwnEventNamesBase.ErrorHasDetected) {
        Log.d(TAG, "[TEST] eventSubscriberErrorHasDetected")
        val msg = OwnBundles.getMsg(event.msg)
        if (!Strings.isNullOrEmpty(msg)) {
            val toast = Toast.makeText(this, msg, Toast.LENGTH_LONG)
            toast.show()
        }
    }

    /**
     * リスナー
     */
    @Suppress("unused")
    @Subscribe
    override fun eventSubscriberAdapterIsNotEnabled(event: BTCheckingPreferenceManager.EventNames.AdapterIsNotEnabled) {
        Log.d(TAG, "[TEST] eventSubscriberAdapterIsNotEnabled")
        // The preview is re-initialised first, and the settings are then loaded through
        // loadSettingsChangesWithFile rather than reloadSettings.
        initPreviewArea()
        Log.d(TAG, "設定情報を更新")
        viewModel!!.loadSettingsChangesWithFile()
    }

    /**
     * リスナー
     * 通信可能になった時に設定を再読み込みする
     */
    @Throws(InterruptedException::class)
    override fun eventSubscriberCanCommunicate(event: CheckingCapacityManager.EventNames.CanCommunicate) {
        Log.d(TAG, "eventSubscriberCanCommunicate")
        safeConnect()
        // Blocks the calling thread until reloadSettings finishes or is refused. Only a Maybe.Just
        // result, meaning the reload ran, produces the "connected" toast.
        val maybe = safeCommunicateBlocking {
            viewModel!!.reloadSettings(null)
        }
        when (maybe) {
            Maybe.None -> {
            }
            is Maybe.Just -> {
                Glb.I().toast(R.string.msg_mb_connected, Toast.LENGTH_SHORT)
            }
        }
    }

    /*
    ==========================================================================
      共通・UI初期化ロジック
    ==========================================================================
     */
    /**
     * 全データ読み込み（接続） for onCreate
     */
    fun onSetup() {
        // onCreate calls this right after it starts the initial load, so onForeground's bus
        // registration and connection check also run at creation.
        onForeground()
    }

    /**
     * アプリがフォアグラウンドになった時の処理
     */
    fun onForeground() {
        val logText = "Enter Foreground"
        LOG.info(logText)

        // Unregistering first keeps a second register call from failing. EventBus rejects an
        // object that is already registered, and onCreate has registered everything before onSetup
        // reaches here.
        unregistEventBus()

        registEventBus()
        // Replays the stored activity result. Because onActivityResult resets the request code to
        // 0, this normally matches no branch and cannot append the same text twice.
        settingCalendarSerial(tmpRequestCode, tmpResultCode, tmpData)

        // The connection check waits until wasCreated is set by the initial loader. When online, a
        // CheckingCapacityManager on baseEventBus runs the check; its CanCommunicate event type is
        // the one eventSubscriberCanCommunicate handles. When offline, the lamp is simply turned
        // off.
        ProgressDialogAPI.startCompute(
            "EditFileActivity.Connect.OnForeground",
            R.string.layer_now_in_process,
            R.string.layer_now_in_process_message
        ) { _ ->
            if (wasCreated) {
                if (GlobalMBCommunication.I().isOnline) {
                    CheckingCapacityManager(baseEventBus!!).check()
                } else {
                    changeConnectionStatusDisplay(false)
                }
            }
        }
    }

    /**
     * アプリがバックグラウンドになった時の処理
     */
    fun onBackground() {
        val logText = "Enter Background"
        LOG.info(logText)

        // While the app is in the background, nothing posted on the editor bus reaches this screen
        // or its widgets.
        unregistEventBus()

        ProgressDialogAPI.startCompute(
            "EditFileActivity.Disconnect.OnBackground",
            R.string.layer_now_in_process,
            R.string.layer_now_in_process_message
        ) { _ ->
            if (wasCreated && GlobalMBCommunication.I().isOnline) {
                // Runs only after creation has finished and while online. safeDisconnect lifts
                // exclusion blocking without closing the connection, which disconnect would do.
                LOG.info("Disconnect")
                safeDisconnect()
            }
        }

    }

    /**
     * イベントバス登録
     */
    private fun registEventBus() {
        // All five objects must exist and must each declare at least one @Subscribe method,
        // otherwise EventBus throws. The !! dereferences mean this works only after onCreate has
        // looked up the views and created the view model.
        EditEventBus!!.register(this)
        EditEventBus!!.register(viewModel!!)
        EditEventBus!!.register(fieldList!!)
        EditEventBus!!.register(filePreview!!)
        EditEventBus!!.register(paramEditor!!)

    }

    /**
     * イベントバス登録解除
     */
    private fun unregistEventBus() {
        // The registered objects are passed as they are, without !!. Only the bus itself must be
        // non-null here.
        EditEventBus!!.unregister(this)
        EditEventBus!!.unregister(viewModel)
        EditEventBus!!.unregister(fieldList)
        EditEventBus!!.unregister(filePreview)
        EditEventBus!!.unregister(paramEditor)

    }

    /**
     * タイマー設定, シリアルNo. 設定の結果を反映
     */
    private fun settingCalendarSerial(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request codes 1000 (calendar) and 1001 (serial) are handled, and any other code,
        // including the reset value 0, changes nothing. In both cases a RESULT_OK value is
        // appended to the selected field's text. For example, a field text "AB" with a returned
        // value "12" becomes "AB12".
        when (requestCode) {
            // For the calendar, the text is appended first and CalendarSettingsUpdated is posted
            // afterwards. The event is posted on any RESULT_OK, even when no field is selected or
            // the returned string is empty.
            1000 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (viewModel != null) {
                        if (viewModel!!.hasSelectedField() && data != null) {
                            val b = data.extras
                            val str = b!!.getString(OwnBundles.BUNDLE_VALUE)
                            if (str != null && str.isNotEmpty()) {
                                val mbParams = viewModel!!.selectedMBField.mbParams
                                // The new text is the field's current text followed by the
                                // returned value, with no separator.
                                mbParams.setText(String.format("%s%s", mbParams.mbData.text, str))
                            }
                        }
                    }
                }

                if (resultCode == Activity.RESULT_OK) {
                    EditEventBus!!.post(FileEditorViewModel.EventNames.CalendarSettingsUpdated())
                }
            }

            1001 -> {
                // The texts take the committed counters before the symbols are appended; otherwise
                // the counter read back from a symbol already in the text replaces the committed one.
                if (resultCode == Activity.RESULT_OK) {
                    // Unlike the calendar branch, this event goes out before the text is changed,
                    // for the reason given above.
                    EditEventBus!!.post(FileEditorViewModel.EventNames.SerialSettingsUpdated())
                    if (viewModel != null) {
                        if (viewModel!!.hasSelectedField() && data != null) {
                            val b = data.extras
                            val str = b!!.getString(OwnBundles.BUNDLE_VALUE)
                            if (str != null && str.isNotEmpty()) {
                                val mbParams = viewModel!!.selectedMBField.mbParams
                                mbParams.setText(String.format("%s%s", mbParams.mbData.text, str))
                            }
                        }
                    }
                }
            }
        }
    }

    /*
    ==========================================================================
      Activity制御
    ==========================================================================
    */

    /**
     * リスナー
     * Activity生成時に呼び出される
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: view model, content view, bus, view lookups, bus hand-out, buttons,
        // then registration. Each step uses what the earlier ones set.
        super.onCreate(savedInstanceState)

        // 起動時はソフトキーボードを隠す
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // 画面部品の設定
        viewModel = FileEditorViewModel(this)
        // The data-binding layout gets the view model before any widget is looked up.
        val binding = DataBindingUtil.setContentView<ActivityEditFileBinding>(this, R.layout.activity_edit_file)
        binding.fileEditorViewModel = viewModel

        // The layout it looks up exists only once the content view is set.
        setSystemKeyBoardEventListener()

        // Created before the widgets receive it in setEventBus and before registEventBus, both of
        // which dereference it with !!.
        EditEventBus = EventBus()

        this.btnSwitchFieldListAndPreview = findViewById<View>(R.id.btn_switch_field_list_and_preview) as ToggleButton
        this.btnMbMode = findViewById<View>(R.id.btn_mb_mode) as ImageButton
        this.btnTestMarking = findViewById<View>(R.id.btn_test_marking) as ImageButton
        this.btnStart = findViewById<View>(R.id.btn_start) as ImageButton
        this.btnDistance = findViewById<View>(R.id.btn_distance) as ImageButton
        this.btnOrigin = findViewById<View>(R.id.btn_origin) as ImageButton
        this.btnClearAllFields = findViewById<View>(R.id.btnClearAllFields) as ImageButton
        this.btnZoomIn = findViewById<View>(R.id.btn_zoom_in) as ImageButton
        this.btnZoomReset = findViewById<View>(R.id.btn_zoom_reset) as ImageButton
        this.btnZoomOut = findViewById<View>(R.id.btn_zoom_out) as ImageButton
        this.btnAlarmReset = findViewById<View>(R.id.btn_alarm_reset) as ImageButton
        this.btnAlarm = findViewById<View>(R.id.btn_alarm) as ToggleButton
        this.btnPrevAreaMoveLock = findViewById<View>(R.id.btn_area_move_lock) as ToggleButton
        this.btnPrevAreaPosReset = findViewById<View>(R.id.btn_area_pos_reset) as ImageButton
        this.btnHelp = findViewById<View>(R.id.btn_help) as ImageButton

        this.fieldListBox = findViewById(R.id.widgetFieldListBox)
        this.fieldList = findViewById<View>(R.id.widgetFieldList) as WidgetFieldList
        // The field list is the only widget bound here. The preview and the parameter editor are
        // bound later by initPreviewArea and initParamEditor.
        this.fieldList!!.init(this, this.viewModel)
        this.filePreviewBox = findViewById(R.id.edit_preview_area_box)
        this.filePreview = findViewById<View>(R.id.edit_preview_area) as WidgetFilePreview
        this.paramEditor = findViewById<View>(R.id.widgetEditParams) as WidgetEditParams

        // The view model, its file and the preview get the bus here, so the events they post reach
        // this activity's subscriber methods.
        viewModel!!.setEventBus(EditEventBus)
        viewModel!!.mbFile.setEventBus(EditEventBus)
        filePreview!!.setEventBus(EditEventBus)

        initButtons()
        // Registers after initButtons, once every registered object exists. onSetup later
        // unregisters and registers them again.
        registEventBus()


        // Activityが戻ってきた時の設定を復旧
        settingCalendarSerial(this.tmpRequestCode, this.tmpResultCode, this.tmpData)

        // ライフサイクル（接続）
        GlobalMBCommunication.setConnectionModeChangeListener(this)

        // プログレス開始
        ProgressDialogAPI.startCompute(
            "EditFileActivity.Connect.OnForeground",
            R.string.layer_now_in_process,
            R.string.layer_now_in_process_message
        ) { token ->
            // Reloads the settings, initialises the preview and parameter editor, and opens the
            // controller's current file (online in MB mode) or the local auto-save file.
            InitialFileLoader(this)(token)
            // Set only when the loader returns normally. Until then onForeground skips the
            // connection check, onBackground skips the disconnect, and alarmDetected only logs.
            wasCreated = true
        }
        // The connection check inside onForeground runs only if wasCreated is already true at the
        // moment its compute block executes.
        onSetup()

        // ライフサイクルイベント
        // Foreground
        AppSystem.onAppForeground.register { _, _ ->
            onForeground()
        }.also { token ->
            autoDestroy(OnCreateDisposer3(token))
        }
        // Background
        AppSystem.onAppBackground.register { _, _ ->
            onBackground()
        }.also { token ->
            autoDestroy(OnCreateDisposer5(token))
        }

    }

    /**
     * プレビューエリアの初期化
     */
    internal fun initPreviewArea() {
        Log.d(TAG, "??? initPreviewArea filePreview を初期化？ ???")
        // Called from eventSubscriberAdapterIsNotEnabled and during the initial load. A null
        // preview means onCreate has not looked it up yet, and the call then only logs an error.
        if (this.filePreview != null) {
            Log.d(TAG, "!!! initPreviewArea 成功。filePreview を初期化 !!!")
            filePreview!!.init(this, viewModel)
        } else {
            Log.e(TAG, "!!! initPreviewArea 失敗。filePreview が Null !!!")
        }
    }

    /**
     * パラメータエディタの初期化
     */
    internal fun initParamEditor() {
        Log.d(TAG, "??? initParamEditor paramEditor を初期化？ ???")
        // Same guard as initPreviewArea. Without the editor view, the editor is left unbound and
        // an error is logged.
        if (this.paramEditor != null) {
            Log.d(TAG, "!!! initParamEditor 成功。paramEditor を初期化 !!!")
            paramEditor!!.init(this, viewModel)
        } else {
            Log.e(TAG, "!!! initParamEditor 失敗。paramEditor が Null !!!")
        }
    }

    /**
     * システムキーボード表示・非表示イベント時の動作を設定
     */
    private fun setSystemKeyBoardEventListener() {
        Log.d(TAG, "システムキーボード表示・非表示イベント時の動作を設定")
        // The cast allows null, so when the layout lacks this view the keyboard listener is not
        // set and the screen keeps working without it.
        val layout = findViewById<View>(R.id.layoutActivityEditFile) as DetectableKeyboardEventLayout?
        Log.d(TAG, "??? キーボードの表示状態検知レイアウト取得可能？ ???")
        if (layout != null) {
            Log.d(TAG, "!!! キーボードの表示状態検知レイアウト取得 !!!")
            Log.d(TAG, "--- キーボード表示、非表示時の挙動を設定 ---")
            layout.setKeyboardListener(SystemKeyBoardEventListener())
        } else {
            Log.d(TAG, "!!! キーボードの表示状態検知レイアウト取得不可 !!!")
        }
    }
    /*
    ==========================================================================
      オプションメニュー操作
    ==========================================================================
     */
    /**
     * リスナー
     * オプションメニュが生成された時に呼び出される
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_compact_for_act_edit, menu)

        // Kept so that changeConnectionStatusDisplay can swap its icon. Until the menu exists,
        // lamp updates are skipped.
        this.menuConnectionDisplayLamp = menu.findItem(R.id.menuConnectionDisplayLamp)

        this.menuFieldSwipeOn = menu.findItem(R.id.menuFieldSwipeOn)
        this.menuFieldSwipeOff = menu.findItem(R.id.menuFieldSwipeOff)
        val v = getPreferences(Context.MODE_PRIVATE)
        // getPreferences uses this activity's private preference file. With no saved value, swipe
        // counts as enabled, so the "On" item is hidden and "Off" is offered.
        val fieldSwipeEnabled: Boolean = v.getBoolean("PREF_FIELD_SWIPE_ON_OR_OFF", true)
        if (fieldSwipeEnabled) {
            this.menuFieldSwipeOn!!.isVisible = false
        } else {
            this.menuFieldSwipeOff!!.isVisible = false
        }

        // Returning true shows the menu.
        return true
    }

    /**
     * リスナー
     * オプションメニューが選択された時に呼び出される
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every handled item still ends at super.onOptionsItemSelected. The MB read items return
        // early to super when the device is offline.
        when (item.itemId) {

            R.id.menuReadFileFromLocal -> {
                showReadLocalFileDialog()
            }

            R.id.menuReadFileFromMB -> {
                // checkConndectionModeOnline has already shown the offline message when this
                // returns false.
                if (!checkConndectionModeOnline()) {
                    return super.onOptionsItemSelected(item)
                }
                showDialogReadMBFileSelector()
            }
            R.id.menuReadLatestFileFromMB -> {
                if (!checkConndectionModeOnline()) return super.onOptionsItemSelected(item)
                readMBFile_Current()
            }
            R.id.menuSaveFileToLocal -> {
                // A local save needs no connection; showDialogWriteFileSelectorLocal passes false
                // to the pre-write check.
                showDialogWriteFileSelectorLocal()
            }

            R.id.menuSaveFileToMB -> {
                // The MB save does its own online and content checks inside
                // showDialogWriteFileSelectorMB.
                showDialogWriteFileSelectorMB()
            }

            R.id.menuSystemLogout -> {
                // Finishes without setting a result, which the caller receives as RESULT_CANCELED,
                // while "quit" below sets RESULT_OK.
                finish()
            }

            R.id.menuSystemQuit -> {
                setResult(Activity.RESULT_OK) // onActivityResultで状態を伝える
                finish()
            }

            R.id.menuSetMachineModel -> {
                val glb = Glb.I()
                // Operators may not change the machine model, so only the prohibition message
                // appears.
                if (glb.isOperator) {
                    Glb.I().msg(R.string.msg_this_operation_is_prohibited_in_operator_mode)
                } else {
                    showDialogMachineModelSelector()
                }
            }

            R.id.menuFieldSwipeOn -> {
                val editor = getPreferences(Context.MODE_PRIVATE).edit()
                // commit writes synchronously. Swipe is now on, so the "On" item hides and the
                // "Off" item shows.
                editor.putBoolean("PREF_FIELD_SWIPE_ON_OR_OFF", true).commit()
                this.menuFieldSwipeOn!!.isVisible = false
                // The "Off" item always takes the opposite visibility of the "On" item, which
                // keeps exactly one of the pair visible.
                this.menuFieldSwipeOff!!.isVisible = !this.menuFieldSwipeOn!!.isVisible
            }

            R.id.menuFieldSwipeOff -> {
                getPreferences(Context.MODE_PRIVATE)
                    .edit().putBoolean("PREF_FIELD_SWIPE_ON_OR_OFF", false).commit()
                // Swipe is now off, so "On" is offered again and "Off" is hidden.
                this.menuFieldSwipeOn!!.isVisible = true
                this.menuFieldSwipeOff!!.isVisible = !this.menuFieldSwipeOn!!.isVisible
            }

            R.id.menuConnectToMB -> {
                // Any existing connection is closed and the lamp turned off before startConnection
                // runs.
                disconnect() // 古い接続は切る
                startConnection()
            }
            R.id.menuDisconnectFromMB -> {
                // The blocking close runs inside a progress dialog, and the toast follows once it
                // returns.
                startProgress(DialogProgress(this, Runnable {
                    disconnect()
                    Glb.I().toast(R.string.msg_mb_disconnected, Toast.LENGTH_SHORT)
                }))
            }

            R.id.menuAppInfos -> {
                showDialogAppInfos()
            }

            else -> {
                Log.d(TAG, "!!! UNKNOWN MENU SELECTED !!!")
            }

        }
        // Returns the superclass result for handled items as well as unhandled ones.
        return super.onOptionsItemSelected(item)
    }

    /**
     * 各ボタン処理の初期化
     */
    private fun initButtons() { // [Buttons] View切替
        // Checked shows the preview and hides the field list, then asks for a redraw. Unchecked
        // does the reverse. If either box is missing, the toggle changes nothing.
        this.btnSwitchFieldListAndPreview!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (this.fieldListBox != null && this.filePreviewBox != null) {
                if (isChecked) {
                    this.fieldListBox!!.visibility = View.GONE
                    this.filePreviewBox!!.visibility = View.VISIBLE
                    if (this.filePreview != null) {
                        this.filePreview!!.visibility = View.VISIBLE
                        reDrawPreviewArea()
                    }
                } else {
                    this.filePreviewBox!!.visibility = View.GONE
                    if (this.filePreview != null) this.filePreview!!.visibility = View.GONE
                    this.fieldListBox!!.visibility = View.VISIBLE
                }
            }
        } // [Buttons] 手動・自動切替
        this.btnMbMode!!.setOnClickListener(MBModeWriteClickListener(this)) // [Buttons] テストマーキング（空振り）
        this.btnTestMarking!!.setOnClickListener(CommonOnClickListener@{ view: View ->
            if (abortIfMarking()) return@CommonOnClickListener
            if (!checkBeforeCommitMBFile(true)) return@CommonOnClickListener
            try {
                if (MBCmdRFactory.mbAlarm != '\u0000') {
                    Glb.I().msg(R.string.msg_reset_alarm)
                    return@CommonOnClickListener
                }
            } catch (cause: MBTimeOutException) {
                exceptionDetected(cause)
                return@CommonOnClickListener
            }
            btnMbMode!!.isEnabled = false
            btnStart!!.isEnabled = false
            btnTestMarking!!.isEnabled = false
            showDialogMarkingController(true)
        }) // [Buttons] マーキング（実行）
        // Same checks and button disabling as test marking, but the controller opens with
        // isTestMode false.
        this.btnStart!!.setOnClickListener(CommonOnClickListener@{ view: View ->
            if (abortIfMarking()) return@CommonOnClickListener
            if (!checkBeforeCommitMBFile(true)) return@CommonOnClickListener
            try {
                if (MBCmdRFactory.mbAlarm != '\u0000') {
                    Glb.I().msg(R.string.msg_reset_alarm)
                    return@CommonOnClickListener
                }
            } catch (cause: MBTimeOutException) {
                exceptionDetected(cause)
                return@CommonOnClickListener
            }
            btnMbMode!!.isEnabled = false
            btnStart!!.isEnabled = false
            btnTestMarking!!.isEnabled = false
            showDialogMarkingController(false)
        }) // [Buttons] 測距
        // Requires an online connection. A timeout is reported through exceptionDetected and
        // nothing else is retried.
        this.btnDistance!!.setOnClickListener(CommonOnClickListener@{ view: View ->
            if (!checkConndectionModeOnline()) return@CommonOnClickListener
            try {
                MBCmdWFactory.distance()
            } catch (cause: MBTimeOutException) {
                exceptionDetected(cause)
            }
        }) // [Buttons] 原点復帰
        this.btnOrigin!!.setOnClickListener(CommonOnClickListener@{ view: View ->
            if (!checkConndectionModeOnline()) return@CommonOnClickListener
            // The alarm is reset first, then after a one-second pause the pin is moved to the
            // origin. A timeout at either step skips the remaining steps.
            try {
                MBCmdWFactory.initAlarm()
                SysUtl.sleep(1000)
                MBCmdWFactory.movePinToOrigin()
            } catch (cause: MBTimeOutException) {
                exceptionDetected(cause)
            }
        })
        // [Buttons] 全フィールドのクリア
        this.btnClearAllFields!!.setOnClickListener(CommonOnClickListener@{ view: View ->
            EditEventBus!!.post(
                FileEditorViewModel.EventNames.ClearAllFieldsRequired()
            )
        }) // [Buttons] プレビュー 拡大
        // The zoom and frame buttons use ?. and do nothing while filePreview is null.
        this.btnZoomIn!!.setOnClickListener(CommonOnClickListener@{ view: View ->
            this.filePreview?.zoomIn()
        }) // [Buttons] プレビュー 拡大率リセット
        this.btnZoomReset!!.setOnClickListener(CommonOnClickListener@{ view: View ->
            this.filePreview?.zoomReset()
        }) // [Buttons] プレビュー 縮小
        this.btnZoomOut!!.setOnClickListener(CommonOnClickListener@{ view: View ->
            this.filePreview?.zoomOut()
        }) // [Buttons] アラームリセット
        // After the reset command is sent, the lamp is cleared at once instead of waiting for the
        // periodic check to report the alarm as cleared.
        this.btnAlarmReset!!.setOnClickListener(CommonOnClickListener@{ view: View ->
            if(checkConndectionModeOnline()) {
                try {
                    MBCmdWFactory.initAlarm()
                    alarmOkOnPeriodicCheck()
                } catch (cause: MBTimeOutException) {
                    exceptionDetected(cause)
                }
            }
        }) // [Buttons] アラーム：初期値は「なし」
        // The lamp starts off and unclickable. Only alarmDetected and alarmOkOnPeriodicCheck
        // change it.
        this.btnAlarm!!.isEnabled = false
        this.btnAlarm!!.isChecked = false
        this.btnPrevAreaMoveLock!!.setOnCheckedChangeListener(InitButtonsCheckedChangeListener) // [Buttons] プレビュー場所 リセット
        this.btnPrevAreaPosReset!!.setOnClickListener(CommonOnClickListener@{ view: View ->
            this.filePreview?.resetPreviewFramePos()
        })
        // The manual's asset directory and file name come from string resources and are opened by
        // another app. Success or failure is only logged.
        this.btnHelp!!.setOnClickListener {
            val assetsDir = getString(R.string.asset_manual_dir)
            val file = getString(R.string.asset_manual_file_name)
            if (FileUtl.showPdfWithOtherApplication(this@EditFileActivity, assetsDir, file)) Log.d(TAG, "ヘルプファイル表示成功")
            else Log.d(TAG, "ヘルプファイル表示失敗")
        }
    }
    /*
    ==========================================================================
      アプリケーションユーティリティ
    ==========================================================================
     */
    protected fun readMBFile(fileIndex: Int) {
        val methodTag = TAG + ".readMBFile"
        startProgress(DialogProgress(this, Runnable {
            Log.d(methodTag, "file index : $fileIndex")

            // Cleared first: the start-up read leaves an empty file here, and a timeout must end in
            // the read-failure toast.
            mbFileTmp = null
            try {
                // The view model's bus is passed to the read, so the view model's listeners see
                // the read's events.
                mbFileTmp = model.readFromMB(fileIndex, viewModel!!.eventBus)
            } catch (cause: MBTimeOutException) {
                exceptionDetected(cause)
            }

            // Runs after either outcome. A timeout leaves mbFileTmp null, so afterReadFile shows
            // the failure toast.
            afterReadFile()
        }))
    }

    /**
     * 現在ファイルのインポート
     */
    protected fun readMBFile_Current() {
        Log.d(TAG,"readMBFile_Current")

        startProgress(DialogProgress(this, Runnable {
            // Unlike readMBFile, there is no timeout handling here, and the read's result goes
            // straight into mbFileTmp before afterReadFile.
            mbFileTmp = model.readCurrentFromMB(viewModel!!.eventBus)
            afterReadFile()
        }))
    }


    /**
     * ローカルファイルの読み込み
     */
    protected fun readLocalFile(filePath: String) {
        startProgress(DialogProgress(this, Runnable {
            // filePath is the full path from the file picker, and the result is handled the same
            // way as an MB read.
            mbFileTmp = model.readFromLocal(filePath, viewModel!!.eventBus)
            afterReadFile()
        }))
    }

    /**
     * ファイル読み込み後の処理
     */
    internal fun afterReadFile() {
        Log.d(TAG, "afterReadFile")
        // There are three outcomes. A file with content is applied to the view model with a
        // success toast. An empty file is reported but not applied, so the previous file stays in
        // the editor. A null result means the read failed.
        mbFileTmp?.let {
            if(it.isPresent()) {
                Glb.I().toast(R.string.msg_succeeded_to_read_file, Toast.LENGTH_SHORT)
                viewModel!!.setMbFile(it)
            } else {
                // 空ファイル
                Glb.I().toast(R.string.msg_succeeded_to_read_file_but_there_is_no_field, Toast.LENGTH_SHORT)
            }
        }?: run {
            // 異常（読み取り失敗）
            Glb.I().toast(R.string.msg_failed_to_read_file, Toast.LENGTH_SHORT)
        }

        // tmpは不要
        mbFileTmp = null
    }

    /**
     * MBファイル選択ダイアログ
     */
    private fun showDialogReadMBFileSelector() {
        val context = this

        // The dialog is built before the list is loaded, and the list is filled inside the
        // progress dialog. Its listener is this activity, so a choice comes back through
        // fileSelected.
        val dialog = DialogFileSelectorMB(
            context,
            R.layout.dialog_read_file_selector_mb,
            R.string.titleDialogReadFileSelectorMB,
            0,
            this
        )

        startProgress(DialogProgress(context, Runnable {
            val repository = MBRemoteFileRepositoryWithCache()
            val sparseArray = SparseArray<ParcelableString>()
            try {
                // Each entry's key becomes the sparse-array index and its value the name. For
                // example, an entry with key 3 and value "B" is stored at index 3 as "B", so the
                // indices need not be contiguous.
                for(entry in repository.loadFileList()) {
                    sparseArray.append(entry.key.toInt(), ParcelableString(entry.value.toString()))
                }
            } catch (cause: MBTimeOutException) {
                exceptionDetected(cause)
            } catch (cause: MBUnreadException) {
                exceptionDetected(cause)
            }

            // The dialog is shown in every case, and after a timeout or an unread error it lists
            // only the entries added before the exception.
            dialog.setFileNames(sparseArray)
            Glb.I().showDialogFragment(dialog)
        }))
    }



    /**
     * リスナー
     */
    override fun fileSelected(mb: DialogFileSelectorMB) {
        // The index is the key chosen in the sparse array, and the read runs through readMBFile's
        // progress dialog.
        this.readMBFile(mb.selectedFileIndex)
    }

    /**
     * ローカルファイル選択ダイアログ
     */
    private fun showReadLocalFileDialog() {
        val dialogReadFileSelectorLocal = DialogFileSelectorLocal()
        // The picker reads its settings from these argument keys: root directory, start directory,
        // labels for the parent and cancel entries, and the listener that receives the chosen
        // file.
        val b = Bundle()
        // ルートディレクトリを設定
        b.putString("rootDirectory", "/")
        // 初期ディレクトリを設定
        val glb = Glb.I()
        b.putString("initialDirectory", glb.localFileDirectory)
        // 「前へ」ボタンの表記を変更する場合
        b.putString("previous", "..")
        // 「取り消し」ボタンの表記を変更する場合
        b.putString("cancel", this.getString(R.string.caption_btn_cancel))
        // リスナーを設定
        b.putSerializable("listener", this.readLocalFileDialogListener as Serializable)

        dialogReadFileSelectorLocal.arguments = b
        // Back presses and outside taps do not close the picker, so the user has to leave through
        // its own cancel entry.
        dialogReadFileSelectorLocal.isCancelable = false
        Glb.I().showDialogFragment(dialogReadFileSelectorLocal)
    }

    /**
     * ファイルの保存（MB）
     */
    private fun showDialogWriteFileSelectorMB() {
        // Writing to the MB requires an online connection and valid file content before the MB's
        // file list is loaded.
        if (!checkBeforeCommitMBFile(true)) return

        ProgressDialogAPI.startCompute(
            "EditFileActivity.WriteFile.OnForeground",
            R.string.layer_now_in_process,
            R.string.layer_now_in_process_message
        ) { _ ->
            val repository = MBRemoteFileRepositoryWithCache()
            // The MB's current file names are loaded inside a compute block and handed to the
            // dialog along with the file to write.
            val files = repository.loadFileList().toDenseList().toStringList()
            val mbFile = viewModel!!.mbFile

            val dialogWriteFileSelectorMB = DialogWriteFileSelectorMB(
                this@EditFileActivity,
                this@EditFileActivity,
                mbFile,
                files
            )
            // After a rejected name the callback shows the replacement dialog with the error.
            dialogWriteFileSelectorMB.setNeedingShowOnError(WriteFileSelectorErrorCallback)
            Glb.I().showDialogFragment(dialogWriteFileSelectorMB)
        }
    }


    /**
     * ローカルファイルの保存
     */
    private fun showDialogWriteFileSelectorLocal() {
        // Passing false skips the connection check but keeps the field and serial-number checks.
        if (!checkBeforeCommitMBFile(false)) return

        val mbFile = viewModel!!.mbFile
        val dialogWriteFileSelectorLocal = DialogWriteFileSelectorLocal(
            this, this, mbFile
        )
        Glb.I().showDialogFragment(dialogWriteFileSelectorLocal)
    }

    override fun succeededToSave() {
        // Called back by the write dialogs after a successful save.
        Glb.I().toast(R.string.msg_file_saved_successfully, Toast.LENGTH_SHORT)
    }

    /**
     * リスナー コールバック
     */
    override fun mbFileIsEmpty() {
        // Also used by showDialogFieldAllClear when there are no fields to clear.
        Glb.I().toast(R.string.msg_prease_load_file_and_try_again, Toast.LENGTH_LONG)
    }

    /**
     * リスナー コールバック
     */
    override fun couldNotStartBecauseOfNowInOperatorMode() {
        Glb.I().msg(R.string.msg_this_operation_is_prohibited_in_operator_mode)
    }

    /**
     * ファイル保存失敗
     */
    override fun failedToSave() {
        val errorMsg = getString(R.string.msg_failed_to_save_file)
        // The failure message goes through errorDetected, which shows it with Glb.I().msg.
        errorDetected(errorMsg)
    }

    /*
    ==========================================================================
      ACT間連動
    ==========================================================================
     */
    /**
     * 本体モデル選択ダイアログ
     */
    private fun showDialogMachineModelSelector() {
        val modelManager = Glb.I().machineModelManager
        val model = modelManager.model
        // The dialog opens with the model currently held by the machine model manager, and the
        // user's choice returns through machineModelSelected.
        val dialog = DialogMachineModelSelector(this, this, model)
        Glb.I().showDialogFragment(dialog)
    }

    /**
     * 本体モデル選択ダイアログ リスナー
     */
    override fun machineModelSelected(modelOfUserSelected: MachineModel) {
        // The second argument is true when offline and false when online. The force dialog below
        // makes the same call with true.
        viewModel!!.updateMachineModel(
            modelOfUserSelected, !GlobalMBCommunication.I().isOnline
        )
    }

    /**
     * 選択モデルとMB本体のモデルが異なる場合の確認ダイアログ
     */
    private fun showDialogForceSetMachineModel(
        modelSelected: MachineModel,
        modelNoOnMB: MachineModel
    ) {
        // The format takes the MB's model label first and the selected model's label second.
        val body = getString(
            R.string.label_machine_model_selector_difference_confirm,
            modelNoOnMB.toLabel(),
            modelSelected.toLabel()
        )

        val dialog = DialogSimpleCompetition(
            this,
            getString(R.string.title_machine_model_selector_difference_confirm),
            body,
            Runnable {
                // Confirming applies the selected model with the force flag set.
                viewModel!!.updateMachineModel(modelSelected, true)
            },
            DialogForceSetMachineModelRunnable
        )
        Glb.I().showDialogFragment(dialog)
    }

    /*
    ==========================================================================
      データ部品型 表示制御
    ==========================================================================
     */
    /**
     * マーキングコントローラ
     */
    private fun showDialogMarkingController(isTestMode: Boolean) {
        val mbFile = viewModel!!.mbFile
        // The dialog gets the file currently in the view model and the test flag. Its outcome
        // returns through the four DialogMarkingController callbacks above.
        val dialog = DialogMarkingController(this, this, mbFile, isTestMode)
        Glb.I().showDialogFragment(dialog)
    }

    /**
     * 全フィールドのクリアプロンプト
     */
    private fun showDialogFieldAllClear() {
        // The confirmation appears only when the file has at least one field. Otherwise the user
        // is asked to load a file.
        if (fieldExists()) {
            val dialog = DialogSimpleCompetition(
                this,
                getString(R.string.titleFieldAllClearDialog),
                getString(R.string.labelFieldAllClearDialog),
                Runnable {
                    // 【クリア】現在のフィールドの全クリア
                    viewModel!!.clearAllField()
                },
                DialogFieldAllClearRunnable
            )
            Glb.I().showDialogFragment(dialog)
        } else {
            mbFileIsEmpty()
        }
    }

    /**
     * 選択フィールドのクリアプロンプト
     */
    private fun showDialogFieldClear(targetMBField: MBField?) {
        // The target is captured when the dialog is built. If it is null, confirming clears
        // nothing.
        val dialog = DialogSimpleCompetition(
            this,
            getString(R.string.titleFieldClearDialog),
            getString(R.string.labelFieldClearDialog),
            Runnable {
                // 【クリア】選択したフィールドのクリア
                if (targetMBField != null) { viewModel!!.clearField(targetMBField)
                }
            },
            DialogFieldClearRunnable
        )

        Glb.I().showDialogFragment(dialog)
    }

    /**
     * タイマー設定画面
     */
    internal fun showCalendarSettings() {
        val act = Intent(this, EditCalendarActivity::class.java)
        // Request code 1000 matches the calendar branch of settingCalendarSerial.
        startActivityForResult(act, 1000)
    }

    /**
     * シリアル設定画面
     */
    internal fun showSerialSettings() {
        val act = Intent(this, EditSerialActivity::class.java)
        // Needs a selected field, because selectedMBField is read here. The serial event
        // subscriber checks for one before this screen opens. Request code 1001 matches the serial
        // branch.
        act.putExtra(EditSerialActivity.SELECTED_SERIAL_NO, viewModel!!.selectedMBField.selectedSerialNo)
        startActivityForResult(act, 1001)
    }

    /**
     * 本プロダクトについてダイアログ
     */
    private fun showDialogAppInfos() {
        val dialog = DialogAppInfos(this)
        Glb.I().showDialogFragment(dialog)
    }
    /*
    ==========================================================================
      切断制御
    ==========================================================================
     */
    /**
     * ライフサイクル実装 for onPause
     */
    override fun onPause() {
        Log.d(TAG, "onPause")
        super.onPause()
    }

    /**
     * Activity終了時に行う処理
     * ファイルの自動保存と切断
     */
    override fun onDestroy() {
        try {
            Log.d(TAG, "Activityを破棄しました。")
            val glb = Glb.I()
            // Auto-save to local storage runs before the disconnect, and its outcome is only
            // logged.
            if (glb.saveFileAutomaticalyToLocal(viewModel!!.mbFile)) {
                Log.d(TAG, "ファイルの自動保存に成功")
            } else {
                Log.d(TAG, "ファイルの自動保存に失敗")
            }
            disconnect()
        } finally {
            // super.onDestroy runs even if the auto-save or the disconnect throws, but the
            // exception still propagates.
            super.onDestroy()
        }
    }

    /**
     * 切断および切断の通知
     */
    private fun disconnect() {
        // Lifts exclusion blocking, closes the connection with a blocking call, then posts the
        // lamp change to off.
        safeDisconnect()
        val connection = GlobalMBCommunication.I()
        connection.closeBlocking()
        changeConnectionStatusDisplay(false)
    }

    /*
    ==========================================================================
      応答・リスナーなど
    ==========================================================================
     */
    /**
     * 無線接続状態チェック
     *
     * @return 接続されている場合のみtrue
     */
    internal fun checkConndectionModeOnline(): Boolean {
        val connection = GlobalMBCommunication.I()

        // Every caller gets the offline message from this check, so callers only return when it is
        // false.
        val isOnline = connection.isOnline
        if (!isOnline) {
            Glb.I().msg(R.string.msg_now_offline_mode_change_online)
        }

        return isOnline
    }

    /**
     * Callback
     */
    override fun connectionEnabledOnPeriodicCheck() {
        // Called by the periodic connection check, it only updates the lamp.
        changeConnectionStatusDisplay(true)
    }

    /**
     * Callback
     */
    override fun connectionDisabledOnPeriodicCheck() {
        changeConnectionStatusDisplay(false)
    }

    /**
     * Callback
     */
    override fun alarmDetectedOnPeriodicCheck(alarm: Int) {
        // Periodic alarm reports share the same path as direct alarm callbacks.
        alarmDetected(alarm)
    }

    /**
     * オンライン・オフライン状態を画面に表示（ランプを点灯）
     */
    private fun changeConnectionStatusDisplay(isOnline: Boolean) {
        // Runs through post. While the options menu has not been created yet, the lamp item is
        // null and nothing changes.
        post {
            this.menuConnectionDisplayLamp?.let {
                val iconId = when (isOnline) {
                    true -> R.drawable.menu_connection_lamp_on
                    false -> R.drawable.menu_connection_lamp_off
                }
                menuConnectionDisplayLamp!!.setIcon(iconId)
            }
        }
    }

    /**
     * 例外の通知
     * タイムアウトの場合は接続復旧を促す
     */
    override fun exceptionDetected(ex: Exception) {
        Log.d(TAG, ex.javaClass.simpleName)
        // Matching is by simple class name, so only an exception class named MBTimeOutException
        // triggers the prompt. A subclass with another name would not. Other exceptions are only
        // logged.
        if (ex.javaClass.simpleName == MBTimeOutException::class.java.simpleName) {
            showDialogSolveTimeout()
        }
    }

    /**
     * タイムアウト時の通知
     */
    fun showDialogSolveTimeout() {
        Log.d(TAG, "接続の復旧")
        // Despite its name, this shows only a long toast asking the user to switch to online mode.
        Glb.I().toast(R.string.msg_now_offline_mode_change_online, Toast.LENGTH_LONG)
    }

    /**
     * アラーム検知 Callback
     */
    override fun alarmDetected(alarm: Int) {
        post {
            if(this.wasCreated) {
                // After creation, an alarm code other than 9999 or 23 shows its number and its
                // resource text and checks the lamp. Because an already checked lamp skips the
                // message, each alarm is announced once until a reset clears the lamp.
                if (alarm != 9999 && !btnAlarm!!.isChecked && alarm != 23) {
                    Glb.I().msg(
                            getString(R.string.msg_marking_alarm_detected, alarm) + "\n" +
                                    getString(Glb.I().getAlarmResourceKey(alarm)!!))
                    btnAlarm!!.isChecked = true
                }
            } else {
                // Before creation has finished, the alarm is only logged and the lamp stays
                // unchanged.
                if (alarm != 9999) { Log.d(TAG, "アラームを検知しました。初期化が完了次第、ランプを点灯します。")
                }
            }
        }
    }

    override fun errorDetected(errorMsg: String) {
        Glb.I().msg(errorMsg)
    }

    /**
     * アラーム解除 Callback
     */
    override fun alarmOkOnPeriodicCheck() {
        post {
            // Clears the lamp through post. After the reset button is used, the next alarm can be
            // announced again.
            if (btnAlarm != null) this.btnAlarm!!.isChecked = false
        }
    }

    /*
    ==========================================================================
      検査
    ==========================================================================
     */
    /**
     * ファイルの存在チェック（Field要素があるかどうか）
     *
     * @return ファイル要素がある場合のみtrue
     */
    private fun fieldExists(): Boolean {
        // The view model decides whether the current file has any field elements.
        return viewModel!!.hasField()
    }

    /**
     * MB本体への書き込み処理の前に毎回実行します
     *
     * @param onlineRequired 接続状態が求められる場合true
     * @return 書き込みの前に条件を満たしている場合のみtrue
     */
    internal fun checkBeforeCommitMBFile(onlineRequired: Boolean): Boolean {
        // Checks run in a fixed order: connection (when required), any fields, a serial number
        // repeated within the file, then several serial numbers in one field. The first failure
        // shows its toast and returns false. For example, an online marking with no fields loaded
        // stops at the second check.
        if (onlineRequired && !checkConndectionModeOnline()) return false

        if (!fieldExists()) {
            Glb.I().toast(
                R.string.msg_prease_load_file_and_try_again,
                Toast.LENGTH_LONG
            )
            return false
        } else if (viewModel!!.mbFile.hasSameSerialInFile()) {
            Glb.I().toast(
                R.string.msg_unable_to_mark_same_serial_number_in_a_file,
                Toast.LENGTH_LONG
            )
            return false
        } else if (viewModel!!.mbFile.hasMultipleSerialInField()) {
            Glb.I().toast(
                R.string.msg_unable_to_mark_multiple_serial_number_in_a_field,
                Toast.LENGTH_LONG
            )
            return false
        } else {
            return true
        }
    }

    /**
     * 機能制限
     * マーキング中は操作NG
     *
     * @return マーキング中またはタイムアウトの場合true
     */
    internal fun abortIfMarking(): Boolean {
        try {
            // Reading the marking state talks to the MB. The busy message appears only after
            // creation, but true is returned either way.
            if (MBCmdRFactory.isMarking) {
                if (this.wasCreated) Glb.I()
                    .msg(R.string.msg_because_marking_task_is_in_progress_you_can_not_operate)

                return true
            } else {
                return false
            }
        } catch (cause: MBTimeOutException) {
            exceptionDetected(cause)
            // A timeout while reading the marking state counts as busy, so callers stop after the
            // timeout prompt.
            return true
        }

    }
    /*
    ==========================================================================
      プレビュー制御
    ==========================================================================
     */

    /**
     * プレビューの再描画
     */
    private fun reDrawPreviewArea() {
        // Runs through post and does nothing while filePreview is null.
        post {
            if (this.filePreview != null) {
                this.filePreview!!.reDraw()
            }
        }
    }

    /**
     * 表示の復旧
     */
    private fun resetPreviewBehavior() {
        post {
            // Zoom and frame position go back to their defaults, then a redraw is posted after
            // them.
            if (this.filePreview != null) {
                this.filePreview!!.zoomReset()
                this.filePreview!!.resetPreviewFramePos()
                reDrawPreviewArea()
            }
        }
    }

    /**
     * 結果を反映する
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Applied at once: the editor's bus stays registered while the calendar or serial screen
        // is shown (onForeground runs only when the whole app returns from the background). The
        // request code is then cleared, so a later onForeground does not append the text again.
        // Request code 1000 comes from showCalendarSettings and 1001 from showSerialSettings.
        tmpRequestCode = requestCode
        tmpResultCode = resultCode
        tmpData = data
        settingCalendarSerial(tmpRequestCode, tmpResultCode, tmpData)
        // Only the request code is reset, while the result code and data stay until the next
        // result overwrites them.
        tmpRequestCode = 0
    }

}
