/*
 * Tests the serial settings screen opened from the online editor, against a machine object on
 * loopback whose R words setUp fills. The OnlineEditor helpers open the editor, launch this screen
 * from a button caption with a request code, and close it by a caption while returning the result
 * code. Opening reads the counters into the field's serial symbols. Close discards every edit. OK
 * stores the settings and counters in MBCmdRFactory, has the machine persist them and appends the
 * added symbols to the field text.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

import android.app.Activity
import android.widget.EditText
import android.widget.Spinner
import android.widget.TabHost
import android.widget.TextView
import jp.co.lordarel.sketchbook2.touch.R
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdRFactory
import jp.co.lordarel.sketchbook2.touch.presenters.activities.OnlineEditor.finish
import jp.co.lordarel.sketchbook2.touch.presenters.activities.OnlineEditor.hold
import jp.co.lordarel.sketchbook2.touch.presenters.activities.OnlineEditor.idle
import jp.co.lordarel.sketchbook2.touch.presenters.activities.OnlineEditor.screen
import jp.co.lordarel.sketchbook2.touch.presenters.activities.OnlineEditor.views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.MachineStandIn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class EditSerialActivityTest {

    private lateinit var machine: MachineStandIn

    @Before
    fun setUp() {
        machine = MachineStandIn.onLoopback()
        // Serial 2: no padding right, reset at max, 1..9999, repeat 2, 08:30; serial 3: reset "cancel"
        intArrayOf(1, 0, 0, 9999, 0, 1, 2, 0x0830).forEachIndexed { i, w -> machine.setWord('R', 4008 + i, w) }
        machine.setWord('R', 4017, 5)
        // The only counter record: serial 2 at 70000; serial 3 has none
        intArrayOf(2, 0, 1, 70000 and 0xFFFF).forEachIndexed { i, w -> machine.setWord('R', 4100 + i, w) }
    }

    @After
    fun tearDown() = OnlineEditor.close(machine)

    /** The shown tab's spinner positions and boxes (max, min, repeat, reset hour and minute, count). */
    private fun item(a: Activity): Pair<List<Int>, List<EditText>> {
        idle()
        // Positions of the format spinner, then the reset spinner. The boxes are every EditText
        // under the items view, in tree order.
        val spinners = listOf(R.id.formatSelection, R.id.resetConditionSelection).map { a.findViewById<Spinner>(it)!!.selectedItemPosition }
        return spinners to views(a.findViewById(R.id.serialSettingItems)!!).filterIsInstance<EditText>()
    }

    private fun symbols(a: Activity) = a.findViewById<TextView>(R.id.simbolsOfSerial)!!.text.toString()

    @Test
    fun serial_opensOnTheFieldsSerial_okStoresSettingsAndCountersAndAppendsTheSymbols_closeChangesNothing() {
        val editor = OnlineEditor.open()
        val field = editor.viewModel!!.selectedMBField
        editor.findViewById<EditText>(R.id.tbox_param_text)!!.setText("ABC@S[1-2]")
        idle()

        // Opening reads the counters, which the field's symbol then shows
        var ser = screen(editor, R.string.caption_serial, EditSerialActivity::class.java, 1001)
        // Opening the screen already rewrote the field's symbol from 1 to the machine count,
        // 70000.
        assertEquals("ABC@S[70000-2]", field.mbParams.mbData.text)
        // Setting the max box to 5 and adding a symbol before Close must leave both the text and
        // R4011 unchanged.
        item(ser.first).second[0].setText("5")
        ser.first.findViewById<TextView>(R.id.btnAddSymbol)!!.performClick()
        assertEquals(Activity.RESULT_CANCELED, finish(editor, ser, R.string.caption_close))
        assertEquals("ABC@S[70000-2]", field.mbParams.mbData.text)
        assertEquals(9999, machine.word('R', 4011))

        ser = screen(editor, R.string.caption_serial, EditSerialActivity::class.java, 1001)
        val a = ser.first
        val tabs = a.findViewById<TabHost>(android.R.id.tabhost)!!
        // The screen opens on tab 1, which holds serial 2, the serial the field's symbol names.
        assertEquals(1, tabs.currentTab)
        val (spinners, boxes) = item(a)
        assertEquals(listOf(1, 0), spinners)
        assertEquals(listOf("9999", "1", "2", "8", "30", "70000"), boxes.map { it.text.toString() })
        // Under the loaded reset condition only the repeat box is enabled. Reset hour and minute
        // are disabled.
        assertEquals(listOf(true, false, false), boxes.slice(2..4).map { it.isEnabled })
        // Reset at a set time enables the time; every value edited, the count past 16 bits
        a.findViewById<Spinner>(R.id.resetConditionSelection)!!.setSelection(4)
        a.findViewById<Spinner>(R.id.formatSelection)!!.setSelection(2)
        idle()
        assertTrue(boxes[3].isEnabled && boxes[4].isEnabled)
        boxes.zip(listOf("500", "10", "3", "6", "15", "123456")).forEach { (e, v) -> e.setText(v) }
        a.findViewById<TextView>(R.id.btnAddSymbol)!!.performClick()
        idle()
        assertEquals("@S[123456-2]", symbols(a))
        // Holding the clear button for 1500 ms empties the symbol line.
        hold(a.findViewById(R.id.clearSimbolsOfSerial)!!, 1500)
        assertEquals("", symbols(a))
        a.findViewById<TextView>(R.id.btnAddSymbol)!!.performClick()
        // Serial 3 keeps "cancel"; its counter, which the machine lacks, is set
        tabs.currentTab = 2
        item(a).let { (spinners3, boxes3) ->
            assertEquals(5, spinners3[1])
            boxes3[5].setText("42")
        }
        a.findViewById<TextView>(R.id.btnAddSymbol)!!.performClick()
        // Back on serial 2 the edits stand
        tabs.currentTab = 1
        item(a).let { (spinners2, boxes2) -> assertEquals(listOf(2, 4) to "500", spinners2 to boxes2[0].text.toString()) }
        assertEquals("@S[123456-2]@S[42-3]", symbols(a))

        // After OK, serial 2's settings, taken from index 1, match every edited value, and serial
        // 3 keeps reset condition 5.
        assertEquals(Activity.RESULT_OK, finish(editor, ser, R.string.caption_btn_ok))
        // The symbol already in the text shows the committed count too
        assertEquals("ABC@S[123456-2]@S[123456-2]@S[42-3]", field.mbParams.mbData.text)
        val s2 = MBCmdRFactory.serialSettings[1]
        assertEquals(listOf(2, 4, 500, 10, 3, 6, 15), listOf(s2.format.code, s2.resetCondition.code, s2.maxVal, s2.minVal, s2.repeatCount.toInt(), s2.resetTimeH.code, s2.resetTimeM.code))
        assertEquals(5, MBCmdRFactory.serialSettings[2].resetCondition.code)
        val counters = MBCmdRFactory.serialCountersGeneral!!
        // Both counters are stored, 123456 for serial 2 and 42 for serial 3, though the count
        // exceeds 16 bits and serial 3 had no record on the machine.
        assertEquals(listOf(123456, 42), listOf(2, 3).map { counters.findBySerialNo(it).nowCount })
        assertNotNull(machine.persisted("counter2"))
        assertNotNull(machine.persisted("serialSettings"))
    }
}
