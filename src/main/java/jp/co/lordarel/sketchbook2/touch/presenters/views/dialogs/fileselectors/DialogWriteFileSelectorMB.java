/*
 * Shows a dialog for saving an MBFile to MB storage: the user picks an entry from a spinner filled
 * from fileNames and may type a new name. onCreateDialog gives up when GlobalMBCommunication is
 * offline or there is no file; otherwise it fills the spinner and name box and restores an earlier
 * selection, input and error message. On OK, RemoteFileNameVerifier checks the typed text;
 * accepted text starts writeAndClose, which runs MBCmdWFactory.writeFileToSDCard under a progress
 * dialog with connection checks paused. Rejected text builds a new dialog carrying the error text,
 * input and selection, and hands it to the CallbackToShowOnError, which decides whether it is
 * shown.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdWFactory;
import jp.co.lordarel.sketchbook2.touch.business.usecases.charverification.RemoteFileNameVerifier;
import jp.co.lordarel.sketchbook2.touch.business.utilities.StyleUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.ViewUtl;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile;
import jp.co.lordarel.sketchbook2.touch.presenters.activities.ActivityBase;
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogProgress;

/**
 * 保存ファイル選択ダイアログ（MBストレージ用）
 */
public class DialogWriteFileSelectorMB extends DialogFragment {

    /** ロギング用タグ */
    public static final String TAG = DialogWriteFileSelectorMB.class.getSimpleName();

    //-> 使用するオブジェクト
    /** このダイアログを表示したアクティビティ */
    private Context context;
    /**
     * The same activity is also stored as context; act is needed for string resources and for
     * startProgress.
     */
    private ActivityBase act;
    //<- 使用するオブジェクト


    //-> UIパーツ関連
    final int layoutId = R.layout.dialog_write_file_selector_mb;
    final int titleId = R.string.title_write_file_selector_mb;

    /**
     * Spinner and name box stay hidden until onCreateDialog passes its checks.
     */
    private Spinner spinFileName;
    private EditText tboxName;
    //<- UIパーツ関連


    //-> 制御
    /** 保存対象ファイル */
    private MBFile mbFile;
    /** ファイル名のリスト */
    private List<String> fileNames;
    /** エラーメッセージ */
    private String errorMessage = "";
    /** 以前に入力した文字 */
    private String previousText = null;
    private SparseArray<String> fileNameMap = new SparseArray<String>();
    /** エラー表示時に呼び出すコールバック */
    public interface CallbackToShowOnError {
        /**
         * Receives the replacement dialog built after a rejected name; the implementation decides
         * how, or whether, to show it.
         */
        public void accept(DialogWriteFileSelectorMB d);
    }
    /** エラー表示時に呼び出すコールバック */
    private CallbackToShowOnError needsShowOnError = new CallbackToShowOnError() {
        // The default does nothing, so without setNeedingShowOnError a rejected name simply closes
        // the dialog.
        @Override public void accept(DialogWriteFileSelectorMB d) { }
    };

    /** 以前に選択していたファイル名 ID */
    private final int previousSelect;
    //<- 制御


    //-> リスナーおよびイベントリスナー関連
    /** 当ダイアログ用のリスナーインターフェース API */
    public interface OwnListener extends DialogWriteFileSelectorListener {
    }
    /** 制御を伝達するリスナー */
    private OwnListener listener;
    //<- リスナーおよびイベントリスナー関連


    //-> メソッド↓

    public DialogWriteFileSelectorMB(ActivityBase act, OwnListener listener, MBFile mbFile, List<String> fileNames) {
        // Used for a first opening: no error message, no earlier input and the first spinner entry
        // selected.
        this(act, listener, mbFile, fileNames, "", null, 0);
    }
    public DialogWriteFileSelectorMB(final ActivityBase act, final OwnListener listener, final MBFile mbFile, final List<String> fileNames, final String errorMessage, final String previousText, final int previousSelect) {
        super();

        // -> 必須項目セット
        this.act = act;
        this.context = act;
        this.listener = listener;
        this.mbFile = mbFile;
        this.fileNames = fileNames;
        // <- 必須項目セット

        // -> 任意項目セット
        // 以前に選択していたもの
        this.previousSelect = previousSelect;
        // errorMessage must not be null, since setErrorMessage throws NullPointerException;
        // callers pass "" for no error.
        setErrorMessage(errorMessage);
        // previousText may be null, which leaves the name box as initFileNameEditBox cleared it.
        setPreviousInputText(previousText);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        Log.d(TAG, "onCreateDialog");

        // キャンセルフラグ
        Boolean isCancel = false;

        //-> ダイアログのベース設定
        // 準備
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleUtl.versionStyle());

