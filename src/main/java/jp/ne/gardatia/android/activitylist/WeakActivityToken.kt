/*
 * Holds an activity through a weak reference, so activity becomes null once it is collected or
 * after dispose or close clears it.
 */
package jp.ne.gardatia.android.activitylist

import android.app.Activity
import java.lang.ref.WeakReference

class WeakActivityToken(activity: Activity): AutoCloseable {
    private val ref = WeakReference<Activity>(activity)
    val activity: Activity?
        get() {
            return ref.get()
        }

    fun dispose() {
        ref.clear()
    }

    override fun close() {
        dispose()
    }
}
