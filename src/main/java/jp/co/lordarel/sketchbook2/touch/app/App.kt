/*
 * Sets up the application process. Multidex and logging are initialized in attachBaseContext,
 * before anything else at startup. onCreate then initializes the binding library, AppSystem
 * injection and the progress-dialog API. It also registers this class for activity lifecycle
 * callbacks, so each activity created afterwards keeps the screen on.
 */
package jp.co.lordarel.sketchbook2.touch.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.view.WindowManager

import gueei.binding.Binder

import jp.ne.gardatia.android.AppSystem
import jp.ne.gardatia.android.dialog.startProgressDialogAPI

class App : MultiDexApplication(), Application.ActivityLifecycleCallbacks{

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed here so secondary dex classes can be loaded before onCreate runs.
        MultiDex.install(this)
        Log4jConfig.configure()
    }

    override fun onCreate() {
        super.onCreate()
        Binder.init(this)
        AppSystem.inject(this)
        registerActivityLifecycleCallbacks(this)
        startProgressDialogAPI(AppSystem)
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // This is the only lifecycle callback that does anything; it runs for each activity
        // created after registration in onCreate.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
