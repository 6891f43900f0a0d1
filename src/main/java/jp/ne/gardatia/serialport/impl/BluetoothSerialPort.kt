/*
 * Opens an RFCOMM Bluetooth connection to a device and wraps it as a BluetoothSerialSocket. open
 * drives openTrial, which calls nopen again while the failure text mentions busy. nopen tries
 * openStrict, a service-record lookup by uuid, then openAsStrange, which creates a socket on
 * channel 1 through reflection. Failures reach the caller as UnableToOpenSerialSocketException
 * tagged with one of the companion's codes.
 */
package jp.ne.gardatia.serialport.impl

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import java.lang.reflect.Method
import java.util.UUID
import jp.ne.gardatia.logger.Loggers
import jp.ne.gardatia.serialport.SerialPort
import jp.ne.gardatia.serialport.UnableToOpenSerialSocketException

class BluetoothSerialPort(
        val device: BluetoothDevice,
        val uuid: UUID
) : SerialPort {
    companion object {
        private val LOG = Loggers.Logger(BluetoothSerialPort::class)
        /**
         * Message codes placed in UnableToOpenSerialSocketException so callers can tell
         * remote-busy, remote-down and other failures apart.
         */
        const val UNKNOWN_ERROR = "UNKNOWN"
        const val REMOTE_BUSY_ERROR = "REMOTE_BUSY"
        const val REMOTE_DOWN_ERROR = "REMOTE_DOWN"
    }

    override fun open(): BluetoothSerialSocket {
        device.createRfcommSocketToServiceRecord(uuid)
        LOG.trace("Trial")
        val socket = openTrial()
        return BluetoothSerialSocket(device, socket)
    }

    // Retries only while the remote reports busy; other failures end at once.
    private fun openTrial(n: Int = 1, max: Int = 3, cause: UnableToOpenSerialSocketException? = null): BluetoothSocket {
        // Ends the recursion: with the defaults, busy failures on trials 1, 2 and 3 lead to a call
        // with n = 4, which rethrows the last REMOTE_BUSY exception; with no cause it throws
        // UNKNOWN.
        if ((n in 1..max).not()) {
            LOG.info("打ち止め")
            throw cause ?: UnableToOpenSerialSocketException(UNKNOWN_ERROR)
        }
        LOG.info("Trial ($n / $max)")
        try {
            return nopen()
        } catch (e: Throwable) {
            LOG.error("接続失敗 : $e")
            when {
                // Matching is on the exception's toString text and is case-sensitive because
                // ignoreCase is false; busy is checked first, so text containing both words is
                // retried.
                e.toString().contains("busy", false) ->
                    return openTrial(n + 1, max, UnableToOpenSerialSocketException(REMOTE_BUSY_ERROR, e))
                e.toString().contains("down", false) ->
                    throw UnableToOpenSerialSocketException(REMOTE_DOWN_ERROR, e)
                else ->
                    throw UnableToOpenSerialSocketException(UNKNOWN_ERROR, e)
            }
        }
    }

    /**
     * An Exception from openStrict triggers the reflective fallback; if that returns null or
     * throws, the strict error is rethrown so openTrial classifies that one. Throwables that are
     * not Exceptions skip the fallback.
     */
    @Suppress("ThrowableNotThrown", "ThrowInsideCatchBlockWhichIgnoresCaughtException")
    @Throws(Throwable::class)
    private fun nopen(): BluetoothSocket {
        try {
            return openStrict()
        } catch (e: Exception) {
            try {
                return openAsStrange() ?: throw e
            } catch (e1: Throwable) {
                // I cannot connect this device...
                throw e
            }
        }
    }

    @Throws(Throwable::class)
    private fun openStrict(): BluetoothSocket {
        LOG.info("厳格モードで開きます (UUID=$uuid)")
        val socket: BluetoothSocket?
        try {
            socket = device.createRfcommSocketToServiceRecord(uuid)
        } catch (e: Throwable) {
            LOG.trace("厳格モードで開きます (UUID=$uuid) -> 失敗: ソケットを開けませんでした: $e")
            throw e
        }
        // The IllegalStateException is an Exception, so nopen answers it with the fallback.
        if (socket == null) {
            LOG.error("厳格モードで開きます (UUID=$uuid) -> 失敗: メソッド createRfcommSocketToServiceRecord が null を返しました。")
            throw IllegalStateException()
        }
        try {
            socket.connect()
        } catch (e: Throwable) {
            LOG.error("厳格モードで開きます (UUID=$uuid) -> 接続に失敗: $e")
            // Close errors are swallowed so the connect failure is the one propagated.
            try { socket.close() } catch (ce: Exception) { }
            throw e
        }
        LOG.trace("厳格モードで開きます -> 成功しました ... UUID:$uuid")
        return socket
    }

    private fun openAsStrange(): BluetoothSocket? {
        LOG.error("ごり押しモードで開きます. Android OS が想定していない処理を強行するため、アプリケーションに異常をきたす恐れがあります。")
        val method: Method
        try {
            // Looks up a public createRfcommSocket(int) on the device's runtime class; a failed
            // lookup returns null, which makes nopen rethrow the strict error.
            method = this.device::class.java.getMethod(
                    "createRfcommSocket",
                    Integer.TYPE
            )
        } catch (e: NoSuchMethodException) {
            LOG.error("ごり押しモードで開きます -> 失敗: 必要なメソッドが存在しません: createRfcommSocket")
            // I know this device is strange but it cannot connect...
            return null
        } catch (e: SecurityException) {
            LOG.error("ごり押しモードで開きます -> 失敗: メソッド createRfcommSocket への強制アクセスを拒否されました")
            // I know this device is strange but it cannot connect...
            return null
        }
        val socket: BluetoothSocket?
        try {
            // Requests RFCOMM channel 1 directly instead of looking up uuid.
            socket = method.invoke(this.device, Integer.valueOf(1)) as BluetoothSocket?
        } catch (e: Throwable) {
            LOG.error("ごり押しモードで開きます -> 失敗: ソケットを開けませんでした: $e")
            throw e
        }
        if (socket == null) {
            LOG.error("ごり押しモードで開きます -> 失敗: メソッド createRfcommSocket が null を返しました。")
            return null
        }
        try {
            socket.connect()
        } catch (e: Throwable) {
            LOG.error("ごり押しモードで開きます -> 接続に失敗: $e")
            try { socket.close() } catch (ce: Exception) { }
            throw e
        }
        LOG.error("ごり押しモードで開きます -> 成功しました")
        return socket
    }


}
