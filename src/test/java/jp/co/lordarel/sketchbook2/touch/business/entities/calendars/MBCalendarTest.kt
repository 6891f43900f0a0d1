/*
 * Robolectric test that round-trips calendar settings through a MachineStandIn reached over
 * loopback. setUp starts the machine and connects to it. Each test seeds machine memory, saves an
 * MBCalendar, then checks the raw words and cells and a freshly read calendar. tearDown closes the
 * communication container before the machine.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.calendars

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunicationContainer
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.wifi.WifiConnectionEstablishManager
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.MachineStandIn

@RunWith(RobolectricTestRunner::class)
class MBCalendarTest {

    private lateinit var machine: MachineStandIn

    @Before
    fun setUp() {
        machine = MachineStandIn.onLoopback()
        WifiConnectionEstablishManager(EventBus(), RuntimeEnvironment.getApplication()).connect()
    }

    @After
    fun tearDown() {
        // The communication container is cleared and closed before the machine it talks to is
        // closed.
        GlobalMBCommunicationContainer.clearAndClose()
        machine.close()
    }

    @Test
    fun noShiftsAndEmptyCodes_areSavedAndReadBackAsSuch() {
        // The seeds are non-zero so that the zero assertions after save show that save itself
        // wrote those values.
        machine.setWord('R', 70, 2)
        machine.setCell(1850, 'A'.code)
        val calendar = MBCalendar().apply { initWithMBSettings() }
        calendar.setShifts(ArrayList())
        calendar.M.put(1, "")
        calendar.save()

        assertEquals(0, machine.word('R', 70))
        assertEquals(0, machine.cell(1850))
        val read = MBCalendar().apply { initWithMBSettings() }
        assertEquals(0, read.numofEnabledShift)
        // Five shift entries are read back even though an empty list was saved and none are
        // enabled. The size of shifts therefore does not follow numofEnabledShift.
        assertEquals(5, read.shifts.size)
        // An empty code put into M survives the save and reads back as an empty string rather than
        // being dropped.
        assertEquals("", read.M[1])
    }
}
