/*
 * Turns the platform's activity lifecycle callbacks into Listener fields, one per callback, so
 * code can subscribe to a single kind of event instead of implementing the whole interface.
 * AppSystem registers an instance with the App after injection. From then on, each override passes
 * the activity, plus a bundle or Unit, to its matching Listener.
 */
package jp.ne.gardatia.android

import android.app.Activity
import android.app.Application
import android.os.Bundle
import jp.ne.gardatia.listener.Listener
import jp.ne.gardatia.maybe.Maybe
import jp.ne.gardatia.maybe.toMaybe

class ActivityLifecycleEventSource : Application.ActivityLifecycleCallbacks {

    val onCreated = Listener<Activity, Maybe<Bundle>>()

    val  onStarted = Listener<Activity, Unit>()

    val onResumed = Listener<Activity, Unit>()

    val onPaused = Listener<Activity, Unit>()

    val onStopped = Listener<Activity, Unit>()

    val onSaveInstanceState = Listener<Activity, Bundle>()

    val onDestroyed = Listener<Activity, Unit>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The nullable saved state is converted to a Maybe, so onCreated subscribers get a
        // non-null value even on a first launch that has no bundle.
        onCreated(activity, savedInstanceState.toMaybe())
    }

    override fun onActivityStarted(activity: Activity) {
        onStarted(activity, Unit)
    }

    override fun onActivityResumed(activity: Activity) {
        onResumed(activity, Unit)
    }

    override fun onActivityPaused(activity: Activity) {
        onPaused(activity, Unit)
    }

    override fun onActivityStopped(activity: Activity) {
        onStopped(activity, Unit)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        onSaveInstanceState(activity, outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        onDestroyed(activity, Unit)
    }
}
