/*
 * Shows a non-cancelable spinner while a Runnable runs on a new background thread, and closes
 * itself afterwards. start posts show through Glb.I(), then 50 ms later starts the thread. The
 * thread runs the work, sleeps out the rest of one second so the spinner stays up at least that
 * long, and then posts a dismiss. isTaskAlive tells callers whether that thread is still running.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.utilities.StyleUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.SysUtl;

public class DialogProgress extends ProgressDialog {
    private Runnable runnable;
    /**
     * The thread stays null until the delayed post runs, so isTaskAlive returns false for about
     * the first 50 ms after start.
     */
    private Thread task = null;

    public DialogProgress(Context context, int titleId, int messageId, Runnable runnable) {
        super(context, StyleUtl.versionStyle());
        setTitle(context.getString(titleId));
        setMessage(context.getString(messageId));
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setCancelable(false);
        this.runnable = runnable;
    }

    public DialogProgress(Context context, Runnable runnable) {
        this(context, R.string.layer_now_in_process, R.string.layer_now_in_process_message, runnable);
    }

    public void start() {
        Glb.I().post(new Runnable() {

            @Override
            public void run() {
                show();
            }
        });
        Glb.I().postDelayed(new Runnable() {

            @Override
            public void run() {
                task = new Thread() {

                    @Override
                    public void run() {
                        long start = System.currentTimeMillis();
                        runnable.run();
                        long end = System.currentTimeMillis();
                        // Example: work taking 300 ms leads to a 700 ms sleep, while work taking
                        // 1500 ms gives max(-500, 0), so there is no sleep.
                        SysUtl.sleep(Math.max(1000 - (end - start), 0));
                        Glb.I().post(new Runnable() {

                            @Override
                            public void run() {
                                // The dismiss is skipped when the dialog has already been closed
                                // in some other way.
                                if (isShowing()) {
                                    dismiss();
                                }
                            }
                        });
                    }
                };
                task.start();
            }
        }, 50);
    }

    public boolean isTaskAlive() {
        return task != null && task.isAlive();
    }
}
