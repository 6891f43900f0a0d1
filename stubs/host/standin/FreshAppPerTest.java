package standin;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import jp.ne.gardatia.android.AppSystem;
import jp.ne.gardatia.android.dialog.ProgressDialogAPI;
import jp.ne.gardatia.common.InjectablesKt;

/**
 * HOST: Robolectric creates the manifest's App anew for each test in one JVM, while App.onCreate
 * fills AppSystem's and ProgressDialogAPI's write-once slots once per process, as on a device.
 * Before each test's App is created, this empties those slots, so every test starts the app as a
 * new process would. Registered in META-INF/services of the test resources.
 */
public class FreshAppPerTest implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        empty(AppSystem.class, "app$delegate");
        empty(ProgressDialogAPI.class, "theSignalSource$delegate");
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
