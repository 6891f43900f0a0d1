/*
 * Base for dialogs that report through an EventBus. Callers must construct it with a Context, then
 * call setEventBus, then show.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;

public class DialogFragmentBase extends DialogFragment {
    public static String TAG = DialogFragmentBase.class.getSimpleName();
    protected Context context;

    protected EventBus eventBus;

    public DialogFragmentBase(Context context) {
        super();
        this.context = context;
    }

    /**
     * Rejects null, so once set through this method the bus is never null again.
     */
    public void setEventBus(EventBus eventBus) {
        if (eventBus == null) {
            throw new IllegalArgumentException("argument null");
        }
        this.eventBus = eventBus;
    }

    /**
     * Both show overloads refuse to show before a bus is set, so subclasses can post without null
     * checks.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if(this.eventBus == null) {
            throw new IllegalStateException("eventBus null");
        }

        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if(this.eventBus == null) {
            throw new IllegalStateException("eventBus null");
        }

        super.show(manager, tag);
    }
}
