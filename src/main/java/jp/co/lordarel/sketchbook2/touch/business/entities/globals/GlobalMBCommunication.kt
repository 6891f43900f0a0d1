/*
 * Keeps the single connection to the device and runs every write and read command through it. A
 * hardware sensor passes its events to an exclusion manager, and that manager passes its events to
 * a facade that decides whether communication is allowed. The init block keeps the sensor and the
 * exclusion manager running on a dedicated worker. Sends and reads take the current communicatable
 * from GlobalMBCommunicationContainer, check that it is online, and run on RootScope, turning
 * library exceptions into MBTimeOutException or MBUnreadException. Connection checking is switched
 * off around unchecked work, on abort, on disconnect and on close, and switched on again after a
 * connect succeeds.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.globals

import android.os.Bundle
import android.util.Log
import java.util.ArrayDeque
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean
import jp.co.lordarel.communication.BlockingConnectionKit
import jp.co.lordarel.communication.SoftwareConnectionState
import jp.co.lordarel.dev.AndroidConnectionExcluder
import jp.co.lordarel.dev.AndroidConnectionSensor
import jp.co.lordarel.dev.Workers
import jp.co.lordarel.sketchbook2.touch.business.entities.communications.commands.MBCmdR
import jp.co.lordarel.sketchbook2.touch.business.entities.communications.commands.MBCmdUnit
import jp.co.lordarel.sketchbook2.touch.business.entities.communications.commands.MBCmdW
import jp.co.lordarel.sketchbook2.touch.business.entities.communications.reply.MBReply
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBUnreadException
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.MBConnectionChecker
import jp.co.lordarel.sketchbook2.touch.business.utilities.SysUtl
import jp.ne.gardatia.gatling.oldstyle.MB2Communicatable
import jp.ne.gardatia.gatling.shell.GSLifeCycleTerminatedException
import jp.ne.gardatia.gatling.shell.GSLimitationException
import jp.ne.gardatia.gatling.shell.GSTimeOutException
import jp.ne.gardatia.latch.AwaitingLatcher
import jp.ne.gardatia.listener.ListenerToken
import jp.ne.gardatia.logger.Logger
import jp.ne.gardatia.logger.Loggers
import jp.ne.gardatia.maybe.Maybe
import jp.ne.gardatia.worker.assign
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.runBlocking

/**
 * As a Kotlin object, it runs its property initializers and then the init block once, on the first
 * access to any member, and that includes I().
 */
object GlobalMBCommunication {

    /**
     * Returns the object itself, so Java callers can reach it through a static-style call.
     */
    @JvmStatic
    fun I() = this

    private val LOG: Logger by lazy { Loggers.Logger(GlobalMBCommunication::class) }

    @Volatile
    private var tokenOfAbort: ListenerToken? = null

    private val commands: Queue<MBCmdUnit> by lazy { ArrayDeque<MBCmdUnit>() }
    val TAG = javaClass.simpleName!!

    val theCommandLogger = CommandLogger { Log.i("GlobalMBCommunication", it.toString()) }
    // 全体をまとめる親 Supervisor。どこかの子が死んでも止まらない。
    // このキャンセルは 通信処理系全停止、プログラム終了にあたり、普段は使わない。
    val Supervisor = SupervisorJob()
    // プロセス全体で使う Dispatcher。子供を含めて Thread が4つしかないから排他するのは操作限定にしないと死ぬ。
    val COROUTINE_DISPATCHER = newFixedThreadPoolContext(4, "MB_Communicaton_Thread")
    // 親 Supervisor のもとで動く Scope。
    val RootScope = CoroutineScope(COROUTINE_DISPATCHER + Supervisor)

    /**
     * 接続に関係する管理処理をさせる専用のワーカー
     * 他の通信に使うものとは別ワーカーであることが肝要
     */
    private val connectionManagementWorker = Workers.forConnectionManagement
    /** 機器との接続状態を確認する */
    private val connectionSensor = AndroidConnectionSensor().also {
        // The lambda reads connectionExcluder only when an event arrives. The sensor is started
        // only from the init block, which runs after every property initializer, so the field is
        // set by then.
        it.callback = { event -> connectionExcluder.onHardwareConnectionStateChanged(event) }
    }

    /** 排他状態を管理する */
    private val connectionExcluder: AndroidConnectionExcluder = AndroidConnectionExcluder().also {
        // Completes the chain of sensor, then excluder, then facade; the facade is also built
        // around this same excluder instance.
        it.callback = { event -> connectionFacade.onSoftwareConnectionStateChanged(event) }
    }
    /** 排他状態、ソフトウェア受信状態を考慮して通信可否を許可する */
    private val connectionFacade: BlockingConnectionKit = BlockingConnectionKit(connectionExcluder)

