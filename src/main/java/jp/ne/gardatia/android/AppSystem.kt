/*
 * Process-wide holder for the App that resolves string resources and republishes app and activity
 * lifecycle events. inject stores the App, then hooks this object into the process lifecycle and
 * the App's activity callbacks, so resource lookups and events work only after inject. Process
 * ON_START and ON_STOP become onAppForeground and onAppBackground; the other process events are
 * only traced.
 */
package jp.ne.gardatia.android

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.arch.lifecycle.ProcessLifecycleOwner
import jp.co.lordarel.sketchbook2.touch.app.App
import jp.ne.gardatia.common.injectable
import jp.ne.gardatia.listener.Listener
import jp.ne.gardatia.logger.Loggers

object AppSystem : LifecycleObserver {

    /**
     * Lazy, so the logger is created on the first trace rather than when the object is
     * initialised.
     */
    private val LOG by lazy {
        Loggers.Logger(AppSystem::class)
    }

    var app by injectable<App>()
        private set

    fun inject(app: App) {
        // The App must be stored first, because onAppInjected reads it to register the activity
        // callbacks.
        this.app = app
        onAppInjected()
    }

    /*
     * ActivityEvents
     */

    val activityLifecycleEventSource = ActivityLifecycleEventSource()

    /*
     * AppEvents
     */

    val onAppForeground = Listener<AppSystem, Unit>()

    val onAppBackground = Listener<AppSystem, Unit>()


    /*
    * Resource
    */

    fun getString(id: Int): String {
        return app.getString(id)
    }

    fun getResourceEntryName(id: Int): String {
        return app.resources.getResourceEntryName(id)
    }

    private fun onAppInjected() {
        val process: LifecycleOwner = ProcessLifecycleOwner.get()

        process.lifecycle.addObserver(this)

        app.registerActivityLifecycleCallbacks(activityLifecycleEventSource)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE) fun callbackOnAppCreate() {
        LOG.trace("callbackOnAppCreate")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START) fun callbackOnAppStart() {
        LOG.trace("callbackOnAppStart")

        // System Foreground Notify
        LOG.trace("Call On Foreground")

        // ProcessLifecycleOwner sends ON_START when the first activity of the process starts, so
        // this marks the app coming to the foreground.
        onAppForeground(this, Unit)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME) fun callbackOnAppResume() {
        LOG.trace("callbackOnAppResume")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE) fun callbackOnAppPause() {
        LOG.trace("callbackOnAppPause")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP) fun callbackOnAppStop() {
        LOG.trace("callbackOnAppStop")

        // System Background Notify
        LOG.trace("Call On Background")

        onAppBackground(this, Unit)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY) fun callbackOnAppDestroy() {
        LOG.trace("callbackOnAppDestroy")
    }
}
