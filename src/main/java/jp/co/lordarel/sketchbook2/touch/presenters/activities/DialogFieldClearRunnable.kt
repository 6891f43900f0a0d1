/*
 * Singleton Runnable whose run body is empty, so invoking it does nothing.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

internal object DialogFieldClearRunnable : Runnable {

    override fun run() {
    }
}
