/*
 * Shows a spinner of file names taken from a SparseArray and hands the choice back to an
 * OwnListener. setFileNames must be called before the dialog is created, because onCreateDialog
 * reads fileNames once to fill the spinner, preselect an entry and decide whether an OK button
 * exists. On OK the listener receives this dialog and can call getSelectedFileIndex, which looks
 * the selected name up in fileNames while the spinner still exists.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.ParcelableString;
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnListenerBase;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.utilities.StyleUtl;

/**
 * MBのファイルセレクタダイアログ
 */
public class DialogFileSelectorMB extends DialogFragment {

    /* ログ用の定数 */
    public static final String TAG = DialogFileSelectorMB.class.getSimpleName();
    private Spinner spinFileName;
    private SparseArray<ParcelableString> fileNames;
    private Context context;
    /**
     * Layout inflated as the dialog body; it must contain spinner_file_selector_mb.
     */
    int layoutId;
    int titleId;
    /**
     * Number the caller wants preselected; the matching key in fileNames is fileNo - 1.
     */
    private int fileNo;
    private OwnListener listener;

    public interface OwnListener extends OwnListenerBase {
        void fileSelected(DialogFileSelectorMB dialog);
    }

    public DialogFileSelectorMB(Context context, int layoutId, int titleId, int fileNo, OwnListener listener) {
        super();

        this.context = context;
        this.layoutId = layoutId;
        this.titleId = titleId;
        this.fileNo = fileNo;
        this.listener = listener;

    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final String logTag = TAG + ".onCreateDialog";
        Log.d(logTag,"start");

        final boolean hasFiles;

        AlertDialog.Builder builder
                = new AlertDialog.Builder(context, StyleUtl.versionStyle());
        LayoutInflater inflater = (LayoutInflater)getActivity().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content  = inflater.inflate(layoutId,null);

        //=====================================
        //ファイル選択
        //=====================================
        spinFileName = content.findViewById(R.id.spinner_file_selector_mb);
        // A null or empty array yields a disabled spinner, a toast and no OK button, which leaves
        // Cancel as the only way out.
        hasFiles = (fileNames != null) && (fileNames.size() > 0);
        if (hasFiles) {
            Log.d(logTag, "ファイルあり");
            //選択項目の設定
            ArrayList<String> list = new ArrayList<>();
            // Spinner positions follow SparseArray index order, which is ascending by key, so
            // position i corresponds to keyAt(i).
            for (int i = 0; i < fileNames.size(); i++) {
                Log.d(TAG, String.format("No："+ "%d、ファイル名：%s"
                        , fileNames.keyAt(i) , fileNames.valueAt(i).val));
                list.add(fileNames.valueAt(i).val);
            }
            ArrayAdapter<String> adapter =
                    new ArrayAdapter(context,
                            R.layout.ctrl_spinner_item, list);
            // ドロップダウンが開いた時に表示されるレイアウト
            adapter.setDropDownViewResource(R.layout.ctrl_spinner_dropdown_item);
            spinFileName.setAdapter(adapter);

            //最初に選択する値を決める
            //呼び出し元から渡されたNoがMBデータに存在するときだけ選択状態にする
            try {
                int keyValue = fileNo - 1;
                // Preselects only when fileNo is in 1..256 and key fileNo - 1 exists. For example,
                // fileNo 3 looks up key 2, and with keys 0, 2 and 5 its index 1 becomes the
                // selection; otherwise the spinner keeps its default.
                if (fileNo > 0 && fileNo <= 256
                        && fileNames.indexOfKey(keyValue) >= 0) {
                    Log.d(TAG
                            , String.format("初期選択状態の決定 ... 指定ファイルNo:%d、対応ファイルインデックス:%d"
                                    , fileNo, fileNames.indexOfKey(keyValue)));
                    spinFileName.setSelection(fileNames.indexOfKey(keyValue));
                }
            } catch (Exception e) {
                //指定したファイルの名前がないときは選択しない
            }

        } else {
            Log.d(logTag, "ファイル無し");
            Glb.I().toast(R.string.msg_mb_file_does_not_exist, 1);
        }
        spinFileName.setEnabled(hasFiles);

        //=====================================
        //ダイアログボタン設定
        //=====================================
        builder.setView(content).setTitle(titleId)
                .setNegativeButton(R.string.caption_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "Cancel button clicked");
                        dismiss();
                    }
                });
        if (hasFiles) {
            builder.setPositiveButton(R.string.caption_btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d(TAG, "OK button clicked");

                    // The listener runs before dismiss(), so it can still read the spinner through
                    // getSelectedFileIndex.
                    listener.fileSelected(DialogFileSelectorMB.this);
                    dismiss();
                }
            });
        }
        return builder.create();
    }

    /**
     * Returns -1 when no spinner item is selected; otherwise it returns findKey's result for the
     * selected text over fileNames, with -1 as the last argument. onCreateDialog must already have
     * run so that spinFileName is set.
     */
    public int getSelectedFileIndex() {
        int keyValue = -1;
        if (spinFileName.getSelectedItemPosition() >= 0) {
            ParcelableString fileName
                    = new ParcelableString(spinFileName.getSelectedItem().toString());
            keyValue = fileName.findKey(this.fileNames, -1);
        }
        return keyValue;
    }
    /**
     * Stores the reference without copying, so it must be set before onCreateDialog runs to take
     * effect.
     */
    public void setFileNames(SparseArray<ParcelableString> fileNames) {
        this.fileNames = fileNames;
    }
}
