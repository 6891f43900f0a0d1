/*
 * Debounces a polled hardware connection signal: each loop a connected reading counts at once,
 * while a disconnection must persist through the filter in voltageLPF before isConnected falls. On
 * every loop, callback receives the previous and new states, whether they changed or not.
 */
package jp.co.lordarel.communication

import jp.ne.gardatia.worker.Worker

/** ハードウェアの接続状態を監視する基底クラスです。 */
abstract class BaseConnectionSensor(name: String, loopInterval: Long, worker: Worker) : CoroutineVirtualDevice(name, loopInterval, worker) {
  @Volatile
  var callback: (suspend (HardwareConnectionStateChangedEvent) -> Unit)? = null

  /** 接続されているかどうかです。loop の中で更新されます。 */
  @Volatile
  var isConnected = false
    private set

  private val smoothingFactor = 0.8

  @Volatile
  private var voltageLPF = -1.0

  /** 現在接続されているかどうかです。 */
  protected abstract val isConnectedNow: Boolean

  override suspend fun setup() {
    voltageLPF = -1.0
  }

  override suspend fun loop() {
    val v1 = if (isConnectedNow) 1.0 else -1.0

    // LPF
    if (v1 < 0) {
      // Starting from 1.0, disconnected readings give 0.6, 0.28, 0.024, then -0.18, so the fourth
      // one in a row flips isConnected.
      voltageLPF = voltageLPF * smoothingFactor + (1 - smoothingFactor) * v1
    } else {
      voltageLPF = v1
    }

    val nowConnected = voltageLPF > 0

    val prevIsConnected = isConnected
    isConnected = nowConnected

    // 発火
    try {
      callback?.invoke(HardwareConnectionStateChangedEvent(prevIsConnected, nowConnected))
    } catch (ex: Throwable) {
      logger.error("Unhandled Exception In Callback", ex)
    }
  }
}
