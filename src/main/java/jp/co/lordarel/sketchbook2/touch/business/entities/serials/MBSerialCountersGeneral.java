/*
 * Serial counter list that starts with four counters numbered 1 to 4 or is parsed from bytes,
 * saves through MBCmdWFactory, and finds counters by serial number.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.serials;

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdWFactory;

public class MBSerialCountersGeneral extends MBSerialCounters {
    final public static String TAG = MBSerialCountersGeneral.class.getSimpleName();

    public MBSerialCountersGeneral() {
        super(4);
    }

    public MBSerialCountersGeneral(byte[] bytes) {
        super(bytes);
    }

    @Override
    public void save() throws MBTimeOutException {
        MBCmdWFactory.setSerialCounterGeneral();

    }

    public MBSerialCounter findBySerialNo(int serialNo) {
        // Returns the first counter with the given serial number, or null when none matches.
        MBSerialCounter ret = null;
        for (MBSerialCounter counter : this) {
            if (counter.serialNo == serialNo) {
                ret = counter;
                break;
            }
        }
        return ret;
    }

}
