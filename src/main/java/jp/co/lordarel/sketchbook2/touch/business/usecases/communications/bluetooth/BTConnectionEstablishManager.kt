/*
 * Connects to the device given at construction through a BTConnector built for SERVICE_ID, and
 * reports the outcome on the EventBus. On success, the returned BTCommunication is registered with
 * GlobalMBCommunicationContainer before ConnectionEstablished is posted. On failure,
 * GlobalMBCommunication is closed and ConnectionUnestablished carries a message bundle built from
 * the error's message code. Any throwable that escapes the connection attempt is logged and
 * rethrown, and no event is posted in that case.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications.bluetooth

import android.bluetooth.BluetoothDevice
import android.os.Bundle

import java.util.UUID

import jp.co.lordarel.sketchbook2.touch.R
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnBundles
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunicationContainer
import jp.ne.gardatia.logger.LoggersJvm

import org.greenrobot.eventbus.EventBus

/**
 * MB との接続を確立する為のクラス
 */
class BTConnectionEstablishManager(private val eventBus: EventBus, private val btDevice: BluetoothDevice) {

    //region [Companion]******************************************************************************
    companion object {
        private val LOG = LoggersJvm.Logger(BTConnectionEstablishManager::class.java)

        // Serial Port Profile のサービス UUID
        private val SERVICE_ID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
    //endregion

    /**
     * MB に接続する。
     * <br>
     * 接続された場合、以下の処理が行われる
     * <ul>
     * <li>{@link GlobalMBCommunicationContainer} へ bluetoothCommunication を設定する
     * <li>post {@link ConnectionEstablished}
     * </ul>
     * 接続されなかった場合、以下の処理が行われる
     * <ul>
     * <li>{@link GlobalMBCommunication} の close を行う
     * <li>post {@link ConnectionUnestablished}
     * </ul>
     */
    fun connect() {
        try {
            // A new connector is built on each call. It holds only the UUID, so nothing carries
            // over between attempts.
            val btConnector = BTConnector(serviceUUID = SERVICE_ID)
            val connectionResult = btConnector.connect(btDevice)
            when (connectionResult) {
                is BTConnectionResult.Success -> {
                    val btCommunication = connectionResult.result
                    LOG.info("接続しました。")

                    // Registration comes before the post, so subscribers to ConnectionEstablished
                    // can already reach the new communication.
                    GlobalMBCommunicationContainer.setCommunication(btCommunication)

                    // 接続先の名前を含むメッセージを取得する
                    val glb = Glb.I()
                    glb.getString(R.string.msg_mb_connected, btDevice.name)

                    this.eventBus.post(EventNames.ConnectionEstablished())
                }
                is BTConnectionResult.Error -> {
                    val message = connectionResult.message
                    val messageCode = connectionResult.messageCode
                    LOG.error("接続できませんでした: $message")
                    GlobalMBCommunication.I().closeWithOutExclusion()
                    // messageCode is a string resource id chosen by BTConnector. For example, a
                    // "REMOTE_DOWN" failure gives R.string.msg_mb_is_down, which OwnBundles.genMsg
                    // turns into the bundle the event carries.
                    this.eventBus.post(EventNames.ConnectionUnestablished(OwnBundles.genMsg(messageCode)))
                }
            }
        } catch (e: Throwable) {
            // The throwable is rethrown unchanged, so the caller still sees it.
            LOG.error("Unhandled Exception: $e")
            throw e
        }
    }

    //region [Event Names]********************************************************************************
    /**
     * connect() が投げるイベント
     */
    class EventNames : OwnEventNamesBase() {

        /**
         * Connection establish finished.
         * @description
         *      指定したペアリングデバイスとの接続を確立できた場合。
         */
        class ConnectionEstablished() {
            init {
                LOG.trace("[TEST] ConnectionEstablished")
            }
        }

        /**
         * Connection establish Unfinished.
         * @description
         *      指定したペアリングデバイスとの接続を確立できなかった場合
         */
        class ConnectionUnestablished(var msg: Bundle?) {
            /**
             * msg is nullable, so subscribers must handle a missing bundle.
             */
            init {
                LOG.trace("[TEST] ConnectionUnestablished")
            }
        }
    }
    //endregion
}
