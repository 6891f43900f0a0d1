/*
 * Builds an alert dialog that shows the app's version name, with the dialog_app_infos layout and a
 * title and OK button taken from resources. The builder uses the Context passed to the constructor
 * and the style from StyleUtl.versionStyle(). The inflater comes from the hosting activity, so the
 * fragment must be attached when onCreateDialog runs.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.utilities.PackageUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.StyleUtl;

public class DialogAppInfos extends DialogFragment {
    public final String TAG = DialogAppInfos.class.getSimpleName();
    final int layoutId = R.layout.dialog_app_infos;
    final int titleId = R.string.title_app_info_dialog;
    /**
     * Set only by the constructor, and used for the builder theme and for reading package info.
     */
    Context context = null;

    public DialogAppInfos(Context context) {
        super();

        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(TAG, "onCreateDialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleUtl.versionStyle());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(layoutId, null);

        TextView textVersion = (TextView) view.findViewById(R.id.text_app_info_dialog_version);
        PackageInfo pInfo = PackageUtl.getPackageInfo(context);
        // When PackageUtl returns no package info, the version line is cleared rather than left
        // with the layout's text.
        if(pInfo != null) {
            textVersion.setText(pInfo.versionName);
        } else {
            Log.d(TAG, "バージョン情報の取得に失敗");
            textVersion.setText("");
        }

        builder.setView(view)
                .setTitle(titleId)
                .setPositiveButton(R.string.caption_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogAppInfos.this.dismiss();
                    }
                });

        return builder.create();
    }
}