    // 接続状態監視
    private val connectionChecker: MBConnectionChecker = MBConnectionChecker()

    /** 送受信間の排他フラグ */
    private val isReading = AtomicBoolean(false)

    // 接続に関る処理を開始し、終了したタスクは1秒ごとに確認して再起動する
    init {
        // Launched in GlobalScope, not RootScope, so cancelling Supervisor does not stop this
        // supervision loop. The loop has no exit condition.
        GlobalScope.launch {
            // Each task is wrapped in a lambda so that every restart creates a new task on
            // connectionManagementWorker rather than reusing the finished one.
            val sensorTask = { assign(connectionManagementWorker) { connectionSensor.runSuspending(false) } }
            val excluderTask = { assign(connectionManagementWorker) { connectionExcluder.runSuspending(false) } }
            var excluder = excluderTask()
            var sensor = sensorTask()
            delay(1000)
            while(true) {
                // Any completion counts as abnormal. If the task carries an exception, that
                // exception is logged; otherwise the log says the task ended unintentionally.
                // Either way the task is restarted, and the check runs about once every 1000 ms.
                if (sensor.isCompleted) {
                    sensor.getCompletionExceptionOrNull()?.also {
                        LOG.error("接続状態確認処理が異常終了しました:", it)
                    } ?: LOG.error("接続状態確認処理が異常終了しました: (意図しないタスクの終了)")

                    sensor = sensorTask()
                }
                if (excluder.isCompleted) {
                    excluder.getCompletionExceptionOrNull()?.also {
                        LOG.error("排他状態管理処理が異常終了しました:", it)
                    } ?: LOG.error("排他状態管理処理が異常終了しました: (意図しないタスクの終了)")

                    excluder = excluderTask()
                }
                delay(1000)
            }
        }
    }

    /**
     * 通信確認をしないで通信処理をする場合に使用する関数。<br></br>
     *
     *
     * 目的はチェッキングさせないこと+100ms wait であり、
     * それらを実現するならここと communicationScope に限られる。
     */
    fun doSomethingWithoutCheckingConnection(run: Runnable) {
        // The finally block turns checking back on even if run throws. This path does not consult
        // connectionFacade, so it runs whatever isCommunicatable reports.
        setConnectionCheckEnable(false)
        try {
            SysUtl.sleep(100)
            run.run()
        } finally {
            setConnectionCheckEnable(true)
        }
    }

    /**
     * 通信確認をしないで通信処理をする場合に使用する関数。<br></br>
     *
     *
     * 目的はチェッキングさせないこと100ms wait であり、
     * それらを実現するならここと doSomethingWithoutCheckingConnection に限られる。
     */
    suspend fun <R> communicationScope(run: suspend () -> R): Maybe<R> {
        // The block runs only if the facade permits communication. Its result is cast to
        // Maybe.Just<R>?, and a null from tryCommunicateSuspending becomes Maybe.None.
        return connectionFacade.tryCommunicateSuspending {
            setConnectionCheckEnable(false)
            try {
                SysUtl.sleep(100)
                Maybe.Just(run())
            } finally {
                setConnectionCheckEnable(true)
            }
        } as Maybe.Just<R>? ?: Maybe.None
    }

    /**
     * 送信
     * コマンドを送信する
     */
    @Throws(MBTimeOutException::class)
    fun send(command: MBCmdW): Deferred<Unit> {
        // suppressException defaults to true, so callers of this overload see only
        // MBTimeOutException for limitation and lifecycle failures.
        return send(command, true)
    }

    /**
     * 送信
     * コマンドを送信する
     */
    @Throws(MBTimeOutException::class)
    fun send(command: MBCmdW, suppressException: Boolean): Deferred<Unit> {
        // Every Throwable, including the offline MBTimeOutException, is caught and returned as an
        // exceptionally completed Deferred. Despite the @Throws annotation, failures here surface
        // only on await.
        return try {
            val communicatable = GlobalMBCommunicationContainer.communication?.communicatable

            if (communicatable == null || !communicatable.isOnline) {
                Log.e(TAG, "Try to send offline")
                throw MBTimeOutException()
            }

            sendAsync(communicatable, command, suppressException)
        } catch (e: Throwable) {
            CompletableDeferred<Unit>()
                    .also { it.completeExceptionally(e) }
        }
    }

