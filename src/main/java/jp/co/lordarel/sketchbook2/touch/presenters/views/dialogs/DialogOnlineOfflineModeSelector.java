/*
 * Offers a choice between online and offline mode. Each of the two buttons in the inflated layout
 * posts its own event object on eventBus and then dismisses the dialog, while the Cancel button
 * only dismisses it and posts nothing. Subscribers tell the choice apart by the event's class
 * alone, since neither event carries data.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase;
import jp.co.lordarel.sketchbook2.touch.business.utilities.StyleUtl;

public class DialogOnlineOfflineModeSelector extends DialogFragmentBase {

    public static final String TAG = DialogOnlineOfflineModeSelector.class.getSimpleName();

    /**
     * The event classes are empty; their constructors only log, and the type itself is the
     * message.
     */
    public static class OwnEventNames extends OwnEventNamesBase {
        public static class OnlineModeSelected {
            public OnlineModeSelected() {
                Log.d(DialogOnlineOfflineModeSelector.TAG, "[TEST] OnlineModeSelected");
            }
        }
        public static class OfflineModeSelected {
            public OfflineModeSelected() {
                Log.d(DialogOnlineOfflineModeSelector.TAG, "[TEST] OfflineModeSelected");
            }
        }
    }

    //
    //  フィールド
    //
    final int layoutId = R.layout.dialog_online_offline_mode_selector;
    final int titleId = R.string.title_select_online_or_offline;

    //
    //  初期処理
    //
    public DialogOnlineOfflineModeSelector(Context context) {
        super(context);
    }

    //
    //  オーバーライド
    //
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(TAG, "onCreateDialog");

        // The builder is themed and built from the attached activity, not from the context given
        // to the constructor.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleUtl.versionStyle());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(layoutId, null);

        //オンラインボタン
        View btnOnline = view.findViewById(R.id.btn_online);
        btnOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before the dismiss.
                eventBus.post(new OwnEventNames.OnlineModeSelected());
                DialogOnlineOfflineModeSelector.this.dismiss();
            }
        });
        //オフラインボタン
        View btnOffline = view.findViewById(R.id.btn_offline);
        btnOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post(new OwnEventNames.OfflineModeSelected());
                DialogOnlineOfflineModeSelector.this.dismiss();
            }
        });

        return builder
                .setView(view)
                .setTitle(titleId)
                .setNegativeButton(R.string.caption_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DialogOnlineOfflineModeSelector.this.dismiss();
                    }
                })
                .create();

    }

}
