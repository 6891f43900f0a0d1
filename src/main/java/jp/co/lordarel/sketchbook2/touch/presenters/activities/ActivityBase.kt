/*
 * Base activity that drives connecting to the machine. startConnection asks
 * CheckingConnectionMethodManager which link to use, and the answer comes back as an event on
 * baseEventBus. The Bluetooth path first checks the adapter, then lets the user pick a device in a
 * selector dialog; either path runs the blocking connect under a progress spinner. A successful
 * connection event is handled on an EventBus background thread, which waits for the online flag
 * and then runs the capacity check, whose result events end in a toast or message. The bus exists
 * from onCreate to onDestroy, so startConnection and the handlers' `!!` reads need onCreate to
 * have run.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import jp.co.lordarel.sketchbook2.touch.R
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnBundles
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.CheckingCapacityManager
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.CheckingConnectionMethodManager
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.bluetooth.BTCheckingPreferenceManager
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.bluetooth.BTConnectionEstablishManager
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.wifi.WifiConnectionEstablishManager
import jp.co.lordarel.sketchbook2.touch.business.utilities.SysUtl
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogConnectionSelector
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogProgress
import jp.ne.gardatia.android.activitylist.WeakActivityToken
import jp.ne.gardatia.android.dialog.CompositeProgressDialogController
import jp.ne.gardatia.android.dialog.ProgressDialogAPI
import jp.ne.gardatia.android.dialog.ProgressDialogController
import jp.ne.gardatia.android.dialog.ProgressDialogControllerSource
import jp.ne.gardatia.android.dialog.ProgressDialogFragment
import jp.ne.gardatia.logger.Loggers
import jp.ne.gardatia.memory.LazyReleaseStack

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 全画面の基底クラス
 *
 * Makes itself Glb's current activity while resumed, owns the bus that the connection steps and
 * the capacity check post on (the activity is registered on it from onCreate to onDestroy), and
 * shows ProgressDialogAPI's spinner while resumed.
 */
abstract class ActivityBase : AppCompatActivity(), ProgressDialogControllerSource {

    companion object {
        /**
         * Used only by connectOffUiThread, to log a failed connect step with its stack trace.
         */
        private val LOG = Loggers.Logger(ActivityBase::class)
    }

    /**
     * 接続・通信可否チェックの結果を受け取るイベントバス
     */
    protected var baseEventBus: EventBus? = null

    /**
     * onDestroy で解放する処理
     */
    private val releaseOnDestroy = LazyReleaseStack()