    private fun sendAsync(communicatable: MB2Communicatable, cmdWrite: MBCmdW, suppressException: Boolean): Deferred<Unit> {
        return RootScope.async {
            val request = cmdWrite.toGCRequest()
            try {
                // Exceptions not matched below propagate unchanged through the Deferred.
                communicatable.requestAck(request, 1.1, 3)
            } catch (e: GSTimeOutException) {
                throw MBTimeOutException("タイムアウトしました", e)
            } catch (e: GSLimitationException) {
                // With suppressException false, the caller can tell a limitation failure
                // (MBUnreadException) apart from a timeout; with it true, both arrive as
                // MBTimeOutException.
                if (!suppressException)
                    throw MBUnreadException("通信制約違反を検出", e)

                throw MBTimeOutException("通信制約違反を検出", e)
            } catch (e: GSLifeCycleTerminatedException) {
                if (!suppressException)
                    throw MBUnreadException("通信切断後に再通信を試みました", e)

                throw MBTimeOutException("通信切断後に再通信を試みました", e)
            }
        }
    }

    /**
     * 受信
     * コマンドを送信、受信して戻って来るのを待つ
     */
    @Throws(MBTimeOutException::class, MBUnreadException::class)
    fun read(cmdRead: MBCmdR, timeOut: Long): MBReply {
        // Blocks the calling thread until the reply arrives. The offline check in readAsync throws
        // directly, and failures inside the async are rethrown by await.
        return runBlocking { readAsync(cmdRead, timeOut).await() }
    }

    /**
     * 受信
     * コマンドを送信する
     */
    @Throws(MBTimeOutException::class, MBUnreadException::class)
    fun readAsync(cmdRead: MBCmdR, timeOut: Long): Deferred<MBReply> {
        return readAsync(cmdRead, timeOut, true)
    }

    /**
     * 受信
     * コマンドを送信する
     */
    @Throws(MBTimeOutException::class, MBUnreadException::class)
    fun readAsync(cmdRead: MBCmdR, timeOut: Long, suppressException: Boolean): Deferred<MBReply> {
        // Unlike send, an offline or missing communicatable throws MBTimeOutException
        // synchronously instead of returning a failed Deferred.
        val communicatable = GlobalMBCommunicationContainer.communication?.communicatable

        if (communicatable == null || !communicatable.isOnline) {
            Log.e(TAG, "Try to send offline")
            throw MBTimeOutException()
        }

        return readAsyncSafe(communicatable, cmdRead, timeOut, suppressException)
    }

    private fun readAsyncSafe(communicatable: MB2Communicatable, cmdRead: MBCmdR, timeout: Long, suppressException: Boolean): Deferred<MBReply> {
        return RootScope.async {
            val request = cmdRead.toGCRequest()
            val readDataSizeByte = cmdRead.readDataSizeByte
            // Set before the request and cleared in finally, so isReceiverBusy reports true for as
            // long as a read body is running, whether it succeeds or fails.
            isReading.set(true)

            try {
                // timeout arrives in milliseconds and is passed in seconds; for example, 3000
                // becomes 3.0.
                MBReply.create(communicatable.requestRead(request, readDataSizeByte, timeout / 1000.0, 3))
            } catch (e: GSTimeOutException) {
                throw MBTimeOutException("タイムアウトしました", e)
            } catch (e: GSLimitationException) {
                if (!suppressException)
                    throw MBUnreadException("通信制約違反を検出", e)

                throw MBTimeOutException("通信制約違反を検出", e)
            } catch (e: GSLifeCycleTerminatedException) {
                if (!suppressException)
                    throw MBUnreadException("通信切断後に再通信を試みました", e)

                throw MBTimeOutException("通信切断後に再通信を試みました", e)
            } finally {
                isReading.set(false)
            }
        }
    }

    /**
     * 現在の通信がAPIとして通信可能か否かを返す
     *
     * @return オンラインの場合は 真 <br></br>
     * オフラインの場合は 偽
     */
    fun isOnlineNow(): Boolean {
        // Reports the container's communicatable, not the sensor; if the communication or the
        // communicatable is null, the result is false.
        return GlobalMBCommunicationContainer.communication?.communicatable?.isOnline ?: false
    }

    /**
     * 機器が接続状態化を返す
     *
     * @return オンラインの場合は 真 <br></br>
     * オフラインの場合は 偽
     */
    val isOnline: Boolean
        get() {
            // Reflects the hardware sensor only, which may differ from isOnlineNow and
            // isCommunicatable.
            return connectionSensor.isConnected
        }

    /**
     * 現在の排他等を考慮して通信してもいい場合に true を返す
     *
     * @return 通信可能の場合は True <br></br>
     * 通信不可能の場合は False
     */
    val isCommunicatable: Boolean
        get() {
            // Delegates to the facade, which weighs exclusion and software reception state as well
            // as the hardware connection.
            return connectionFacade.isCommunicatable()
        }

