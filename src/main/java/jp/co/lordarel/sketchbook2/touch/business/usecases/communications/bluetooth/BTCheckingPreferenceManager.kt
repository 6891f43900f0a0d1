package jp.co.lordarel.sketchbook2.touch.business.usecases.communications.bluetooth

import android.bluetooth.BluetoothAdapter
import android.util.Log

import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase

import org.greenrobot.eventbus.EventBus

/**
 * Bluetoothの設定状態を確認するクラス
 * @results
 *      {@link EventNames.BluetoothAdapterDoesNotExists <- Bluetooth端末なし}
 *      {@link EventNames.AdapterIsNotEnabled <- Bluetooth機能無効}
 *      {@link EventNames.PairingDevicesDoesNotExists <- ペアリングデバイス未登録}
 */
class BTCheckingPreferenceManager(private val eventBus: EventBus) {

    companion object {
        val TAG : String = BTCheckingPreferenceManager::class.java.simpleName
    }

    //region [Properties]*****************************************************************************

    /**
     * 利用するBluetoothアダプタ
     */
    var btAdapter : BluetoothAdapter? = null
        private set

    //endregion

    /**
     * 前提に必要な設定を確認する
     * @return <li>Bluetooth端末が存在 && Bluetooth機能が有効 && ペアリングデバイスが存在: true
     *            <li>それ以外: false
     */
    fun check() : Boolean {
        // Q. Bluetoothアダプタを搭載してますか？
        Log.d(TAG, "Q. Bluetoothアダプタを搭載していますか？")
        // The adapter is fetched again on every call and stored even when null, so btAdapter
        // always reflects the latest check.
        this.btAdapter = BluetoothAdapter.getDefaultAdapter()
        // The three checks run in a fixed order and stop at the first failure, so a failed call
        // posts exactly one event and a passing call posts none.
        if (this.btAdapter == null) {
            // A. Bluetoothアダプタを搭載していません。
            Log.d(TAG, "A. Bluetoothアダプタを搭載していません。")
            this.eventBus.post(EventNames.BluetoothAdapterDoesNotExists())
            return false
        }
        else {
            // A. Bluetoothアダプタを搭載しています。
            Log.d(TAG, "A. Bluetoothアダプタを搭載しています。")
        }

        // Q. Bluetoothは有効ですか？
        Log.d(TAG, "Q. Bluetoothは有効ですか？")
        // The !! cannot throw here, because the null case has already returned; the local copy
        // lets the later checks use a non-null value.
        val btAdapter = this.btAdapter!!
        if (!btAdapter.isEnabled) {
            // A. Bluetoothは無効です。
            Log.d(TAG, "A. Bluetoothは無効です。")
            this.eventBus.post(EventNames.AdapterIsNotEnabled())
            return false
        }
        else {
            // A. Bluetoothは有効です。
            Log.d(TAG, "A. Bluetoothは有効です。")
        }

        // Q. ペアリングデバイスは１件以上登録済みですか？
        Log.d(TAG, "Q. ペアリングデバイスは１件以上登録済みですか？")
        // bondedDevices is the set of paired devices, so an empty set means no device has been
        // paired yet.
        if (btAdapter.bondedDevices.size <= 0) {
            // A. ペアリングデバイスは未登録です。
            Log.d(TAG, "A. ペアリングデバイスは未登録です。")
            this.eventBus.post(EventNames.PairingDevicesDoesNotExists())
            return false
        }
        else {
            // A. ペアリングデバイスは１件以上登録しています。
            Log.d(TAG, "A. ペアリングデバイスは１件以上登録してあります。")
        }

        // Reached only when an adapter exists, it is enabled and at least one device is paired.
        return true
    }

    //region [Event Names]********************************************************************************
    /**
     * check() が投げるイベント
     */
    class EventNames : OwnEventNamesBase() {

        /**
         * Bluetooth端末 is not exits.
         * @description
         *      Bluetooth端末が無い場合。
         *      Bluetoothを搭載していないなら、Bluetoothを使う事はできません。
         */
        class BluetoothAdapterDoesNotExists() {
            /**
             * Logs when the event object is built, which is just before check() posts it.
             */
            init {
                Log.d(TAG, "[TEST] BluetoothAdapterDoesNotExists")
            }
        }

        /**
         * Can't use bluetooth.
         * @description
         *      Bluetoothアダプタが有効でない場合。
         *      Bluetoothアダプタを手動で有効にする必要があります。
         */
        class AdapterIsNotEnabled() {
            init {
                Log.d(TAG, "[TEST] AdapterIsNotEnabled")
            }
        }

        /**
         * Pairing devices is not exits.
         * @description
         *      ペアリングデバイスが未登録である場合。
         *      少なくとも１件のペアリングデバイスを登録する必要があります。
         */
        class PairingDevicesDoesNotExists() {
            init {
                Log.d(TAG, "[TEST] PairingDevicesDoesNotExists")
            }
        }
    }
    //endregion
}
