/*
 * Adapts a Bluetooth socket to SerialStream, exposing its input and output streams and closing the
 * socket on dispose.
 */
package jp.ne.gardatia.gatling.oldstyle.bluetooth

import android.bluetooth.BluetoothSocket
import java.io.InputStream
import java.io.OutputStream
import jp.ne.gardatia.gatling.serial.SerialStream

class BTSerialStream(val bluetoothSocket: BluetoothSocket) : SerialStream {
    /**
     * Both streams are fetched from the socket once, at construction.
     */
    override val instream: InputStream = bluetoothSocket.inputStream

    override val outstream: OutputStream = bluetoothSocket.outputStream

    override fun dispose() {
        bluetoothSocket.close()
    }
}
