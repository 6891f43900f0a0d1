package jp.co.lordarel.sketchbook2.touch.data.mb.bluetooth

import android.bluetooth.BluetoothSocket
import java.io.IOException
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.FrameNumberProvider
import jp.co.lordarel.sketchbook2.touch.data.mb.IMBCommunication
import jp.ne.gardatia.gatling.oldstyle.bluetooth.BluetoothCommunicatable

/**
 * Bluetooth (SPP serial) での接続 over a connected socket.
 *
 * @throws IOException when the socket's streams cannot be opened
 */
class BTCommunication @Throws(IOException::class) constructor(socket: BluetoothSocket) : IMBCommunication {

    override val communicatable: BluetoothCommunicatable = BluetoothCommunicatable(socket, FrameNumberProvider.source)

    override fun isOnline(): Boolean = communicatable.isOnline

    override fun close() {
        communicatable.dispose()
    }
}