    /** 現在、データの受信を行なっているかを返す  */
    fun isReceiverBusy(): Boolean {
        return isReading.get()
    }

    // 排他を解除してから CommunicationContainer を閉じる
    suspend fun close() {
        // Suspends until the facade's disconnect call returns, then closes the container;
        // closeWithOutExclusion also turns checking off, so checking ends up disabled either way.
        disableExclusion()
        closeWithOutExclusion()
    }

    // close をブロッキングで呼び出す
    fun closeBlocking() = runBlocking { close() }


    /**
     * 確認モード停止,CommunicationContainerのclose/抹消を行う。排他処理は行わない。
     */
    fun closeWithOutExclusion() {
        setConnectionCheckEnable(false)
        // Checking is disabled before the container is cleared.
        GlobalMBCommunicationContainer.clearAndClose()
    }

    /**
     * 排他処理を開始する
     *
     * 完了時のコールバックをしている(この内部処理はこの関数の戻りを待たない)
     * @param didConnect 接続完了時のコールバック
     * @param didNotConnect 接続ができなかった場合のコールバック
     */
    suspend fun enableExclusion(
        didConnect: () -> Unit,
        didNotConnect: (cause: SoftwareConnectionState) -> Unit
    ) {
        LOG.trace("排他開始の要求")

        // コネクターが成功するか、致命的なエラーが起こるまで待つために Deferred を使う
        val deferred = CompletableDeferred<Unit>()
        // The deferred is completed in finally whether tryConnectSuspending returns or throws;
        // onAbort waits through the latcher built on it.
        try {
            val latcher = AwaitingLatcher(deferred)

            // didConnect enables checking before the caller's callback runs, so the caller already
            // sees checking active.
            tokenOfAbort = connectionFacade.tryConnectSuspending(
                didConnect          = {
                    setConnectionCheckEnable(true)
                    didConnect()
                },
                // 接続に失敗した理由を以下に渡す
                didNotConnect       = { state -> didNotConnect(state) },
                // 通信許可されずに無効化された場合は中断以外の理由のため渡さない
                onAbort             = { _, _ ->
                    try {
                        // A failure here is logged and swallowed so that the abort path still
                        // reaches the latcher and still clears the token.
                        setConnectionCheckEnable(false)
                    } catch (e: Throwable) {
                        LOG.error("Unhandled Exception in setConnectionCheckEnable", e)
                    }
                    latcher.suspendUntilComplete()

                    tokenOfAbort = null
                }
            )
        } finally {
            deferred.complete(Unit)
        }
    }

    /**
     * 排他処理を解除する
     */
    suspend fun disableExclusion() {
        LOG.trace("排他解除の要求")
        // As in onAbort, an exception from disabling checking is logged so that the token is still
        // cleared.
        connectionFacade.tryDisconnectSuspending {
            try {
                setConnectionCheckEnable(false)
            } catch (e: Throwable) {
                LOG.error("Unhandled Exception in setConnectionCheckEnable", e)
            }

            tokenOfAbort = null
        }
    }


    /**
     * Blocks the calling thread until the facade's disconnect call returns.
     */
    fun disableExclusionBlocking() = runBlocking { disableExclusion() }


    /**
     * runBlocking throws InterruptedException if the calling thread is interrupted; the annotation
     * declares it for Java callers.
     */
    @Throws(InterruptedException::class)
    fun enableExclusionBlocking(
        didConnect: () -> Unit,
        didNotConnect: (cause: SoftwareConnectionState) -> Unit
    ) = runBlocking { enableExclusion(didConnect, didNotConnect) }

    /**
     * 接続状態変化時の関数を登録する
     */
    fun setConnectionModeChangeListener(listener: MBConnectionChecker.ConnectionStatusChangeListener) {
        // Delegates to MBConnectionChecker.setListener.
        connectionChecker.setListener(listener)
    }


    /**
     * 接続確認を有効化するかを設定する(活性状態管理を伴うものではないので注意)
     */
    fun setConnectionCheckEnable(enable: Boolean) {
        // Only flips the checker flag. It is turned false around unchecked work and on abort,
        // disconnect and close, and true after a connect and after unchecked work.
        connectionChecker.isCheckEnabled = enable
    }


    class EventNames : OwnEventNamesBase() {
        /**
         * Carries a Bundle as its payload; constructing it writes a debug line under the outer
         * object's TAG.
         */
        class ExceptionTimedOut(var msg: Bundle) {
            init {
                Log.d(TAG, "[TEST] ExceptionTimedOut")
            }
        }
    }

}
