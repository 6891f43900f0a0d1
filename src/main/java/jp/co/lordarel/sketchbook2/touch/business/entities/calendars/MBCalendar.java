/*
 * Holds the MB calendar settings: the year, month and day replacement-character tables, and the
 * shift list with its enabled count. initWithMBSettings fills them through reads from
 * MBCmdRFactory. save hands the whole object to MBCmdWFactory. toShiftBytes and toYMDBytes build
 * the byte images for R[70] and C[1840], laid out as their comments describe.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.calendars;

import android.util.SparseArray;

import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.business.entities.Def;
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdRFactory;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdWFactory;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CastUtl;

/**
 * MBカレンダー設定
 * <p/>
 * Shifts live at R[70] (count) and R[71+3i] (code, start, end). The year, month and day
 * replacement characters live one per cell at C[1840..1849] (Y, keys 0..9), C[1850..1861]
 * (M, keys 1..12) and C[1862..1892] (D, keys 1..31).
 */
public class MBCalendar {
    public static final String TAG = MBCalendar.class.getSimpleName();

    public static final int NUMOF_YEAR_CODES = 10;
    public static final int NUMOF_MONTH_CODES = 12;
    public static final int NUMOF_DAY_CODES = 31;

    // 年・月・日の置換文字（キーは年 0～9、月 1～12、日 1～31）
    public SparseArray<String> Y = newCodeTable(0, NUMOF_YEAR_CODES);
    public SparseArray<String> M = newCodeTable(1, NUMOF_MONTH_CODES);
    public SparseArray<String> D = newCodeTable(1, NUMOF_DAY_CODES);

    // 有効なシフト数
    private int numofEnabledShift = 0;

    // シフト設定（常に最大数まで用意する）
    private ArrayList<MBCalendarShift> shifts = new ArrayList<>();

    public MBCalendar() {
        // Starts with no enabled shifts and a list padded with empty ones.
        setShifts(new ArrayList<MBCalendarShift>());
    }

    /**
     * MBからカレンダー設定を読み込む
     */
    public void initWithMBSettings() throws MBTimeOutException {
        putCodes(Y, MBCmdRFactory.getCalendarSettingsY());
        putCodes(M, MBCmdRFactory.getCalendarSettingsM());
        putCodes(D, MBCmdRFactory.getCalendarSettingsD());
        // The count and the list are read separately, and the list is stored as returned, without
        // the padding setShifts adds.
        numofEnabledShift = MBCmdRFactory.getNumofCalendarShifts();
        shifts = MBCmdRFactory.getCalendarShifts();
    }

    public int getNumofEnabledShift() {
        return numofEnabledShift;
    }

    public ArrayList<MBCalendarShift> getShifts() {
        return shifts;
    }

    /**
     * The given shifts are the enabled ones. The list is filled up to the maximum with empty
     * shifts, as the MB read does.
     */
    public void setShifts(ArrayList<MBCalendarShift> shifts) {
        // The count is taken before padding, so padded empty shifts never count as enabled;
        // copying the list leaves the caller's list untouched.
        this.numofEnabledShift = shifts.size();
        this.shifts = new ArrayList<>(shifts);
        while (this.shifts.size() < Def.MAX_NUMOF_CALENDAR_SHIFT) {
            this.shifts.add(new MBCalendarShift());
        }
    }

    /**
     * MBへカレンダー設定を書き込む
     */
    public void save() throws MBTimeOutException {
        MBCmdWFactory.setCalendarSettings(this);
    }

    /**
     * R[70]から書き込むバイト列：シフト数、続いて有効なシフトごとにコード・開始・終了（各2バイト）
     */
    public ArrayList<Byte> toShiftBytes() {
        // Example: two enabled shifts give 2 + 2 × 6 = 14 bytes. The loop also stops at the end of
        // the list if the count is larger.
        ArrayList<Byte> bytes = new ArrayList<>(CastUtl.toBytes((char) numofEnabledShift));
        for (int i = 0; i < numofEnabledShift && i < shifts.size(); i++) {
            MBCalendarShift shift = shifts.get(i);
            bytes.addAll(CastUtl.toBytes(shift.shiftCode));
            bytes.addAll(CastUtl.toBytes(shift.getStartTime()));
            bytes.addAll(CastUtl.toBytes(shift.getEndTime()));
        }
        return bytes;
    }

    /**
     * C[1840]から書き込むバイト列：年10、月12、日31の置換文字を1セル1バイトで（空は0）
     */
    public ArrayList<Byte> toYMDBytes() {
        ArrayList<Byte> bytes = new ArrayList<>();
        // 10 + 12 + 31 = 53 bytes, one per cell from C[1840] to C[1892], so the order Y, M, D must
        // stay as it is.
        addCodeBytes(bytes, Y, 0, NUMOF_YEAR_CODES);
        addCodeBytes(bytes, M, 1, NUMOF_MONTH_CODES);
        addCodeBytes(bytes, D, 1, NUMOF_DAY_CODES);
        return bytes;
    }

    private static SparseArray<String> newCodeTable(int firstKey, int count) {
        SparseArray<String> table = new SparseArray<>();
        for (int key = firstKey; key < firstKey + count; key++) {
            table.put(key, "");
        }
        return table;
    }

    /**
     * Empty cells (NUL) are read as "\0"; they are kept as empty codes.
     */
    private static void putCodes(SparseArray<String> table, SparseArray<String> read) {
        for (int i = 0; i < read.size(); i++) {
            // trim removes NUL and spaces, so an empty cell read as "\0" becomes "".
            table.put(read.keyAt(i), read.valueAt(i).trim());
        }
    }

    private static void addCodeBytes(ArrayList<Byte> bytes, SparseArray<String> table, int firstKey, int count) {
        for (int key = firstKey; key < firstKey + count; key++) {
            String code = table.get(key);
            // Only the first character is written, and the byte cast keeps its low 8 bits; a
            // missing or empty code writes 0.
            bytes.add((code == null || code.isEmpty()) ? (byte) 0 : (byte) code.charAt(0));
        }
    }
}
