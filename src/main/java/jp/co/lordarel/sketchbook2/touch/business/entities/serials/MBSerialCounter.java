/*
 * One serial counter record holding a serial number, repeat count, current count, last update date
 * and time, and file number. The byte constructor reads it from a 16-byte record, toBytes writes
 * the fields back in the same order, and log prints part of it.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.serials;

import android.util.Log;

import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.business.utilities.CastUtl;

public class MBSerialCounter {
    public static String    TAG = MBSerialCounter.class.getSimpleName();
    /**
     * The char fields hold unsigned 16-bit values from 0 to 65535.
     */
    public    char          serialNo    = 0;
    public    char          repeatTimes = 0;
    public    int           nowCount = 0;
    public    int           lastUpdateDate = 0;
    public    char          lastUpdateTime = 0;
    public    char          fileNo        = 0;


    public MBSerialCounter(char sNo) {
        serialNo = sNo;
    }

    public MBSerialCounter(char sNo, char fNo, char nowCount) {
        serialNo    = sNo;
        fileNo      = fNo;
        this.nowCount = nowCount;
    }

    public MBSerialCounter(byte[] bytes, int offset) {
        // With too few bytes every field stays 0, and a serial number of 0 makes MBSerialCounters
        // drop the record.
        if (bytes == null || offset + 16 > bytes.length) {
            return;
        }
        // The layout is 2 bytes serial number, 2 repeat count, 4 current count, 4 date, 2 time and
        // 2 file number, 16 bytes in all.
        int n = offset;
        serialNo = CastUtl.convBytes(bytes, 2, n).getChar();
        n += 2;
        repeatTimes = CastUtl.convBytes(bytes, 2, n).getChar();
        n += 2;
        nowCount = CastUtl.convBytes(bytes, 4, n).getInt();
        n += 4;
        lastUpdateDate = CastUtl.convBytes(bytes, 4, n).getInt();
        n += 4;
        lastUpdateTime = CastUtl.convBytes(bytes, 2, n).getChar();
        n += 2;
        fileNo = CastUtl.convBytes(bytes, 2, n).getChar();
    }

    public ArrayList<Byte> toBytes() {
        ArrayList<Byte> bytes = new ArrayList<Byte>();
        bytes.addAll(CastUtl.toBytes((char) serialNo));
        bytes.addAll(CastUtl.toBytes((char) repeatTimes));
        bytes.addAll(CastUtl.toBytes(nowCount));
        bytes.addAll(CastUtl.toBytes(lastUpdateDate));
        bytes.addAll(CastUtl.toBytes(lastUpdateTime));
        bytes.addAll(CastUtl.toBytes((char) fileNo));
        return bytes;
    }

    /**
     * Chars are cast to int because %d rejects char arguments, and the date and time are not
     * logged.
     */
    public void log() {
        Log.d(TAG, String.format(
            "シリアル番号:%d, 繰り返し回数:%d, 現在カウンタ値:%d, ファイル番号:%d",
            (int) serialNo, (int) repeatTimes, nowCount, (int) fileNo
        ));
    }
}
