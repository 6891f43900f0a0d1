/*
 * A list of serial counters, either created as numbered blank counters or parsed from consecutive
 * 16-byte records. It converts back to bytes in list order and can be searched or pruned by file
 * number, while subclasses supply save.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.serials;

import android.util.Log;

import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;

public abstract class MBSerialCounters extends ArrayList<MBSerialCounter> {
    final public static String TAG = MBSerialCounters.class.getSimpleName();

    /**
     * Serial numbers run from 1 to numberOfCounter, so none is 0, the value the byte constructor
     * skips.
     */
    protected MBSerialCounters(int numberOfCounter) {
        for (int i = 0; i < numberOfCounter; i++) {
            this.add(new MBSerialCounter((char) (i + 1)));
        }
    }

    protected MBSerialCounters(byte[] bytes) {
        Log.d(TAG, "シリアルカウンタ情報生成開始..." + bytes.length + "bytes");
        MBSerialCounter counter = null;
        // each counter record is 16 bytes; records with serial number 0 are skipped
        for (int n = 0; n < bytes.length; n += 16) {
            counter = new MBSerialCounter(bytes, n);
            if (counter.serialNo > 0) {
                this.add(counter);
            }
        }
        Log.d(TAG, "シリアルカウンタ情報生成..." + this.size() + "件");
    }

    public ArrayList<Byte> toBytes() {
        ArrayList<Byte> bytes = new ArrayList<Byte>();
        for (MBSerialCounter counter : this) {
            bytes.addAll(counter.toBytes());
        }
        return bytes;
    }

    public ArrayList<MBSerialCounter> findByFileNo(int fileNo) {
        ArrayList<MBSerialCounter> ret = new ArrayList<MBSerialCounter>();
        for (MBSerialCounter counter : this) {
            if (counter.fileNo == fileNo) {
                ret.add(counter);
            }
        }
        return ret;
    }

    public void removeAllByFileNo(int fileNo) {
        ArrayList<MBSerialCounter> counters = this.findByFileNo(fileNo);
        if (counters.size() > 0) {
            // MBSerialCounter does not override equals, so removeAll drops exactly the objects
            // found, by identity.
            this.removeAll(counters);
        }
    }

    public abstract void save() throws MBTimeOutException;

}
