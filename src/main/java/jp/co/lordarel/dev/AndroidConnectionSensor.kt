/*
 * Gives the base connection sensor a live online check from GlobalMBCommunication, and passes a
 * 330 ms interval and the connection-sensing worker scope to the base class.
 */
package jp.co.lordarel.dev

import jp.co.lordarel.communication.BaseConnectionSensor
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication
import jp.ne.gardatia.logger.Logger
import jp.ne.gardatia.logger.Loggers
import jp.ne.gardatia.namegen.NameWithCountSource

class AndroidConnectionSensor :
    BaseConnectionSensor(NAME_SRC.next(), LOOP_INTERVAL_MILLIS, Workers.forConnectionSensor) {

    companion object {
        private var LOOP_INTERVAL_MILLIS = 330L
        private val LOG = Loggers.Logger(AndroidConnectionSensor::class)
        private val NAME_SRC = NameWithCountSource(AndroidConnectionSensor::class)
    }

    override val logger: Logger
        get() = LOG

    /**
     * Re-evaluated on every access, since nothing is stored here.
     */
    override val isConnectedNow: Boolean
        get() = GlobalMBCommunication.isOnlineNow()
}
