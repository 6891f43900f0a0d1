/*
 * Stand-in for android-binding's gueei.binding.Binder, which no registry serves. It holds only the
 * one member the app calls: App.onCreate hands it the application at start.
 */
package gueei.binding;

import android.app.Application;

public class Binder {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
