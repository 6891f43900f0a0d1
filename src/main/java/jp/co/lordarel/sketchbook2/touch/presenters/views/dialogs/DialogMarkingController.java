/*
 * Drives one marking run on the controller from a dialog: after the dialog first resumes it checks
 * the file, refuses if another run is going on, clears the controller's areas, writes the serial
 * counters and the file in PC marking mode, and sends the start command. A one-shot timer then
 * reads the state once and hands over to a poller that reads marking, pausing and alarm status
 * every 300 ms, keeps the pause toggle in step with the controller, and reports an alarm or the
 * finished run. Each outcome goes to the OwnListener through a notify method that calls cleanUp,
 * which stops the poller, turns the connection check back on and dismisses the dialog, so
 * closedDialogMarkingController comes last. The pause toggle and the cancel button stay disabled
 * until that first check finds the run going, paused or in alarm.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import java.io.StringWriter;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnListenerBase;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdRFactory;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdWFactory;
import jp.co.lordarel.sketchbook2.touch.business.utilities.StyleUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.SysUtl;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile;

public class DialogMarkingController extends DialogFragment {

    public final String TAG = DialogMarkingController.class.getSimpleName();
    final int layoutId = R.layout.dialog_marking_controller;
    final int titleId = R.string.title_marking_controller;

    /**
     * Callbacks for the run's outcome. errorDetected and exceptionDetected, used by notifyError
     * and notifyException, come from OwnListenerBase, which also declares alarmDetected. The
     * pollers call the notify methods straight from their timer threads, so callbacks may arrive
     * off the UI thread.
     */
    public interface OwnListener extends OwnListenerBase {
        void canceledMarkingOnDialogMarkingController();
        /**
         * The flag is the pause state read before the toggle acted, so true reports a resume
         * request and false a pause request.
         */
        void pausedMarkingOnDialogMarkingController(boolean paused);
        void succeededMarkingOnDialogMarkingController();
        @Override
        void alarmDetected(int alarm);
        void closedDialogMarkingController();
    }

    //
    //  フィールド
    //
    private Context context;
    /**
     * The run is refused with msg_marking_file_is_empty when this is null or its mbFields list is
     * null or empty.
     */
    MBFile mbFile;
    /**
     * Passed unchanged to setFileWithPCMarkingMode when the file is written.
     */
    boolean isTestMode;
    private OwnListener listener;
    ToggleButton btnRestartOrPause;
    Button btnCancel;
    /**
     * The repeating status poller. It stays null until startCheckMarking runs, and cleanUp sets it
     * back to null; the cancel button cancels it before stopping the controller.
     */
    Timer mTimerCheckMarking = null;
    /**
     * Makes sure the start is posted only once for each instance of this dialog.
     */
    private boolean startPosted = false;

    public DialogMarkingController(final Context context, final OwnListener listener, final MBFile mbFile, final boolean isTestMode) {
        this.context = context;
        this.listener = listener;
        this.mbFile = mbFile;
        this.isTestMode = isTestMode;
    }

    //
    //  オーバーライド
    //
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(TAG, "onCreateDialog");

        // The builder is themed from the context given to the constructor, while the inflater
        // comes from the attached activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, StyleUtl.versionStyle());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutId, null);
        builder.setCancelable(false);

        //
        //  一時停止再開ボタンの準備
        //
        btnRestartOrPause = (ToggleButton) view.findViewById(R.id.btn_marking_controller_restart_or_pause);
        // Unchecked means running. The toggle starts disabled and is enabled only by
        // enableAllControlls after the first status check.
        btnRestartOrPause.setChecked(false);
        btnRestartOrPause.setEnabled(false);
        // The listener is held in a field so that setCheckedToBtnRestartOrPauseWoCallbacks can
        // detach it and attach it again.
        btnRestartOrPause.setOnCheckedChangeListener(btnRestartOrPauseCheckedChangeListener);

        //
        //  中止ボタンの準備
        //
        btnCancel = (Button) view.findViewById(R.id.btn_marking_controller_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller is paused before it is stopped, and there is a longer wait after
                // clearing the exec file number area before the pin is moved. A timeout at any
                // step skips the remaining steps and reports the exception instead of the cancel.
                // The status poll stops first, so it does not take the stopped run for a finished one.
                if (mTimerCheckMarking != null) mTimerCheckMarking.cancel();
                try {
                    // まず一時停止
                    MBCmdWFactory.pauseMarking();
                    SysUtl.sleep(10);
                    // 中止
                    MBCmdWFactory.stopMarking();
                    SysUtl.sleep(10);
                    // 打刻状態をクリア
                    MBCmdWFactory.clearExecFileNumberArea();
                    SysUtl.sleep(500);
                    // ピンを原点に移動
                    MBCmdWFactory.movePinToOrigin();
                    // 中止を通知
                    notifyCancel();
                } catch (MBTimeOutException ex) {
                    notifyException(ex);
                }
            }
        });
        // Like the toggle, cancel is enabled only once the run is seen going, paused or in alarm.
        btnCancel.setEnabled(false);

        return builder
                .setView(view)
                .setTitle(titleId)
                .create();
    }

    /**
     * Changes the toggle without running its listener, so syncing the toggle from the code sends
     * no pause or resume command. It touches the view, so callers on timer threads post it through
     * Glb.I().post.
     */
    private void setCheckedToBtnRestartOrPauseWoCallbacks(boolean checked) {
        btnRestartOrPause.setOnCheckedChangeListener(null);
        btnRestartOrPause.setChecked(checked);
        btnRestartOrPause.setOnCheckedChangeListener(btnRestartOrPauseCheckedChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // startMarking runs 1000 ms after the first onResume only: a later resume (the app back
        // from the background) finds the run going on and keeps monitoring it.
        if (startPosted) return;
        startPosted = true;
        Glb.I().postDelayed(new Runnable() {
            public void run() {
                startMarking();
            }
        }, 1000);
    }

    /**
     * MBファイルで打刻を開始します
     * @return true: 打刻を開始できた false: エラーが出た
     */
    private boolean startMarking() {
        Log.d(TAG, "prepareMarking 打刻開始準備");
        try {
            Log.d(TAG, "??? ファイルが空でないか？ ???");
            // A null file, a null field list and an empty list all end the same way: an error
            // notification and cleanUp.
            if (this.mbFile != null && this.mbFile.mbFields != null && this.mbFile.mbFields.size() > 0) {

                Log.d(TAG, "!!! ファイルが空でない !!!");
                // The connection check stays off for the whole run. Every notify path except
                // notifyPause and notifyClosed calls cleanUp, which turns it back on.
                GlobalMBCommunication.I().setConnectionCheckEnable(false);

                Log.d(TAG, "既に打刻中でしょうか？");
                // This check comes before the pause reset and area clears. If the controller
                // already reports marking, the start is refused.
                if (MBCmdRFactory.isMarking()) {
                    Log.d(TAG, "打刻を開始できませんでした - 既に他の打刻が開始されています");
                    notifyError(context.getString(R.string.msg_another_marking_task_is_in_progress));
                    return false;
                }
                Log.d(TAG, "他の打刻は行われていません");

                // 打刻時の一時停止ONを解除
                MBCmdWFactory.resetPausingStatus();
                SysUtl.sleep(30);
                // 打刻領域を初期化
                MBCmdWFactory.clearMBModeFileMarkingFile();
                SysUtl.sleep(30);
                MBCmdWFactory.clearExecFileNumberArea();
                SysUtl.sleep(30);

                //
                //  シリアルカウンタ値を書き込み
                //
                Log.d(TAG, "シリアルカウンタ値を書き込み");
                // The serial counters are written to the controller before the file itself.
                Glb.I().serialCounters.save();
                SysUtl.sleep(10);

                //
                //  ファイルをPC打刻モードで書き込み
                //
                Log.d(TAG, "ファイルをPC打刻モードで書き込み");
                Glb.I().toast(R.string.msg_writting_marking_file, 0);
                MBCmdWFactory.setFileWithPCMarkingMode(mbFile, isTestMode);
                Log.d(TAG, "ファイルをPC打刻モードで書き込み ... 完了");

                Log.d(TAG, "??? 打刻ファイル番号がPCモード（999）になっている？ ???");
                // The file write must leave isMBMode reading false; only then is the start command
                // sent.
                if (!MBCmdRFactory.isMBMode()) {
                    Log.d(TAG, "!!! PCモードになっているため、打刻可能 !!!");
                    Log.d(TAG, "打刻開始命令を送信");
                    MBCmdWFactory.startMarking();
                    //
                    //  打刻開始待ち処理
                    //
                    waitToStartMarking();
                    Log.d(TAG, "打刻を開始しました");
                    return true;

                } else {
                    Log.d(TAG, "!!! PCモードになっていないため、打刻不可 !!!");
                    StringWriter detailMsg = new StringWriter();
                    // The error text is two resource strings joined by a newline.
                    detailMsg.append(context.getString(R.string.internal_error_could_not_start_marking));
                    detailMsg.append('\n');
                    detailMsg.append(context.getString(R.string.internal_error_d94_should_be_999));
                    detailMsg.flush();
                    Log.d(TAG, "打刻を開始できませんでした - PC打刻モードになっていません");
                    notifyError(detailMsg.toString());
                    return false;
                }

            } else {
                Log.d(TAG, "!!! ファイルが空のため打刻不可 !!!");
                notifyError(context.getString(R.string.msg_marking_file_is_empty));
                return false;
            }
        } catch (MBTimeOutException ex) {
            // A timeout at any step, the file write included, ends the start through
            // notifyException and cleanUp.
            Log.d(TAG, "打刻を開始できませんでした - コントローラとの通信がタイムアウトしました");
            notifyException(ex);
            return false;
        }
    }

    /**
     * 打刻の制御に関するボタンを有効にします
     */
    private void enableAllControlls() {
        // Runs on the poll timer's thread, so the view changes are posted instead of made
        // directly.
        Glb.I().post(new Runnable() {
            public void run() {
                btnRestartOrPause.setEnabled(true);
                btnCancel.setEnabled(true);
            }
        });
    }

    /**
     * Stops the status poller and turns the connection check back on. dismiss then leads to
     * onDismiss, so the listener gets the outcome callback first and closedDialogMarkingController
     * after it. The run may end while the app is in the background, after the activity's state is
     * saved, so the dismiss allows state loss.
     */
    private void cleanUp() {
        Log.d(TAG, "cleanUp");
        if (this.mTimerCheckMarking != null) {
            this.mTimerCheckMarking.cancel();
            this.mTimerCheckMarking = null;
        }
        GlobalMBCommunication.I().setConnectionCheckEnable(true);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismiss, including the one from cleanUp, so the listener hears
        // closedDialogMarkingController after any outcome callback and before the fragment's own
        // dismiss handling.
        notifyClosed();
        super.onDismiss(dialog);
    }

    /**
     * 打刻開始まで待機します
     */
    private void waitToStartMarking() {

        Log.d(TAG, "打刻開始まで待機します");

        // Daemon timer with one check, 1000 ms after the start, which hands over to the status
        // poller. The check spends 120 ms in sleeps alone.
        final Timer timerCheckMarking = new Timer(true);
        timerCheckMarking.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    //
                    //  打刻と一時停止状態を確認
                    //
                    // 打刻中か
                    boolean isMarking = MBCmdRFactory.isMarking();
                    SysUtl.sleep(30);
                    // 一応 2回確認
                    if (isMarking == false) {
                        isMarking = MBCmdRFactory.isMarking();
                        SysUtl.sleep(30);
                    }
                    // 一時停止中か
                    boolean isPausing = MBCmdRFactory.isPausing();
                    SysUtl.sleep(30);
                    // 打刻アラーム状態か
                    char alarm = MBCmdRFactory.getMbAlarm();
                    SysUtl.sleep(30);
                    // Only the paused case needs a change, since the toggle starts unchecked.
                    if (isPausing) {
                        // 一時停止状態を [一時停止]ボタンの状態に反映する。
                        // このときのみ、[一時停止]ボタンのリスナーを動作させない（setChecked()イベントリスナーが発生しないようにするため）
                        Glb.I().post(new Runnable() {
                            public void run() {
                                setCheckedToBtnRestartOrPauseWoCallbacks(true);
                            }
                        });
                    }
                    // Example: not marking on both reads, not pausing and alarm 0 leave the
                    // controls disabled, but the poller below still starts and reports the result.
                    if (isMarking || isPausing || alarm != 0x00) {
                        Log.d(TAG, "打刻の制御に関するボタンを有効にします");
                        enableAllControlls();
                    }
                    // Not marking on both reads means a short run has already ended (the
                    // controller clears D[91] when it finishes), so the poller takes over either
                    // way and reports the result.
                    Log.d(TAG, "打刻状態チェックに移行します");
                    startCheckMarking();
                    // Cancelling ends the timer's thread; this check still finishes.
                    timerCheckMarking.cancel();
                } catch (MBTimeOutException ex) {
                    timerCheckMarking.cancel();
                    notifyException(ex);
                }
            }
        }, 1000);

    }

    /**
     * Cancels any earlier poller before replacing it. The new daemon timer runs the check at once
     * and then again 300 ms after each start. Each check spends 150 ms in sleeps alone, and one
     * Timer runs its checks one at a time.
     */
    private void startCheckMarking() {
        Log.d(TAG, "startCheckMarking");
        if (this.mTimerCheckMarking != null) {
            this.mTimerCheckMarking.cancel();
        }
        this.mTimerCheckMarking = new Timer(true);
        this.mTimerCheckMarking.schedule(new TimerTask() {
            @Override
            public void run() {
                try {

                    //
                    //  打刻状態をチェックし、次にとるべきアクションを表示する
                    //
                    //  打刻状態に関するチェック
                    boolean isMarking = MBCmdRFactory.isMarking();
                    SysUtl.sleep(50);
                    boolean isPausing = MBCmdRFactory.isPausing();
                    SysUtl.sleep(50);
                    char alarm = MBCmdRFactory.getMbAlarm();
                    SysUtl.sleep(50);
                    //
                    //  画面制御と通知
                    //
                    if (alarm != 0x00) {
                        // 打刻アラームが発生している
                        Log.d(TAG, "打刻アラームが検出されたため中断");
                        // notifyAlarm leads to cleanUp, which cancels the timer running this
                        // check; the check itself still finishes.
                        notifyAlarm(alarm);
                    } else if (!isMarking) {
                        // 打刻中ではない
                        Log.d(TAG, "打刻完了");
                        // Only a result of 0x00 counts as success. Any other value is reported
                        // with msg_failed_marking.
                        boolean succeeded = MBCmdRFactory.getMarkingResult() == 0x00;
                        // 打刻状態をクリア
                        MBCmdWFactory.clearMarking();
                        SysUtl.sleep(10);
                        MBCmdWFactory.clearExecFileNumberArea();
                        if (succeeded) {
                            // 正常に完了した
                            Log.d(TAG, "打刻正常終了");
                            notifySucceededMarking();
                        } else {
                            // 異常に終了した
                            Log.d(TAG, "打刻異常終了");
                            notifyError(context.getString(R.string.msg_failed_marking));
                        }
                    } else {
                        // 打刻中
                        if (isPausing) {
                            Log.d(TAG, "now pausing...");
                            Glb.I().post(new Runnable() {
                                public void run() {
                                    // The toggle is changed only when it differs from the
                                    // controller, so a check that finds nothing new leaves the
                                    // button alone.
                                    if (!btnRestartOrPause.isChecked()) {
                                        setCheckedToBtnRestartOrPauseWoCallbacks(true);
                                    }
                                }
                            });
                        } else {
                            Log.d(TAG, "now marking...");
                            Glb.I().post(new Runnable() {
                                public void run() {
                                    if (btnRestartOrPause.isChecked()) {
                                        setCheckedToBtnRestartOrPauseWoCallbacks(false);
                                    }
                                }
                            });
                        }
                    }
                } catch (MBTimeOutException ex) {
                    // A read timeout stops polling for good, because notifyException calls
                    // cleanUp.
                    notifyException(ex);
                }
            }
        }, 0, 300);
    }

    //
    //  処理結果通知
    //
    private void notifySucceededMarking() {
        // Each notifier calls the listener before cleanUp, so the outcome callback runs before the
        // dismiss.
        this.listener.succeededMarkingOnDialogMarkingController();
        cleanUp();
    }
    /**
     * Leaves the dialog open, unlike the other outcome notifiers.
     */
    private void notifyPause(boolean autoChecked) {
        this.listener.pausedMarkingOnDialogMarkingController(autoChecked);
    }
    private void notifyCancel() {
        this.listener.canceledMarkingOnDialogMarkingController();
        cleanUp();
    }
    private void notifyAlarm(int alarm) {
        this.listener.alarmDetected(alarm);
        cleanUp();
    }
    private void notifyError(String errorMessage) {
        this.listener.errorDetected(errorMessage);
        cleanUp();
    }
    private void notifyException(Exception ex) {
        this.listener.exceptionDetected(ex);
        cleanUp();
    }
    private void notifyClosed() {
        this.listener.closedDialogMarkingController();
    }

    //
    //  一時停止再開
    //
    CompoundButton.OnCheckedChangeListener btnRestartOrPauseCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton _btnRestartOrPause, boolean isChecked) {
            try {
                // The command follows the controller's state read now, not isChecked. Example: the
                // controller is paused and the user taps the toggle, so resumeMarking is sent, the
                // toggle is set to !true, unchecked, and notifyPause(true) follows.
                boolean isPausing = MBCmdRFactory.isPausing();
                if (isPausing) {
                    // 打刻を再開する（止まっている機械を走らせる）
                    MBCmdWFactory.resumeMarking();
                } else {
                    // 一時停止にする（走っている機械を止める）
                    MBCmdWFactory.pauseMarking();
                }
                // checked 状態を [一時停止]ボタンに反映する。
                // このときのみ、[一時停止]ボタンのリスナーを動作させない（setChecked()イベントリスナーが発生しないようにするため）
                setCheckedToBtnRestartOrPauseWoCallbacks(!isPausing);

                //
                //  一時停止再開操作の後、連打を防ぐ
                //
                btnRestartOrPause.setEnabled(false);  // 操作できないようにする
                // After 100 ms the toggle is enabled again and set from a fresh read, so it ends
                // on what the controller then reports rather than the state set above.
                Glb.I().postDelayed(new Runnable() {
                    public void run() {
                        // もう一度押せるようにする
                        btnRestartOrPause.setEnabled(true);
                        try {
                            // [一時停止]ボタンの状態を打刻状態に合わせる
                            setCheckedToBtnRestartOrPauseWoCallbacks(MBCmdRFactory.isPausing());
                        } catch (MBTimeOutException ex) {
                            notifyException(ex);
                        }
                    }
                }, 100);
                //
                //  通知
                //
                notifyPause(isPausing);

            } catch (MBTimeOutException ex) {
                notifyException(ex);
            }
        }
    };
}
