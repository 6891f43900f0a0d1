/*
 * Singleton Runnable with an empty run body; running it changes no state.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

internal object DialogForceSetMachineModelRunnable : Runnable {

    override fun run() {
        // Do Nothing
    }
}
