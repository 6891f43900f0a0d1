/*
 * Shows a dialog for saving an MBFile to a local folder: the user types or picks a directory,
 * enters a file name, and OK writes the file as ".ppg". onCreateDialog builds the view, fills the
 * directory box from the path cached in Glb and wires the buttons. The browse button opens a
 * DialogFileSelectorLocal, whose ReadLocalFileDialogListener writes the picked path back into the
 * text boxes. On OK, write() checks the name, creates the folder, saves through PropertiesWriter
 * and reports the outcome to the OwnListener given to the constructor.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.utilities.FileUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.PropertiesWriter;
import jp.co.lordarel.sketchbook2.touch.business.utilities.RegexUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.StyleUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.ViewUtl;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile;

/**
 * The text boxes are assigned only in onCreateDialog, so getDirPath, getFileName and
 * getAbsFilePath must not run before the dialog is created.
 */
public class DialogWriteFileSelectorLocal extends DialogFragment {

    /** ロギング用タグ */
    public static final String TAG = DialogWriteFileSelectorLocal.class.getSimpleName();

    //-> コンテキスト関連
    /** このダイアログを表示したアクティビティ */
    private Context context;
    //<- コンテキスト関連

    //-> UIパーツ関連
    final int layoutId = R.layout.dialog_write_file_selector_local;
    final int titleId = R.string.title_write_file_selector_local;
    private Button btnShowFileSelector = null;
    private EditText tboxDirPath = null, tboxFileName = null;
    //<- UIパーツ関連

    //-> 制御
    private MBFile mbFile;
    //<- 制御

    //-> リスナーおよびイベントリスナー関連
    /** 当ダイアログ用のリスナーインターフェース API */
    public interface OwnListener extends DialogWriteFileSelectorListener {
    }
    /** 制御を伝達するリスナー */
    private OwnListener listener;
    /** ローカルファイル選択ダイアログからのイベントリスナー */
    ReadLocalFileDialogListener readLocalFileDialogListener = new ReadLocalFileDialogListener(this);
    /**
     * Holds the last folder browser opened by showReadLocalFileDialog; each click replaces it with
     * a new instance.
     */
    DialogFragment dialog;
    //<- リスナーおよびイベントリスナー関連

    //-> メソッド↓

    public DialogWriteFileSelectorLocal(Context context, OwnListener listener, MBFile mbFile) {
        // All three arguments are stored as given; a null mbFile is not rejected here but is
        // reported through listener.mbFileIsEmpty when the dialog is created.
        super();

        // -> 必須項目セット
        this.context = context;
        this.listener = listener;
        this.mbFile = mbFile;
        // <- 必須項目セット
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Log.d(TAG, "onCreateDialog");

        final AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleUtl.versionStyle());

        // コンテンツ View Inflateオブジェクトからビューを取り出す
        LayoutInflater reader = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = reader.inflate(R.layout.dialog_write_file_selector_local, null);

        // コンテンツViewの部品初期化
        btnShowFileSelector = (Button) content.findViewById(R.id.btnShowFileSelector); //ファイル選択ボタン
        tboxDirPath = (EditText) content.findViewById(R.id.tboxDirectoryPath);
        tboxFileName = (EditText) content.findViewById(R.id.tboxFileName);

        //-> コンテンツViewの部品に値をセット
        // テキストボックスにキャッシュを表示
        String lastDir = Glb.I().getLocalFileDirectory();
        // The directory starts from the value cached in Glb, while the name box is always cleared,
        // so each opening asks for a new name.
        tboxDirPath.setText(lastDir);
        tboxFileName.setText("");
        //<- コンテンツViewの部品に値をセット