    /**
     * ProgressDialogAPI の進捗をこの画面に表示するコントローラ
     */
    private val progressDialogController: ProgressDialogController by lazy {
        // Created on the first getProgressDialogController call. javaClass is the runtime class,
        // so the controller is tagged with the concrete subclass's name, not "ActivityBase". Each
        // dialog it needs is a new ProgressDialogFragment given the title and message; the third
        // lambda argument is ignored.
        CompositeProgressDialogController(this, javaClass.simpleName) { title, message, _ ->
            ProgressDialogFragment().inject(title, message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each activity gets its own EventBus instance rather than the default bus, and registers
        // here so its subscribers are in place before startConnection can post anything.
        baseEventBus = EventBus().also { it.register(this) }
    }

    override fun onResume() {
        super.onResume()
        // Toasts, messages, dialog fragments and the private preferences all go through currAct.
        Glb.I().setCurrentAct(this)
    }

    /**
     * 編集画面（要求コード 1）の「終了」は RESULT_OK を返す：呼び出し元も閉じてアプリを終える。
     * 「ログアウト」は結果なし（RESULT_CANCELED）で、呼び出し元に戻る。
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For example, request code 1 with RESULT_OK finishes this screen as well. Request code 1
        // with RESULT_CANCELED, or any other request code, leaves it open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onDestroy() {
        // Unregistering first means no bus event reaches this activity while the registered
        // release callbacks are running.
        baseEventBus?.unregister(this)
        releaseOnDestroy.dispose()
        super.onDestroy()
    }

    /**
     * The token is ignored; every caller gets the same lazily built controller.
     */
    override fun getProgressDialogController(referenceToken: WeakActivityToken): ProgressDialogController =
        progressDialogController

    /**
     * 安全な接続
     */
    protected abstract fun safeConnect()

    /**
     * UIスレッドで実行する
     */
    fun post(runnable: Runnable) {
        // Only delegates to Glb; nothing here checks whether this activity is still alive.
        Glb.I().post(runnable)
    }

    /**
     * 画面破棄時に実行する処理を登録する（登録順に実行）
     */
    fun autoDestroy(onDestroy: () -> Unit) {
        releaseOnDestroy(onDestroy)
    }

    /**
     * 進捗ダイアログを表示しながら処理を実行する
     */
    fun startProgress(dialog: DialogProgress) {
        dialog.start()
    }

    /*
    ==========================================================================
      接続
    ==========================================================================
     */
    /**
     * 接続を開始する
     *
     * Bluetooth が有効なら Bluetooth、そうでなければ Wi-Fi で接続し、接続できたら通信可否
     * （排他）をチェックする。結果は baseEventBus の CanCommunicate などで届く。
     */
    protected fun startConnection() {
        // baseEventBus is only ever set in onCreate, so calling this earlier throws on `!!`.
        CheckingConnectionMethodManager(this, baseEventBus!!).check()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSubscriberUsingWifi(event: CheckingConnectionMethodManager.EventNames.UsingWifi) {
        // The bus is read on the main thread and captured, so the worker lambda does not touch the
        // field.
        val bus = baseEventBus!!
        connectOffUiThread("ActivityBase.Connect.Wifi") {
            WifiConnectionEstablishManager(bus, this).connect()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSubscriberUsingBluetooth(event: CheckingConnectionMethodManager.EventNames.UsingBluetooth) {
        val checker = BTCheckingPreferenceManager(baseEventBus!!)
        // When the check fails, no dialog is shown here. The checker was given the bus, and the
        // handlers below show the failure message for its adapter-missing, adapter-disabled and
        // no-paired-device events.
        if (checker.check()) {
            val dialog = DialogConnectionSelector(this, checker.btAdapter)
            // The dialog posts its connect and cancel button events on this bus, and the two
            // subscribers below receive them.
            dialog.setEventBus(baseEventBus)
            Glb.I().showDialogFragment(dialog)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSubscriberButtonBluetoothConnectClicked(event: DialogConnectionSelector.EventNames.ButtonBluetoothConnectClicked) {
        // userPointer must be the DialogConnectionSelector that posted the event. If no device is
        // selected, this shows a message and makes no connection attempt.
        val device = (event.userPointer as DialogConnectionSelector).selectedDevice
        if (device == null) {
            Glb.I().msg(R.string.msg_failed_to_connect_mb)
            return
        }
        val bus = baseEventBus!!
        connectOffUiThread("ActivityBase.Connect.Bluetooth") {
            BTConnectionEstablishManager(bus, device).connect()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSubscriberButtonCancelClicked(event: DialogConnectionSelector.EventNames.ButtonCancelClicked) {
        Glb.I().msg(R.string.msg_con_not_abailable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSubscriberBluetoothAdapterDoesNotExists(event: BTCheckingPreferenceManager.EventNames.BluetoothAdapterDoesNotExists) {
        Glb.I().msg(R.string.msg_failed_to_connect_mb)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun eventSubscriberAdapterIsNotEnabled(event: BTCheckingPreferenceManager.EventNames.AdapterIsNotEnabled) {
        Glb.I().msg(R.string.msg_failed_to_connect_mb)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSubscriberPairingDevicesDoesNotExists(event: BTCheckingPreferenceManager.EventNames.PairingDevicesDoesNotExists) {
        Glb.I().msg(R.string.msg_failed_to_connect_mb)
    }

    /**
     * ASYNC keeps checkCapacity's wait loop, which can last up to 1 s, off the main thread. The
     * Wi-Fi handler below does the same.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun eventSubscriberBTConnectionEstablished(event: BTConnectionEstablishManager.EventNames.ConnectionEstablished) {
        checkCapacity()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSubscriberBTConnectionUnestablished(event: BTConnectionEstablishManager.EventNames.ConnectionUnestablished) {
        // The event carries a message key, which OwnBundles turns into the text to show.
        Glb.I().msg(OwnBundles.getMsg(event.msg))
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun eventSubscriberWifiConnectionEstablished(event: WifiConnectionEstablishManager.EventNames.ConnectionEstablished) {
        checkCapacity()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSubscriberWifiConnectionUnestablished(event: WifiConnectionEstablishManager.EventNames.ConnectionUnestablished) {
        Glb.I().msg(OwnBundles.getMsg(event.msg))
    }

    /**
     * 通信可能（排他取得済み）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun eventSubscriberCanCommunicate(event: CheckingCapacityManager.EventNames.CanCommunicate) {
        // Open, so a subclass can react to a usable connection; an override that skips super shows
        // no toast.
        Glb.I().toast(R.string.msg_mb_connected, Toast.LENGTH_SHORT)
    }

    /**
     * 他のクライアントが接続中
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun eventSubscriberAnotherClientConnected(event: CheckingCapacityManager.EventNames.AnotherClientConnected) {
        // The capacity check failed because another client holds the machine, so the toast stays
        // up longer than the success one.
        Glb.I().toast(R.string.msg_another_client_connected, Toast.LENGTH_LONG)
    }

    /**
     * セーフティロック検出
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun eventSubscriberAlarmSafetyLockDetected(event: CheckingCapacityManager.EventNames.AlarmSafetyLockDetected) {
        Glb.I().toast(R.string.msg_marking_alarm_safety_lock_detected, Toast.LENGTH_LONG)
    }

    /**
     * 接続先が MB として応答しない
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSubscriberServerIsNotAMBController(event: CheckingCapacityManager.EventNames.ServerIsNotAMBController) {
        // Shows the same "not available" message as cancelling the device selector.
        Glb.I().msg(R.string.msg_con_not_abailable)
    }

    /**
     * The exclusion check finds the machine unavailable until the connection sensor (every 330 ms)
     * has seen the new link, so it waits for that first, off the UI thread (at most 1 s).
     */
    private fun checkCapacity() {
        val end = System.currentTimeMillis() + 1000
        // Polls every 50 ms, so it makes about 20 sleeps at most. If isOnline is still false after
        // 1000 ms, the check runs anyway.
        while (!GlobalMBCommunication.isOnline && System.currentTimeMillis() < end) SysUtl.sleep(50)
        // The result events (CanCommunicate, AnotherClientConnected, AlarmSafetyLockDetected,
        // ServerIsNotAMBController) are handled by the MAIN subscribers above.
        CheckingCapacityManager(baseEventBus!!).check()
    }

    /**
     * Connecting blocks, so it runs on ProgressDialogAPI's worker with the spinner shown. An
     * exception thrown by the connect step ends in the failure message.
     */
    private fun connectOffUiThread(tag: String, connect: () -> Unit) {
        // The tag names the computation, and the same "now in process" strings serve as the
        // spinner's title and message. Catching Exception here turns any connect failure into the
        // generic failure message rather than an exception on the worker.
        ProgressDialogAPI.startCompute(tag, R.string.layer_now_in_process, R.string.layer_now_in_process_message) { _ ->
            try {
                connect()
            } catch (e: Exception) {
                LOG.error("Connection failed", e)
                Glb.I().msg(R.string.msg_failed_to_connect_mb)
            }
        }
    }
}
