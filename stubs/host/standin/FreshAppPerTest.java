package standin;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import jp.ne.gardatia.android.AppSystem;
import jp.ne.gardatia.android.dialog.ProgressDialogAPI;
import jp.ne.gardatia.common.InjectablesKt;

/**
 * HOST: Robolectric creates the manifest's App anew for each test in one JVM, while App.onCreate
 * fills AppSystem's and ProgressDialogAPI's write-once slots once per process, as on a device.
 * Before each test's App is created, this empties those slots and AppSystem's foreground and
 * background listeners (the earlier tests' editors), and clears the once-per-process start of the
 * lifecycle provider, so every test starts the app as a new process would. Registered in
 * META-INF/services of the test resources.
 */
public class FreshAppPerTest implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        empty(AppSystem.class, "app$delegate");
        empty(ProgressDialogAPI.class, "theSignalSource$delegate");
        try {
            for (Object listener : new Object[] {AppSystem.INSTANCE.getOnAppForeground(), AppSystem.INSTANCE.getOnAppBackground()}) {
                ((List<?>) field(listener.getClass(), "set").get(listener)).clear();
            }
            ((AtomicBoolean) field(Class.forName("android.arch.lifecycle.LifecycleDispatcher"), "sInitialized").get(null)).set(false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> holder, String name) throws NoSuchFieldException {
        Field field = holder.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void empty(Class<?> holder, String delegateName) {
        try {
            Field delegate = holder.getDeclaredField(delegateName);
            delegate.setAccessible(true);
            Object slot = delegate.get(null);
            Field content = slot.getClass().getDeclaredField("content");
            content.setAccessible(true);
            content.set(slot, content.get(InjectablesKt.injectable()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
