/*
 * Opens a Bluetooth serial socket to a device for the given service UUID and wraps it in a
 * BTCommunication, returning a BTConnectionResult at each step. connect() chains openSocket and
 * create through fold, so a failed open never reaches create. Known open failures are mapped to
 * string resource ids for the UI. The socket is closed when create fails or throws; on success it
 * stays open for the returned communication.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications.bluetooth

import android.bluetooth.BluetoothDevice

import java.io.IOException
import java.util.UUID

import jp.co.lordarel.sketchbook2.touch.R
import jp.co.lordarel.sketchbook2.touch.data.mb.bluetooth.BTCommunication
import jp.ne.gardatia.logger.Loggers
import jp.ne.gardatia.serialport.UnableToOpenSerialSocketException
import jp.ne.gardatia.serialport.impl.BluetoothSerialPort
import jp.ne.gardatia.serialport.impl.BluetoothSerialSocket

/**
 * Bluetooth 経由で MB に接続するクラス。
 * @param serviceUUID 通信に使用するサービスの UUID。
 */
class BTConnector(
        val serviceUUID: UUID
) {

    //region [Companion]******************************************************************************
    companion object {
        private val LOG = Loggers.Logger(BTConnector::class)
    }
    //endregion

    //region [Private Methods]******************************************************************
    private fun openSocket(device: BluetoothDevice): BTConnectionResult<BluetoothSerialSocket> {

        try {
            val socket = BluetoothSerialPort(
                    device = device,
                    uuid = serviceUUID
            ).open()
            return BTConnectionResult.Success(socket)
        } catch (ex: UnableToOpenSerialSocketException) {
            val message = ex.message
            if (null == message) return BTConnectionResult.Error(
                    message = ex.message ?: "null",
                    messageCode = R.string.msg_failed_to_connect_mb
            )
            // The exception text selects the resource. For example, "REMOTE_BUSY" gives
            // Error("REMOTE_BUSY", msg_device_is_busy_try_again_later), while any other text falls
            // back to msg_failed_to_connect_mb.
            return when (message) {
                "REMOTE_BUSY" -> {
                    BTConnectionResult.Error(
                            message = message,
                            messageCode = R.string.msg_device_is_busy_try_again_later
                    )
                }
                "REMOTE_DOWN" -> {
                    BTConnectionResult.Error(
                            message = message,
                            messageCode = R.string.msg_mb_is_down
                    )
                }
                else -> BTConnectionResult.Error(
                        message = message ?: "null",
                        messageCode = R.string.msg_failed_to_connect_mb
                )
            }

        }
    }

    //endregion

    fun create(socket: BluetoothSerialSocket): BTConnectionResult<BTCommunication> {
        return try {
            // The communication is built on the socket's underlying socket. An IOException here
            // becomes an Error with the generic failure resource, while other exceptions propagate
            // to connect().
            BTConnectionResult.Success(BTCommunication(socket.socket))
        } catch (ex: IOException) {
            LOG.error("InputStream または OutputStream のオープンに失敗しました: $ex")
            BTConnectionResult.Error(
                    message = ex.message ?: "null",
                    messageCode = R.string.msg_failed_to_connect_mb
            )
        }
    }

    /**
     * 指定したデバイスと通信を行うための BTCommunication のインスタンスを生成する。
     * @param device 目的のBluetoothデバイス。
     */
    fun connect(device: BluetoothDevice): BTConnectionResult<BTCommunication> {

        // An open failure is rebuilt with the same message and code, so it appears unchanged in
        // the BTCommunication-typed result.
        val result: BTConnectionResult<BTCommunication> = openSocket(device).fold(
            onError = { message, messageCode ->
                BTConnectionResult.Error(message, messageCode)
            },
            onSuccess = { socket ->
                // 生成に失敗した時だけソケットを閉じる
                try {
                    // also returns the result unchanged and closes the socket only for an Error,
                    // which leaves a successful socket open.
                    create(socket).also { if (it is BTConnectionResult.Error) socket.close() }
                } catch (e: Throwable) {
                    // The socket is closed before rethrowing so that an exception from create does
                    // not leave it open.
                    socket.close()
                    throw e
                }
            }
        )

        return result
    }
}
