package jp.co.lordarel.sketchbook2.touch.business.entities.calendars;

import jp.co.lordarel.sketchbook2.touch.business.utilities.CastUtl;

/**
 * MBカレンダーのシフト設定（1シフト分）
 * <p/>
 * The MB keeps a shift as three words: the shift code, the start time and the end time. A time
 * word holds hh:mm as BCD digits, like the serial reset time: 08:30 is 0x0830.
 */
public class MBCalendarShift {
    public static final String TAG = MBCalendarShift.class.getSimpleName();

    // シフトコード（置換文字）
    public char shiftCode = '\0';

    // 開始時刻の時・分
    public byte startH = 0;
    public byte startM = 0;

    // 終了時刻の時・分
    public byte endH = 0;
    public byte endM = 0;

    public MBCalendarShift() {
    }

    /**
     * Builds a shift from the three words read from R[71+3i]: code, start and end (BCD hh:mm).
     */
    public MBCalendarShift(char status, char from, char to) {
        this.shiftCode = status;
        this.startH = fromBcd((byte) (from >> 8));
        this.startM = fromBcd((byte) from);
        this.endH = fromBcd((byte) (to >> 8));
        this.endM = fromBcd((byte) to);
    }

    /**
     * 開始時刻の設定値を取得します（BCD hh:mm）
     */
    public char getStartTime() {
        return toBcd(startH, startM);
    }

    /**
     * 終了時刻の設定値を取得します（BCD hh:mm）
     */
    public char getEndTime() {
        return toBcd(endH, endM);
    }

    private static byte fromBcd(byte bcd) {
        byte[] digits = CastUtl.bcdWatchValue(bcd);
        return (byte) (digits[0] * 10 + digits[1]);
    }

    private static char toBcd(byte h, byte m) {
        return (char) (((h / 10) << 12) | ((h % 10) << 8) | ((m / 10) << 4) | (m % 10));
    }
}
