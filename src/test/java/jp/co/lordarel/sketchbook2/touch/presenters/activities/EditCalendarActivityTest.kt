/*
 * Opens the calendar screen from an online editor and checks it against calendar codes preset on a
 * MachineStandIn. Close returns RESULT_CANCELED and leaves both the field's text and the machine
 * unchanged. OK stores the edited shifts and the month, day and year codes, and appends the chosen
 * symbols to the field's text as an @C[...] marker. OnlineEditor's helpers open the editor, open
 * and finish screens, find views and buttons by label, and idle the looper.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

import android.app.Activity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TabHost
import android.widget.TextView
import jp.co.lordarel.sketchbook2.touch.R
import jp.co.lordarel.sketchbook2.touch.business.entities.calendars.MBCalendar
import jp.co.lordarel.sketchbook2.touch.presenters.activities.OnlineEditor.finish
import jp.co.lordarel.sketchbook2.touch.presenters.activities.OnlineEditor.hold
import jp.co.lordarel.sketchbook2.touch.presenters.activities.OnlineEditor.idle
import jp.co.lordarel.sketchbook2.touch.presenters.activities.OnlineEditor.labelled
import jp.co.lordarel.sketchbook2.touch.presenters.activities.OnlineEditor.screen
import jp.co.lordarel.sketchbook2.touch.presenters.activities.OnlineEditor.views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.MachineStandIn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class EditCalendarActivityTest {

    private lateinit var machine: MachineStandIn

    @Before
    fun setUp() {
        machine = MachineStandIn.onLoopback()
        // Two shifts (A 08:00-16:30, B 16:30-01:00); year codes a-j, month codes A-L, day codes A-Z, days 27-31 NUL
        intArrayOf(2, 'A'.code, 0x0800, 0x1630, 'B'.code, 0x1630, 0x0100).forEachIndexed { i, w -> machine.setWord('R', 70 + i, w) }
        // Ten year cells end at 1849 where the month cells begin, and twelve month cells end at
        // 1861 where the day cells begin, so the three ranges abut.
        for (i in 0 until 10) machine.setCell(1840 + i, 'a'.code + i)
        for (i in 0 until 12) machine.setCell(1850 + i, 'A'.code + i)
        for (i in 0 until 26) machine.setCell(1862 + i, 'A'.code + i)
    }

    @After
    fun tearDown() = OnlineEditor.close(machine)

    /**
     * Switches the TabHost to the given tab and idles so its content shows. It then returns the
     * tab's EditTexts, leaving out the symbols box.
     */
    private fun tab(a: Activity, index: Int): List<EditText> {
        a.findViewById<TabHost>(android.R.id.tabhost)!!.currentTab = index
        idle()
        return views(a.findViewById(R.id.content)!!).filterIsInstance<EditText>().filter { it.id != R.id.simbolsOfCalendar }
    }

    private fun symbols(a: Activity) = a.findViewById<TextView>(R.id.simbolsOfCalendar)!!.text.toString()

    @Test
    fun calendar_opensWithTheMachineCodes_okStoresTheEditsAndAppendsTheSymbols_closeChangesNothing() {
        val editor = OnlineEditor.open()
        val field = editor.viewModel!!.selectedMBField
        val text = field.mbParams.mbData.text

        // The first pass edits the first month code, cell 1850, and adds a symbol, then closes.
        // Cell 1850 still holding 'A' shows nothing was written.
        var cal = screen(editor, R.string.caption_calendar, EditCalendarActivity::class.java, 1000)
        tab(cal.first, 1)[0].setText("x")
        labelled(cal.first, "MM").performClick()
        assertEquals(Activity.RESULT_CANCELED, finish(editor, cal, R.string.caption_close))
        assertEquals(text, field.mbParams.mbData.text)
        assertEquals('A'.code, machine.cell(1850))

        cal = screen(editor, R.string.caption_calendar, EditCalendarActivity::class.java, 1000)
        val a = cal.first
        // Shift tab: the machine's count and shifts; a third shift is enabled and filled in
        val shifts = a.findViewById<Spinner>(R.id.numofEnabledShifts)!!
        // The spinner position equals the shift count read from R70, which is 2.
        assertEquals(2, shifts.selectedItemPosition)
        val table = a.findViewById<ViewGroup>(R.id.shiftTable)!!
        // Row 1 is shift B. The hex words show as hour and minute digits, so 0x1630 gives 16 and
        // 30, and 0x0100 gives 1 and 0.
        assertEquals(listOf("B", "16", "30", "1", "0"), views(table.getChildAt(1)).filterIsInstance<EditText>().map { it.text.toString() })
        // Position 3 enables a third shift, whose row 2 is then filled in.
        shifts.setSelection(3)
        idle()
        views(table.getChildAt(2)).filterIsInstance<EditText>().zip(listOf("C", "22", "5", "23", "59")).forEach { (e, v) -> e.setText(v) }
        labelled(a, "S").performClick()
        idle()
        assertEquals("S", symbols(a))
        // The clear button is held for 1500 ms, not tapped.
        hold(a.findViewById(R.id.clearSimbolsOfCalendar)!!, 1500)
        assertEquals("", symbols(a))
        // Month, day and year codes as read, each edited; symbol buttons on every tab
        val months = tab(a, 1)
        assertEquals("A", months[0].text.toString())
        months[11].setText("m")
        val days = tab(a, 2)
        // Day 26 shows Z, the last preset day code at cell 1887. Day 31 is empty because its cell
        // was never set.
        assertEquals(listOf("Z", ""), listOf(days[25].text.toString(), days[30].text.toString()))
        days[30].setText("d")
        val years = tab(a, 3)
        assertEquals("a", years[0].text.toString())
        years[9].setText("y")
        // Tab 4 holds only the time symbol buttons. Each press appends its label, so this order
        // fixes the expected string.
        for ((index, buttons) in listOf(1 to "MM M", 2 to "DD D JJJ", 3 to "YYYY YY Y", 4 to "hh mm ss")) {
            tab(a, index)
            buttons.split(" ").forEach { labelled(a, it).performClick() }
        }
        idle()
        // The expected string is MM, M, DD, D, JJJ, YYYY, YY, Y, hh, mm, ss in pressing order,
        // with the earlier S already cleared.
        assertEquals("MMMDDDJJJYYYYYYYhhmmss", symbols(a))

        assertEquals(Activity.RESULT_OK, finish(editor, cal, R.string.caption_btn_ok))
        assertEquals("$text@C[MMMDDDJJJYYYYYYYhhmmss]", field.mbParams.mbData.text)
        // A new MBCalendar set up with initWithMBSettings shows what OK stored.
        val stored = MBCalendar().apply { initWithMBSettings() }
        assertEquals(3, stored.numofEnabledShift)
        val c = stored.shifts[2]
        // Shift C runs from 22:05 to 23:59, its start minute typed as 5.
        assertEquals(listOf('C', 22, 5, 23, 59), listOf(c.shiftCode, c.startH.toInt(), c.startM.toInt(), c.endH.toInt(), c.endM.toInt()))
        // Month and day lists count from 1 and years from 0. months[11] reads back at 12, days[30]
        // at 31, and years[9] at 9, while month 1 keeps A and day 30 stays empty.
        assertEquals(listOf("A", "m", "Z", "d", "", "y"), listOf(stored.M[1], stored.M[12], stored.D[26], stored.D[31], stored.D[30], stored.Y[9]))
        // Only presence is checked for the entry stored under calendarYmd.
        assertNotNull(machine.persisted("calendarYmd"))
    }
}
