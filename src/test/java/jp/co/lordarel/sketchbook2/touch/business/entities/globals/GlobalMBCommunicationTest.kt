/*
 * Runs GlobalMBCommunication end to end against a MachineStandIn listening on loopback. Each test
 * first connects through the Wi-Fi or the Bluetooth connection manager, and that connection is
 * what the commands use. The write and read tests send an MBCmdW asynchronously, read the cell
 * back with MBCmdR, and compare the bytes with the value the machine holds. The third test reads a
 * sector the machine rejects and expects a timeout. tearDown clears the container before it closes
 * the machine.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.globals

import android.bluetooth.BluetoothAdapter
import jp.co.lordarel.sketchbook2.touch.business.entities.communications.commands.MBCmdR
import jp.co.lordarel.sketchbook2.touch.business.entities.communications.commands.MBCmdW
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.bluetooth.BTConnectionEstablishManager
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.wifi.WifiConnectionEstablishManager
import jp.ne.gardatia.gatling.oldstyle.bluetooth.BluetoothCommunicatable
import jp.ne.gardatia.gatling.shell.GSTimeOutException
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.MachineStandIn

@RunWith(RobolectricTestRunner::class)
class GlobalMBCommunicationTest {

    private lateinit var machine: MachineStandIn

    @Before
    fun setUp() {
        machine = MachineStandIn.onLoopback()
    }

    @After
    fun tearDown() {
        // connect() leaves its connection in GlobalMBCommunicationContainer, so clearing it here
        // keeps one test's connection out of the next.
        GlobalMBCommunicationContainer.clearAndClose()
        machine.close()
    }

    @Test
    fun wifi_writesACellAndReadsItBack() {
        WifiConnectionEstablishManager(EventBus(), RuntimeEnvironment.getApplication()).connect()

        // await() inside runBlocking holds the test until the write completes, so the read below
        // sees the new bytes.
        runBlocking { GlobalMBCommunication.send(MBCmdW("write", 'D'.code.toByte(), 164, byteArrayOf(0x12, 0x34))).await() }
        assertArrayEquals(byteArrayOf(0x12, 0x34), MBCmdR("read", 'D'.code.toByte(), 164, 1).read().convertToArray())
        // The two bytes read back as one word, high byte first: 0x12 and 0x34 make 0x1234, the
        // value the machine stores at D 164.
        assertEquals(0x1234, machine.word('D', 164))
    }

    @Test
    fun bluetooth_writesACellAndReadsItBack() {
        BTConnectionEstablishManager(EventBus(), BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")).connect()
        // The established connection's communicatable is cast to reach its socket, and the shadow
        // gives the socket's streams to the machine. The socket only exists after connect(), so
        // this must follow it.
        val socket = shadowOf((GlobalMBCommunicationContainer.communication.communicatable as BluetoothCommunicatable).bluetoothSocket)
        machine.serveStream(socket.outputStreamSink, socket.inputStreamFeeder)

        // A single byte 2 goes to C 36, but the read returns a whole word, 0 then 2, while the
        // machine's cell 36 holds 2.
        runBlocking { GlobalMBCommunication.send(MBCmdW("write", 'C'.code.toByte(), 36, 2.toByte())).await() }
        assertArrayEquals(byteArrayOf(0, 2), MBCmdR("read", 'C'.code.toByte(), 36, 1).read().convertToArray())
        assertEquals(2, machine.cell(36))
    }

    @Test
    fun readOfARejectedSector_isRetriedThenTimesOut() {
        WifiConnectionEstablishManager(EventBus(), RuntimeEnvironment.getApplication()).connect()

        // The stand-in answers an unknown sector with a NACK, which the app skips until each trial times out
        val e = assertThrows(MBTimeOutException::class.java) { MBCmdR("read", 'X'.code.toByte(), 0, 1).read(1000) }
        // The app-level MBTimeOutException keeps the shell's GSTimeOutException as its cause.
        assertTrue(e.cause is GSTimeOutException)
    }
}
