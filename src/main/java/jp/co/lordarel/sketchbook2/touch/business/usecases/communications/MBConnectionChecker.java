/*
 * Periodically polls the MB alarm status to judge whether the connection works and reports the
 * result to one listener. Enabling checks builds a daemon Timer that runs CheckConnectionTask
 * after 1 second and then every 10 seconds. Disabling cancels that timer. Each tick polls only
 * when checking is enabled and the shared receiver is not busy. A successful poll with getMbAlarm
 * counts as connected, while being offline or a timeout counts as disconnected. checkEnabled,
 * mbAlarm and listener are written from the caller's thread and read on the timer's thread.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications;

import android.util.Log;

import java.util.EventListener;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdRFactory;

/**
 * 定期的にデータの送受信を行い、接続状態の可否を調べます
 * 　チェック周期を規定値とし、チェック自身をステイ／リジュームさせる
 * 　<br>
 * 使用にあたっては、このインスタンスをオーナークラスが保持するようにし、
 * 状態遷移に従って下記メソッドをオーナーから呼び出してください
 * <ul>
 * <li>{@link #setCheckEnabled(boolean)} 接続状態チェックの再開や停止</li>
 * <li>{@link #setListener(MBConnectionChecker.ConnectionStatusChangeListener)} イベントやデータの受け取り</li>
 * </ul>
 */
public class MBConnectionChecker {
    public static final String TAG = MBConnectionChecker.class.getSimpleName();

    /**
     * 定期的な接続状態の監視間隔（mSec）
     */
    public static final int INTERVAL_CONNECTION_CHECK = 10 * 1000;

    /**
     * 接続状態の定期チェックを開始する遅延間隔（mSec）
     */
    public static final int DELAY_CONNECTION_CHECK = 1 * 1000;

    private boolean checkEnabled;
    /**
     * Last alarm value read; it is only passed to the listener on a tick whose poll succeeded, so
     * a stale value is never reported.
     */
    private int mbAlarm = 0;

    /**
     * Null while checking is stopped; every start replaces it with a new timer.
     */
    Timer checkConnectionTimer;
    /**
     * Called on the timer thread; when null, ticks still poll but report nothing.
     */
    ConnectionStatusChangeListener listener;

    public MBConnectionChecker() {
        this.checkEnabled = false;
    }

    /**
     * 接続状態のチェックの実施・未実施を切り替えます
     *
     * @param b true　→　一定間隔でMBとの接続状態を確認します
     *          false　→　MBとの接続状態を確認しません
     */
    public void setCheckEnabled(boolean b) {
        Log.d(TAG, "接続状態チェックを" + (b == true ? "有効化" : "無効化"));
        this.checkEnabled = b;
        // Enabling while already enabled restarts the timer, so the next check comes 1 second
        // later instead of on the old schedule.
        if (b) {
            this.startToCheckConnection();
        } else {
            this.stopToCheckConnection();
        }
    }

    public boolean isCheckEnabled() {
        return this.checkEnabled;
    }

    public void setListener(ConnectionStatusChangeListener listener) {
        this.listener = listener;
    }
    /***************************************************************************
     * 定期的な接続状態のチェック処理
     ****************************************************************************/

    /**
     * 定期的な接続状態の確認をスタート（一度スタートさせれば良いので二重起動防止させる）
     */
    private void startToCheckConnection() {
        try {
            // Cancels any existing timer first so two timers never poll at the same time; the new
            // Timer(true) is a daemon and does not keep the process alive.
            this.stopToCheckConnection();
            // タイマーを生成
            this.checkConnectionTimer = new Timer(true);
            // 定期的な接続状態の確認を開始
            this.checkConnectionTimer.schedule(
                    new CheckConnectionTask(),
                    DELAY_CONNECTION_CHECK,
                    INTERVAL_CONNECTION_CHECK);

        } catch (Exception e) {
            // A scheduling failure is only logged, and no timer runs until the next enable.
            Log.e(TAG, "startToCheckConnection 定期チェック開始失敗 : " + e.toString());
        }
    }

