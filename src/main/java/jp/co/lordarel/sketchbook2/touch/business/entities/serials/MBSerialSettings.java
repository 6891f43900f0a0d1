/*
 * Holds the serial settings as a list that can be built blank or from device bytes, then written
 * back in the same order. The no-argument constructor creates four empty settings numbered 1 to 4.
 * The byte constructor cuts the array into 16-byte records that MBSerialSetting parses, deriving
 * each serial number from its offset. toBytes joins the settings' bytes in list order, and save
 * hands the whole list to MBCmdWFactory, which can throw MBTimeOutException.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.serials;

import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdWFactory;

/**
 * MBシリアル設定群
 */

public class MBSerialSettings extends ArrayList<MBSerialSetting> {
    public MBSerialSettings() {
        super();

        // シリアル番号1～4の設定を用意する
        for (int i = 0; i < 4; i++) {
            this.add(new MBSerialSetting(i + 1));
        }
    }

    public MBSerialSettings(byte[] e) {
        super();
        if (e == null) {
            return;     // 値が受け取れなかった
        }

        // 受け取ったバイト配列から取りだす
        for (int ofs = 0; ofs < e.length; ofs += 16 * 1) {
            // Offsets step by 16, so a 40-byte array gives offsets 0, 16 and 32; the record at 32
            // would need 48 bytes, so the constructor returns early with serialNo still 0.
            MBSerialSetting setting = new MBSerialSetting(e, ofs);

            // シリアル番号が無い分は無視
            if (setting.serialNo > 0) {
                // Only records whose serialNo was set are kept, so a short trailing record is
                // dropped rather than added as a blank setting.
                this.add(setting);
            }
        }
    }

    /**
     * Linear search that returns the first setting with a matching number, or null when none
     * matches.
     */
    public MBSerialSetting findBySerialNo(int serialNo) {
        for (MBSerialSetting v : this) {
            if (v.serialNo == serialNo) {
                return v;
            }
        }
        return null;
    }

    public ArrayList<Byte> toBytes() {
        ArrayList<Byte> e = new ArrayList<Byte>();
        for (MBSerialSetting v : this) {
            e.addAll(v.toBytes());
        }
        return e;
    }

    public void save() throws MBTimeOutException {
        MBCmdWFactory.setSerialSettings(this);
    }
}