        // コンテンツ View Inflateオブジェクトからビューを取り出す
        LayoutInflater reader = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = reader.inflate(R.layout.dialog_write_file_selector_mb, null);
        //<- ダイアログのベース設定

        //-> エラーチェック
        // オンラインモードでなければキャンセル
        if (!GlobalMBCommunication.I().isOnline()) {
            // Being offline is reported as an MBTimeOutException; the mbFile check still runs, so
            // both listener calls can happen in one opening.
            Log.d(TAG, "オフラインモードのため終了");
            listener.exceptionDetected(new MBTimeOutException());
            isCancel = true;
        }

        // 受け取ったファイルがnullの場合、キャンセル
        if (mbFile == null) {
            Log.d(TAG, "保存対象ファイルが空のため終了");
            listener.mbFileIsEmpty();
            isCancel = true;
        }
        //<- エラーチェック

        //-> ダイアログ初期化
        if (isCancel || !initFileNameEditBox(content) || !initFileSelectBox(content)) {
            // The || short-circuits, so the init methods run only when no cancel was flagged; the
            // cancelled path dismisses and returns a builder dialog with no view or title.
            dismiss();
            return builder.create();
        }
        //<- ダイアログ初期化

        //-> ダイアログセット
        spinFileName.setVisibility(View.VISIBLE);
        // Both controls were set INVISIBLE during init and become visible only on this path.
        tboxName.setVisibility(View.VISIBLE);

        // 以前選択していたファイル名を選択
        spinFileName.setSelection(previousSelect);