    /**
     * 定期的な接続状態確認を終了する
     */
    private void stopToCheckConnection() {
        try {
            if (this.checkConnectionTimer != null) {
                // Cancel stops future runs, but a tick already in progress still finishes and may
                // still call the listener.
                this.checkConnectionTimer.cancel();
                this.checkConnectionTimer = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "startToCheckConnection 定期チェック終了失敗 : " + e.toString());
        }
    }

    /**
     * 接続状態の変化を通知するためのイベントリスナ
     */
    public interface ConnectionStatusChangeListener extends EventListener {

        /**
         * 定期接続チェックで異常を検出しました
         */
        void alarmDetectedOnPeriodicCheck(int mbAlarm);

        /**
         * 定期接続チェックでアラーム無しが取れました
         */
        void alarmOkOnPeriodicCheck();

        /**
         * 定期接続チェックで接続可能が取れました
         */
        void connectionEnabledOnPeriodicCheck();

        /**
         * 定期接続チェックで接続不可を検出しました
         */
        void connectionDisabledOnPeriodicCheck();
    }

    /**
     * 定期的に接続状態をチェックするスレッド処理です
     */
    class CheckConnectionTask extends TimerTask {
        /**
         * Runs on the Timer's background thread, not on the thread that enabled checking.
         */
        @Override
        public void run() {

            // GMBに接続できるかチェック（GMBのアラームステイタス確認が実行できるかどうか？）
            boolean gmbAvlbl = false;

            // A disabled or busy tick makes no listener call at all; only the offline case reaches
            // the listener as disconnected.
            if (isCheckEnabled() && !GlobalMBCommunication.I().isReceiverBusy()) {
                if (GlobalMBCommunication.I().isOnline()) {
                    try {
                        // GMBのアラームステイタスを確認する
                        MBConnectionChecker.this.mbAlarm = MBCmdRFactory.getMbAlarm();
                        // ここまで到達するということはGMBが接続可能状態にあるということ
                        Log.d(TAG, "CheckConnectionTask　接続状態の定期チェック成功");
                        // Reached only when getMbAlarm returns without a timeout, so gmbAvlbl is
                        // true only after a completed exchange.
                        gmbAvlbl = true;
                    } catch (MBTimeOutException e) {
                        // 例外は握りつぶして接続不可とみなす
                        Log.d(TAG, "CheckConnectionTask　接続状態の定期チェック失敗");
                    }
                }

                if (MBConnectionChecker.this.listener != null) {
                    if (gmbAvlbl) {
                        // Viewに接続できた旨、チェックの結果を送る
                        MBConnectionChecker.this.listener.connectionEnabledOnPeriodicCheck();
                        // The alarm state is reported always after
                        // connectionEnabledOnPeriodicCheck.
                        if (MBConnectionChecker.this.mbAlarm == 0) {
                            // An alarm of 0 means no alarm; for example, a return of 3 instead
                            // produces connectionEnabledOnPeriodicCheck followed by
                            // alarmDetectedOnPeriodicCheck(3).
                            MBConnectionChecker.this.listener.alarmOkOnPeriodicCheck();
                        } else {
                            MBConnectionChecker.this.listener.alarmDetectedOnPeriodicCheck(MBConnectionChecker.this.mbAlarm);
                        }
                    } else {
                        // Viewに接続できない旨
                        MBConnectionChecker.this.listener.connectionDisabledOnPeriodicCheck();
                    }
                }
            } else if(GlobalMBCommunication.I().isReceiverBusy()){
                // Only the busy case is logged; a tick skipped because checking is disabled passes
                // silently.
                Log.d(TAG, "メッセージレシーバがビジー状態のため、接続状態の定期チェックをスルーしました");
            }
        }
    }
}