        //-> コンテンツViewの部品に動作をセット
        // ローカルファイル選択ボタン
        btnShowFileSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReadLocalFileDialog();
            }
        });
        //<- コンテンツViewの部品に動作をセット

        //-> コンテンツViewの各種動作設定
        ViewUtl.focusOnlyTouch(tboxDirPath);
        ViewUtl.focusOnlyTouch(tboxFileName);
        ViewUtl.hideSoftwareKeyboardWhenEntered(tboxFileName);
        //<- コンテンツViewの各種動作設定

        // ダイアログにViewをセット
        builder.setView(content).setTitle(R.string.title_write_file_selector_local).setPositiveButton(R.string.caption_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // dismiss runs after write whatever the outcome, so a missing name or a failed
                // folder creation is reported through the listener and the dialog still closes.
                write();
                dismiss();
            }
        }).setNegativeButton(R.string.caption_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dismiss();

            }
        });


        //-> 渡されたファイルがnullの場合、通知
        if (mbFile == null) {
            // With no file to save, the dialog is dismissed and the listener told, yet a dialog is
            // still built and returned below.
            dismiss();
            listener.mbFileIsEmpty();
        }
        //<- 渡されたファイルがnullの場合、通知

        return builder.create();
    }


    //-> リスナー

    /** ローカルファイル選択ダイアログ表示 */
    private void showReadLocalFileDialog() {

        // ダイアログ作成
        dialog = new DialogFileSelectorLocal();

        // ダイアログに保持させるデータ設定
        Bundle args = new Bundle();
        // Browsing starts at the cached directory but can climb to "/"; "previous" and "cancel"
        // supply the labels for the up entry and the cancel entry.
        args.putString("rootDirectory", "/");  // ルートパス
        args.putString("initialDirectory", Glb.I().getLocalFileDirectory());    // 初期パス

        // 「一つ上のフォルダ」文字設定
        String txtUpDir = "..";
        args.putString("previous", txtUpDir);

        // 「キャンセル」文字設定
        String txtCancel = getString(R.string.caption_btn_cancel);
        args.putString("cancel", txtCancel);

        // ファイル選択モードかフォルダ選択モードかを指定
        args.putBoolean("directorySelection", true);

        // 端末上のファイル選択時のリスナー設定
        args.putSerializable("listener", readLocalFileDialogListener);
        // The listener travels in the Bundle as a Serializable; its owner field is transient, so a
        // copy restored from serialization has a null owner and ignores callbacks.
        dialog.setArguments(args);

        // 自動キャンセル抑制
        dialog.setCancelable(false);

        // ダイアログ表示指示
        Glb.I().showDialogFragment(dialog);
    }
    //<- リスナー

    //-> アウトプット
    /**
     * 現在選択している保存先の絶対ファイルパスを取得
     *
     * @return ファイルパス
     */
    public String getAbsFilePath() {
        // Joins getDirPath, passed through RegexUtl.addDirectorySlash, with getFileName, passed
        // through RegexUtl.addEx with ".ppg".
        return RegexUtl.addDirectorySlash(getDirPath()) + RegexUtl.addEx(".ppg", getFileName());
    }

    /**
     * 現在選択している保存先のフォルダパスを取得
     *
     * @return フォルダパス
     */
    public String getDirPath() {
        String input = "";
        if (tboxDirPath.getText() != null) input = tboxDirPath.getText().toString();
        // An empty box or a bare "/" is replaced by Glb's defaultRootDirectoryPath, so "/" never
        // targets the filesystem root; any other text, even spaces, is returned as typed.
        if (input == null || input.length() <= 0 || "/".equals(input))
            input = Glb.I().defaultRootDirectoryPath;
        return input;
    }

    /**
     * 現在入力している保存ファイル名を取得
     *
     * @return ファイル名
     */
    public String getFileName() {
        return tboxFileName.getText() != null ? tboxFileName.getText().toString() : "";
    }
    //<- アウトプット

    //-> ファイル保存処理

    /**
     * テキストボックスの指すファイルパスにファイルを保存する
     */
    private void write() {

        String fileName = getFileName();    // ファイル名を取得
        // An empty name stops the save before any folder is created and reports the message
        // resource through errorDetected.
        if (fileName == null || fileName.length() <= 0) {
            listener.errorDetected(context.getString(R.string.msg_presenceName_writeFileSelectorLocal));
            return;
        }

        // 保存先のディレクトリ取得
        String dirPath = getDirPath();

        // -> ファイルを保存する
        // 保存先のファイルパスを取得
        String absFilePath = getAbsFilePath();

        String saveFileLogStr = String.format("ローカルファイルとして保存します。\nファイルパス：%s", absFilePath);
        Log.d(TAG, saveFileLogStr);

        // 保存先のディレクトリがテキストボックスに入力されている場合、ディレクトリを作成
        if (dirPath != null && dirPath.length() > 0) {

            String createDirPath = "ローカルファイル保存先ディレクトリを生成：" + dirPath;
            Log.d(TAG, createDirPath);

            // When createDir returns false the save ends with an error, so nothing is written into
            // a folder that could not be made.
            if (!FileUtl.createDir(dirPath)) {
                listener.errorDetected(context.getString(R.string.msg_failed_to_create_folder));
                return;
            }
        }

        // 保存する
        if (PropertiesWriter.saveAsPpgFile(absFilePath, mbFile, Glb.I().machineModelManager.getModel().getNumber())) {
            // saveAsPpgFile gets the full path, the file and the number of the current machine
            // model from Glb; its boolean result picks succeededToSave or failedToSave.
            listener.succeededToSave();
        } else {
            listener.failedToSave();
        }
        // <- ファイルを保存する

    }
    //<- ファイル保存処理

    //<- メソッド↑


    private static class ReadLocalFileDialogListener implements OnFileSelectedListener {
        /** 呼び出し元ダイアログ（シリアライズ対象外） */
        private transient DialogWriteFileSelectorLocal owner;

        /**
         * Because the field is transient, only this in-memory instance can update the owner's text
         * boxes.
         */
        ReadLocalFileDialogListener(DialogWriteFileSelectorLocal owner) {
            this.owner = owner;
        }

        @Override
        public void onFileSelected(String name, String fullPath, String parentPath) {
            // A null owner means this listener came from deserialization, so the selection is
            // dropped.
            if (owner == null) return;
            owner.tboxFileName.setText(fullPath);
            owner.tboxDirPath.setText(parentPath);
        }

        @Override
        public void onFileSelectCanceled() {
        }

        @Override
        public void onDirectorySelected(String fullPath) {
            if (owner == null) return;
            // A picked folder replaces only the directory box; the file name typed so far is kept.
            owner.tboxDirPath.setText(fullPath);
        }
    }
}
