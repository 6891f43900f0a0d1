/*
 * Tracks a software connection state for exclusive communication, moving it among UNAVAILABLE,
 * NOT_CONNECTED and CONNECTED. Hardware events open or close availability, while enableExclusion
 * and disableExclusion call the subclass hooks only from the matching state. Each change stored in
 * connectionState is reported to callback through fireEventSuspending, inside workerScope.commit.
 */
package jp.co.lordarel.communication

import jp.ne.gardatia.worker.Worker

import kotlinx.coroutines.delay

/** 通信権を排他的に保持するための基底クラスです。 */
abstract class BaseExcluder(name: String, loopInterval: Long, worker: Worker) : CoroutineVirtualDevice(name, loopInterval, worker) {
  @Volatile
  var callback: (suspend (SoftwareConnectionStateChangedEvent) -> Unit)? = null

  /** 取得による状態の変化を基本としつつ、onHardwareConnectionStateChanged によっても状態が変化します。 */
  @Volatile
  var connectionState: SoftwareConnectionState = SoftwareConnectionState.UNAVAILABLE
    private set

  /** connectionState をセットしたあとに呼んで例外を吸収してイベントを発火します。 */
  internal suspend fun fireEventSuspending(prepareState: SoftwareConnectionState, nextState: SoftwareConnectionState) {
    // Equal states are not reported, so a hook that returns the current state fires no event.
    if (prepareState == nextState) {
      return
    }
    try {
      // Callback failures are logged and swallowed, so the state already stored by the caller
      // stands.
      callback?.invoke(SoftwareConnectionStateChangedEvent(prepareState, nextState))
    } catch (ex: Throwable) {
      logger.error("Unhandled Exception In Callback", ex)
    }
  }

  /** 接続・切断が起きた場合に呼び出します。 */
  suspend fun onHardwareConnectionStateChanged(ev: HardwareConnectionStateChangedEvent) = workerScope.commit {
    // Disconnection drops any state, including CONNECTED, to UNAVAILABLE; a repeat while already
    // UNAVAILABLE is ignored.
    if (ev.disconnected) {
      val state = SoftwareConnectionState.UNAVAILABLE
      val prepareState = connectionState
      if (prepareState == SoftwareConnectionState.UNAVAILABLE) {
        // 無視
        return@commit
      }
      connectionState = state
      fireEventSuspending(prepareState, state)
    } else {
      val state = SoftwareConnectionState.NOT_CONNECTED
      val prepareState = connectionState
      // Reconnection only revives an UNAVAILABLE state, so an active CONNECTED session is not
      // reset.
      if (prepareState != SoftwareConnectionState.UNAVAILABLE) {
        // 無視
        return@commit
      }
      connectionState = state
      fireEventSuspending(prepareState, state)
    }
  }

  override suspend fun setup() {
    connectionState = SoftwareConnectionState.UNAVAILABLE
  }

  override suspend fun loop() {
    // 何もしない
    delay(1000)
  }

  /** 排他通信を開始します。ステータスチェックは呼び出し元の責任です。 */
  protected abstract suspend fun tryEnableExclusion(): SoftwareConnectionState

  /** 排他通信を開始します。 */
  suspend fun enableExclusion() = workerScope.commit {
    val prepareState = connectionState
    // CONNECTED reports ALREADY_CONNECTED without changing the state; UNAVAILABLE or any other
    // state is returned unchanged and the hook is not called.
    val state = when (prepareState) {
      SoftwareConnectionState.CONNECTED -> return@commit SoftwareConnectionState.ALREADY_CONNECTED
      SoftwareConnectionState.NOT_CONNECTED -> tryEnableExclusion()
      else -> return@commit prepareState
    }
    connectionState = state
    fireEventSuspending(prepareState, state)
    state
  }

  /** 排他通信を終了します。ステータスチェックは呼び出し元の責任です。 */
  protected abstract suspend fun tryDisableExclusion(): SoftwareConnectionState

  /** 排他通信を終了します。 */
  suspend fun disableExclusion() = workerScope.commit {
    val prepareState = connectionState
    // Only CONNECTED calls the hook; other states are returned as they are, with no event.
    when (prepareState) {
      SoftwareConnectionState.CONNECTED -> {
        val state = tryDisableExclusion()
        connectionState = state
        fireEventSuspending(prepareState, state)
        state
      }

      else -> prepareState
    }
  }
}
