/*
 * Runs a connection check with exclusive access and reports the outcome as EventBus events.
 * check() shows a progress dialog while GlobalMBCommunication.enableExclusion runs, then posts one
 * of the EventNames classes from its success or failure callback. Subscribers react to the event
 * type, not to a return value.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications

import android.util.Log
import java.util.UUID
import jp.co.lordarel.communication.SoftwareConnectionState
import jp.co.lordarel.sketchbook2.touch.R
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication
import jp.ne.gardatia.android.dialog.ProgressDialogAPI
import jp.ne.gardatia.logger.Loggers
import jp.ne.gardatia.worker.mainWorkerScope
import org.greenrobot.eventbus.EventBus

class CheckingCapacityManager(private val eventBus: EventBus) {

    companion object {
        @JvmStatic
        val LOG = Loggers.Logger(CheckingCapacityManager::class)
        val TAG = CheckingCapacityManager::class.java.simpleName
        private val SERVICE_ID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")  //是的，SPPの値です。
    }

    fun check() {
        // When offline, no dialog is shown and no event is posted, so a caller waiting on an event
        // gets none.
        if(!GlobalMBCommunication.I().isOnlineNow()) return
        ProgressDialogAPI.startCompute("CheckingCapacityManager.TryExclude", R.string.layer_now_in_process, R.string.layer_now_in_process_message) {token ->
            GlobalMBCommunication.enableExclusion(
                {
                    LOG.error("Connection Successful")
                    // Success goes through mainWorkerScope, while the failure events below are
                    // posted straight from the callback.
                    mainWorkerScope.undertake(null) { eventBus.post(EventNames.CanCommunicate()) }
                },
                { state ->
                    LOG.error("Cannot Communicate (state=${state})")
                    // Only UNAVAILABLE and NOT_CONNECTED produce an event; any other state is only
                    // logged.
                    when(state) {
                        SoftwareConnectionState.UNAVAILABLE -> {
                            eventBus.post(EventNames.ServerIsNotAMBController())
                        }
                        SoftwareConnectionState.NOT_CONNECTED -> {
                            eventBus.post(EventNames.AnotherClientConnected())
                        }
                        else -> LOG.error("INVALID STATE: ${state}")
                    }
                })
        }
    }

    /**
     * Each event class logs a debug line when constructed, so every post also logs.
     */
    class EventNames : OwnEventNamesBase() {
        class CanCommunicate { init{ Log.d(TAG, "[TEST] CanCommunicate") } }
        class ConnectionClosed { init { Log.d(TAG, "[TEST] ConnectionClosed") } }
        class ServerIsNotAMBController { init { Log.d(TAG, "[TEST] ServerIsNotAMBController") } }
        class AnotherClientConnected { init { Log.d(TAG, "[TEST] AnotherClientConnected") } }
        class AlarmSafetyLockDetected { init { Log.d(TAG, "[TEST] AlarmSafetyLockDetected") } }
    }
}
