/*
 * Runs the stored suspending block inside the global communication object's communicationScope and
 * returns whatever that call returns.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication

class SafeCommunicateBlockingAction(private val block: suspend () -> Any) {

    suspend operator fun invoke() : Any {
        return GlobalMBCommunication.I().communicationScope {
            block()
        }
    }
}
