/*
 * Shows a confirmation dialog with its message in an inflated layout and its title, OK and Cancel
 * buttons supplied by the AlertDialog itself. The title, message and both callbacks arrive through
 * a constructor and are kept in fields, so onCreateDialog only reads them. Each button queues its
 * Runnable on the content view and then dismisses the fragment.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.utilities.StyleUtl;

public class DialogSimpleCompetition extends DialogFragment {
    public final static String TAG = DialogSimpleCompetition.class.getSimpleName();

    Context context;
    final int layoutId = R.layout.dialog_simple_competition_dialog;
    String title;
    String message;
    Runnable onOk;
    Runnable onCancel;

    public DialogSimpleCompetition(Context context, String title
            , String message, Runnable onOk, Runnable onCancel) {
        super();

        this.context = context;
        this.title = title;
        this.message = message;
        this.onOk = onOk;
        this.onCancel = onCancel;
    }
    public DialogSimpleCompetition(Context context, int titleResId
            , int messageResId, Runnable onOk, Runnable onCancel) {
        // Resolves both string resources at once through the given context, then delegates to the
        // String constructor, so the context must be usable at construction time.
        this(context, context.getString(titleResId), context.getString(messageResId), onOk, onCancel);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(TAG, "onCreateDialog");

        final AlertDialog.Builder builder
                = new AlertDialog.Builder(context, StyleUtl.versionStyle());
        LayoutInflater inflater = (LayoutInflater)getActivity().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View content  = inflater.inflate(R.layout.dialog_simple_competition_dialog,null);

        TextView label = content.findViewById(R.id.label_simple_competition_dialog);
        label.setText(message);

        return builder
                .setView(content)
                .setTitle(title)
                .setPositiveButton(R.string.caption_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // post queues onOk on the view's message queue instead of running it here,
                        // so it runs after this handler returns and after dismiss() has been
                        // requested.
                        content.post(onOk);
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.caption_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        content.post(onCancel);
                        dismiss();
                    }
                })
                .create();
    }

}