        // エラーがあれば背景の色を赤色に
        if (hasErrorMessage()) {
            // mutate gives this box its own drawable state, so the red does not spread to other
            // views sharing the same background.
            Drawable drawable = tboxName.getBackground().mutate();
            // setTint exists only from Lollipop on; older versions get the same red through a
            // SRC_IN color filter.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable.setTint(0xffff0000);
            } else  {
                drawable.mutate().setColorFilter(0xffff0000, PorterDuff.Mode.SRC_IN);
            }
        }

        if(previousText != null) {
            // Restores the rejected text so the user can correct it instead of retyping it.
            tboxName.setText(previousText);
        }

        // ダイアログにViewをセット
        builder.setView(content).setTitle(R.string.title_write_file_selector_mb);
        if(hasErrorMessage()) {
            // The message shows only when a non-empty errorMessage was passed in.
            builder.setMessage(errorMessage);
        }

        // 「OK」ボタン
        builder.setPositiveButton(R.string.caption_btn_ok, new DialogInterface.OnClickListener() {

            /**
             * ボタンがクリックされたときの動作
             *
             * @param dialog OK ボタンが表示されているダイアログ
             * @param which OK ボタンの ID (Dialog.BUTTON_POSITIVE)
             */
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // 入力欄のテキストを取得して名前チェック
                final String text = tboxName.getText().toString();
                final RemoteFileNameVerifier verifier =  RemoteFileNameVerifier.INSTANCE;
                // The text is checked as typed, before getFinalFileName may swap an empty value
                // for the spinner entry.
                if(verifier.validate(text)) {
                    writeAndClose();
                    return;
                }
                // 名前チェックエラーの場合、ダイアログを再作成して表示
                final String errMsgFmt = act.getString(R.string.dialog_write_file_selector_mb_error_message_format);
                final String space = act.getString(R.string.dialog_write_file_selector_mb_space);
                // The error text is formed by the verifier from two string resources.
                final String errMsg = verifier.ToStringAvailableChar(errMsgFmt,space);
                // The replacement keeps the same activity, listener, file and names, plus the
                // error text, the rejected input and the current spinner position.
                final DialogWriteFileSelectorMB dialog2
                    = new DialogWriteFileSelectorMB(act,listener,mbFile,fileNames,errMsg,text,spinFileName.getSelectedItemPosition());
                // Passing the callback on lets a second rejection also reach it.
                dialog2.setNeedingShowOnError(needsShowOnError);
                DialogWriteFileSelectorMB.this.dismiss();
                // With the default callback nothing is shown, so the rejected input is dropped.
                needsShowOnError.accept(dialog2);

            }
        });

        // 「キャンセル」ボタン
        builder.setNegativeButton(R.string.caption_btn_cancel, new DialogInterface.OnClickListener() {

            /**
             * ボタンがクリックされたときの動作
             *
             * @param dialog Cancel ボタンが表示されているダイアログ
             * @param which Cancel ボタンの ID (Dialog.BUTTON_NEGATIVE)
             */
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        //<- ダイアログセット

        return builder.create();
    }

    /**
     * 保存ファイル名編集ボックスを初期化
     */
    private boolean initFileNameEditBox(final View rootView) {
        this.tboxName = (EditText) rootView.findViewById(R.id.tbox_file_name);
        this.tboxName.setText("");
        this.tboxName.setVisibility(View.INVISIBLE);
        ViewUtl.focusOnlyTouch(tboxName);
        ViewUtl.hideSoftwareKeyboardWhenEntered(tboxName);
        // Always returns true, as does initFileSelectBox, so the init check in onCreateDialog
        // fails only through isCancel.
        return true;
    }

    /**
     * ファイル選択ボックスを初期化
     */
    private boolean initFileSelectBox(final View alertDialogView) {

        this.spinFileName = (Spinner) alertDialogView.findViewById(R.id.spinner_file_names);
        this.spinFileName.setVisibility(View.INVISIBLE);

        /* 選択肢を生成 */
        ArrayAdapter<String> options = new ArrayAdapter<String>(context, R.layout.ctrl_spinner_item, fileNames);
        // fileNames backs the adapter directly; the closed spinner and its dropdown rows use
        // separate layouts.
        options.setDropDownViewResource(R.layout.ctrl_spinner_dropdown_item);

        this.spinFileName.setAdapter(options);
        return true;
    }

    /**
     * 選択中のファイル名番号を取得
     *
     * @return ファイル名番号
     */
    public int getSelectedFileIndex() {
        return spinFileName.getSelectedItemPosition();
    }

    /**
     * 選択中のファイル名を取得
     *
     * @return ファイル名
     */
    public String getSelectedFileName() {
        return spinFileName.getSelectedItem().toString();
    }

    /**
     * 入力されたファイル名を取得
     *
     * @return ファイル名
     */
    public String getEnteredFileName() {
        return tboxName.getText().toString();
    }

    /**
     * 入力されたファイル名、未入力なら選択中のファイル名を返す
     *
     * @return ファイル名
     */
    public String getFinalFileName() {

        String selected = getSelectedFileName();
        // Drops the first five characters of the entry: "ABCDEsketch" becomes "sketch", an entry
        // of exactly five characters becomes "", and shorter entries are kept whole.
        selected = selected.length() >= 5 ? selected.substring(5, selected.length()) : selected;
        String valueOfInputBox = getEnteredFileName();
        // A typed name wins; with the box empty, the trimmed spinner entry is used.
        return valueOfInputBox.isEmpty() ? selected : valueOfInputBox;
    }

    //-> ファイル保存処理

    /**
     * ファイル保存処理実行後ダイアログを閉じる
     */
    private void writeAndClose() {

        Log.d(TAG, "ファイル保存処理開始");

        // ダイアログを閉じる
        this.dismiss();

        // プログレスバーを表示し、同時に処理を実行する
        act.startProgress(new DialogProgress(getActivity(), new Runnable() {
            @Override
            public void run() {

                // 保存中は接続チェックを無効化
                GlobalMBCommunication.I().setConnectionCheckEnable(false);
                final int index = getSelectedFileIndex();
                final String finalFileName = getFinalFileName();
                try {
                    Log.d(TAG, "index：" + index + ", ファイル名：" + finalFileName);
                    // The spinner position and the final name go to writeFileToSDCard; false is
                    // reported as failedToSave and a timeout as exceptionDetected.
                    if (MBCmdWFactory.writeFileToSDCard(index, finalFileName, mbFile)) {
                        Log.d(TAG, "ファイル保存成功");
                        listener.succeededToSave();
                    } else {
                        Log.d(TAG, "ファイル保存失敗");
                        listener.failedToSave();
                    }

                } catch (MBTimeOutException e) {
                    listener.exceptionDetected(e);
                } finally {
                    // Connection checks are turned back on whether the write succeeded, failed or
                    // timed out.
                    GlobalMBCommunication.I().setConnectionCheckEnable(true);
                }
            }
        }));
        Log.d(TAG, "ファイル保存処理終了");
    }
    //<- ファイル保存処理


    //-> getter/setter

    public final String getErrorMessage() { return this.errorMessage; }

    public final String getPreviousInputText() { return this.previousText; }

    private void setErrorMessage(final String errorMessage) {
        if(errorMessage == null) throw new NullPointerException();
        this.errorMessage = errorMessage;
    }

    private void setPreviousInputText(final String input) {
        // nullの場合、テキストボックスはクリアされた状態になる
        this.previousText = input;
    }

    private boolean hasErrorMessage() {
        // True for any non-empty message; errorMessage is never null because setErrorMessage
        // rejects null.
        return this.errorMessage.isEmpty() == false;
    }

    public void setNeedingShowOnError(final CallbackToShowOnError callback) {
        // null installs a no-op callback, so needsShowOnError is never null when accept is called.
        if (callback == null) {
            this.needsShowOnError = new CallbackToShowOnError() {
                @Override public void accept(DialogWriteFileSelectorMB d) { }
            };
            return;
        }
        this.needsShowOnError = callback;
    }
    //<- getter/setter

    //<- メソッド↑

}
