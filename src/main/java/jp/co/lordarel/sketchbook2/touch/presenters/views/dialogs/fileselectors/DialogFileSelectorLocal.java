/*
 * A DialogFragment that browses the local file system in one ListView and keeps every setting,
 * including the listener and the current directory, in its arguments Bundle. The arguments must
 * therefore be set, with a Serializable LISTENER, before the dialog is shown. onCreateDialog fills
 * in missing defaults, fills the list through updateView, and titles the dialog with the
 * directory. Row 0 is always the previous entry and row n maps to the sorted
 * fileInformations[n-1]. Tapping a directory rewrites DIRECTORY and refreshes the same dialog,
 * tapping a file calls the listener and dismisses, and the OK button that reports the directory
 * appears only in directory selection mode.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.lordarel.sketchbook2.touch.business.utilities.StyleUtl;

/**
 * ローカルのファイルセレクタダイアログ
 */
//フラグメントの場合はv4.appのものを使う！
public class DialogFileSelectorLocal
        extends DialogFragment
        implements AdapterView.OnItemClickListener{

    /* ログ用の定数 */
    public final String TAG = DialogFileSelectorLocal.class.getSimpleName();
    /* ダイアログパラメータ：リスナ */
    public static final String LISTENER = "listener";
    /* ダイアログパラメータ：ダイアログキャンセルボタンの表示文字列 */
    public static final String CANCEL = "cancel";
    /* ダイアログのパラメータ：ディレクトリ選択モードの有効無効
     * (選択ファイルか選択ファイルのディレクトリを返すか) */
    public static final String DIRECTORY_SELECTION = "directorySelection";
    /* ダイアログパラメータ：ダイアログオーケーボタンの表示文字列 */
    public static final String OK = "ok";
    /* ダイアログパラメータ：上位ディレクトリへ進むものの表示文字列 */
    public static final String PREVIOUS = "previous";
    /* ダイアログパラメータ：最上位のディレクトリパス */
    public static final String ROOT_DIRECTORY = "rootDirectory";
    /* ダイアログパラメータ：初期ディレクトリパス */
    public static final String INITIAL_DIRECTORY = "initialDirectory";
    /* ダイアログパラメータ：現在のディレクトリパス */
    private static final String DIRECTORY = "directory";

    /* ファイル一覧表示用のListView用アダプタ */
    private ArrayAdapter<String> adapter;
    /* ファイル情報一覧 */
    private List<FileInformation> fileInformations = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(TAG, "--- ダイアログ生成開始 ---");
        //ファイル一覧の表示エリアに関する変数
        ListView listView;

        //ダイアログとファイル一覧の生成に必要なコンテキストを取得
        FragmentActivity activity = getActivity();

        AlertDialog.Builder builder
                = new AlertDialog.Builder(activity, StyleUtl.versionStyle());

        //ファイル一覧のリスト設定
        listView = new ListView(activity);
        adapter = new ArrayAdapter<>(
                activity,android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setBackgroundColor(Color.WHITE);

        //いくつかの引数の値を設定
        initializeArguments();

        //ファイル一覧の表示を更新
        updateView();

        //ファイルやフォルダをクリックしたときのリスナ設定
        listView.setOnItemClickListener(this);

        builder.setView(listView);
        Bundle args = getArguments();
        builder.setTitle(args.getString(DIRECTORY)+File.separator);
        // initializeArguments sets no default for CANCEL, so the caller supplies this label.
        builder.setNegativeButton(args.getString(CANCEL), new CancelListener());
        // DIRECTORY_SELECTION was defaulted to false above, so without it the dialog has only the
        // Cancel button.
        if (args.getBoolean(DIRECTORY_SELECTION)) {
            Log.d(TAG,"ディレクトリ選択モード有効");
            builder.setPositiveButton(args.getString(OK), new OKListener());
        } else {
            Log.d(TAG,"ディレクトリ選択モード無効");
        }

        Log.d(TAG, "--- ダイアログ生成完了 ---");
        return builder.create();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int whichButton, long id) {
        Dialog dialog = getDialog();
        Bundle args = getArguments();
        String currentDirectory = args.getString(DIRECTORY);

        if (whichButton == 0) {
            // Going up is allowed only while the current path is longer than ROOT_DIRECTORY, and
            // it drops the last segment: with root /sdcard, the directory /sdcard/Pictures/a
            // becomes /sdcard/Pictures.
            if (currentDirectory.length() > args.getString(ROOT_DIRECTORY).length()) {
                currentDirectory = currentDirectory.substring(0,
                        currentDirectory.lastIndexOf(File.separator));
                args.putString(DIRECTORY, currentDirectory);
                dialog.setTitle(currentDirectory+ File.separator);
                updateView();
            }
        } else {
            currentDirectory = new String(currentDirectory.toString());
            // Subtracts one because adapter row 0 is the previous entry and fileInformations holds
            // only real entries.
            String fileName = (fileInformations.get(whichButton - 1)).getFile().getName();
            String selectedFileString = currentDirectory + File.separator + fileName;
            // A directory is opened in place by updating DIRECTORY, the title and the list. A file
            // is passed to the listener as full path, name and directory, and then the dialog is
            // dismissed.
            if ((new File(selectedFileString)).isDirectory()) {
                currentDirectory = selectedFileString;
                args.putString(DIRECTORY, currentDirectory);
                dialog.setTitle(currentDirectory + File.separator);
                updateView();
            } else {
                //選択されたファイルが選ばれたときに処理を行う
                ((OnFileSelectedListener)getArguments().getSerializable(LISTENER))
                        .onFileSelected(selectedFileString, fileName, currentDirectory);
                dismiss();
            }
        }
    }

    /**
     * 各種パラメータの初期化
     */
    private void initializeArguments() {

        // Defaults are filled in order: the root becomes the separator, the initial directory
        // becomes the root, and the current directory becomes the initial one. Because DIRECTORY
        // is filled only when absent, a directory already stored in the arguments is kept when the
        // dialog is created again.
        Bundle args = getArguments();

        // set up default root directory
        if (args.getString(ROOT_DIRECTORY) == null) {
            args.putString(ROOT_DIRECTORY, File.separator);
        }

        // set up default initial directory
        if (args.getString(INITIAL_DIRECTORY) == null) {
            args.putString(INITIAL_DIRECTORY, args.getString(ROOT_DIRECTORY));
        }

        // set up default directory
        if (args.getString(DIRECTORY) == null) {
            args.putString(DIRECTORY, args.getString(INITIAL_DIRECTORY));
        }

        // set up default label of the previous item
        if (args.getString(PREVIOUS) == null) {
            args.putString(PREVIOUS, "..");
        }

        // directory selection mode is disabled by default
        if (!args.containsKey(DIRECTORY_SELECTION)) {
            args.putBoolean(DIRECTORY_SELECTION , false);
        }

        if (args.getString(OK) == null) {
            args.putString(OK , "OK");
        }
    }

    /**
     * Update the view based on the current file tree
     */
    private void updateView() {

        // Rebuilds the list from scratch and always adds the previous label first, even at the
        // root, so row numbering stays offset by one.
        adapter.clear();
        Bundle args = getArguments();
        // insert previous item
        adapter.add(args.getString(PREVIOUS));

        String directoryString = args.getString(DIRECTORY);
        if (directoryString.equals("")) {
            directoryString = File.separator;
        }

        fileInformations.clear();
        // listFiles returns null when the path cannot be listed, which leaves only the previous
        // row.
        File[] files = new File(directoryString).listFiles();

        if (files != null) {
            for (File file : files) {
                fileInformations.add(new FileInformation(file));
            }
            Collections.sort(fileInformations);

            // Adds names in the sorted fileInformations order so that rows line up with that list;
            // directories get a trailing separator.
            for (FileInformation fileInformation : fileInformations) {
                File file = fileInformation.getFile();
                if (file.isDirectory()) {
                    adapter.add(file.getName()+ File.separator);
                }else {
                    adapter.add(file.getName());
                }
            }
        }
    }

    /**
     * Reports the directory currently stored under DIRECTORY, not a file.
     */
    private class OKListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            ((OnFileSelectedListener)getArguments().getSerializable(LISTENER)).onDirectorySelected(
                    getArguments().getString(DIRECTORY));
        }
    }

    /**
     * Tells the listener that the selection was abandoned.
     */
    private class CancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            ((OnFileSelectedListener)getArguments().getSerializable(LISTENER)).onFileSelectCanceled();
        }
    }

}
