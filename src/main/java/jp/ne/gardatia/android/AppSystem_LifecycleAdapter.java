/*
 * Routes Android lifecycle events to matching AppSystem callbacks: callMethods maps each of six
 * events (create, start, resume, pause, stop, destroy) to one receiver method and returns after
 * it. When a MethodCallsLogger is given, each call runs only if the logger approves that method
 * name with call type 1.
 */
package jp.ne.gardatia.android;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class AppSystem_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Receiver of every callback, fixed at construction.
     */
    final AppSystem mReceiver;

    AppSystem_LifecycleAdapter(AppSystem appSystem) {
        mReceiver = appSystem;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Passes flagged onAny do nothing here, so only event-specific passes reach the receiver.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // A null logger means no approval check, so the callback always runs.
            if (!hasLogger || logger.approveCall("callbackOnAppCreate", 1)) {
                mReceiver.callbackOnAppCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("callbackOnAppStart", 1)) {
                mReceiver.callbackOnAppStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("callbackOnAppResume", 1)) {
                mReceiver.callbackOnAppResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("callbackOnAppPause", 1)) {
                mReceiver.callbackOnAppPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("callbackOnAppStop", 1)) {
                mReceiver.callbackOnAppStop();
            }
            return;
        }
        // Any other event, such as ON_ANY passed with onAny false, matches no branch and calls
        // nothing.
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("callbackOnAppDestroy", 1)) {
                mReceiver.callbackOnAppDestroy();
            }
        }
    }
}
