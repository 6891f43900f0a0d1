/*
 * Carries request and response traffic over a Bluetooth socket for MB2Communicatable. The socket
 * is wrapped in a serial channel that logs with LogRange.ALL. That channel feeds a
 * GS1ChannelMessageIO sharing CommunicationWorker's sender and receiver, and requestRead and
 * requestAck forward to it unchanged. One lock guards both dispose and reads of isOnline.
 */
package jp.ne.gardatia.gatling.oldstyle.bluetooth

import android.bluetooth.BluetoothSocket
import java.util.concurrent.locks.ReentrantLock
import jp.ne.gardatia.gatling.oldstyle.MB2Communicatable
import jp.ne.gardatia.gatling.oldstyle.worker.CommunicationWorker
import jp.ne.gardatia.gatling.serial.AsyncLoggingSerialChannel
import jp.ne.gardatia.gatling.shell.GSDisposable
import jp.ne.gardatia.gatling.shell.messages.GSFrameNoSource
import jp.ne.gardatia.gatling.shell.messages.GSRequest
import jp.ne.gardatia.gatling.v1.GS1ChannelMessageIO
import kotlin.concurrent.withLock

class BluetoothCommunicatable(val bluetoothSocket: BluetoothSocket, frameNoSource: GSFrameNoSource) : MB2Communicatable, GSDisposable {
    private val serial = AsyncLoggingSerialChannel(BTSerialStream(bluetoothSocket), AsyncLoggingSerialChannel.LogRange.ALL)
    private val wrapped = GS1ChannelMessageIO(frameNoSource, serial, CommunicationWorker.sender, CommunicationWorker.receiver)
    private val disposeLock = ReentrantLock()

    /**
     * The getter takes disposeLock, so a caller that reads while dispose runs blocks and sees
     * false only after teardown has finished.
     */
    @Volatile
    override var isOnline: Boolean = true
        get() = disposeLock.withLock { field }
        private set

    override fun requestRead(command: GSRequest, dataByteSize: Int, timeout: Double, maxtrial: Int) =
            wrapped.requestRead(command, dataByteSize, timeout, maxtrial)

    override fun requestAck(command: GSRequest, timeout: Double, maxtrial: Int) =
            wrapped.requestAck(command, timeout, maxtrial)

    override fun dispose() {
        disposeLock.withLock {
            isOnline = false
            try {
                serial.dispose()
            }finally {
                // This is in finally so the socket is closed even when disposing the serial
                // channel throws.
                bluetoothSocket.close()
            }
        }
    }

    override fun toString() = "BluetoothCommunicatable(IsAlive=${serial.isAlive})"
}
