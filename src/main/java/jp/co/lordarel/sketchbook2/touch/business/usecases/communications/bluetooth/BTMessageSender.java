/*
 * Sends raw byte messages over a Bluetooth link through an OutputStream supplied by the caller,
 * and turns any write failure into a timeout exception. The stream is held from construction until
 * close, which closes it at most once.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications.bluetooth;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.IMBMessageSender;

/**
 * Bluetooth 連携通信時のメッセージ送信を扱います
 */
public class BTMessageSender implements IMBMessageSender {

    // --------------------------------------------------------------------------
    // メンバー定数定義

    /** デバッグ用TAG */
    public static final String TAG = BTMessageSender.class.getSimpleName();

    // --------------------------------------------------------------------------
    // メンバー変数

    // 送信用 OutputStream
    private OutputStream oStream = null;

    // --------------------------------------------------------------------------
    // コンストラクタ・デストラクタ

    /**
     * コンストラクタ
     */
    public BTMessageSender(OutputStream out) throws IOException {
        // The stream is stored as given, so callers must pass a non-null one for write to work.
        oStream = out;
    }

    // --------------------------------------------------------------------------
    // パブリックメソッド

    // メッセージを送信する
    @Override
    public void write(byte[] buffer) throws MBTimeOutException {
        try {
            oStream.write(buffer);
        } catch (IOException e) {
            // Every IOException, whatever its cause, reaches callers as MBTimeOutException,
            // without the original exception attached.
            throw new MBTimeOutException();
        }
    }

    // 送信用 OutputStream を閉じる
    @Override
    public void close() {
        try {
            if (null != oStream) {
                // An IOException here is swallowed before the reference is cleared, so a later
                // close tries again.
                oStream.close();
                // Clearing the reference makes repeated close calls no-ops, so write must not be
                // called after close.
                oStream = null;
                Log.d(TAG, "コントローラとの通信用 OutputStream をクローズしました。");
            }
        } catch (IOException e) { /* pass */
        }
    }
}
