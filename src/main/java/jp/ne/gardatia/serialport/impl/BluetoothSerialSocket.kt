/*
 * Adapts a connected BluetoothSocket to SerialSocket by exposing that socket's own streams;
 * disconnect, and therefore close, closes the socket.
 */
package jp.ne.gardatia.serialport.impl

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import java.io.InputStream
import java.io.OutputStream
import jp.ne.gardatia.serialport.SerialSocket

class BluetoothSerialSocket(
        val device: BluetoothDevice,
        val socket: BluetoothSocket
) : SerialSocket {
    override fun getOutstream(): OutputStream {
        return socket.outputStream
    }

    override fun getInstream(): InputStream {
        return socket.inputStream
    }

    override fun disconnect() {
        socket.close()
    }
}
