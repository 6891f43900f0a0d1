package jp.co.lordarel.communication

/**
 * ハードウェア接続状態変更イベント
 */
data class HardwareConnectionStateChangedEvent(
    /**
     * 変更の直前の状態。
     * true なら 接続済み。
     * false なら未接続
     */
    val prepareState: Boolean,

    /**
     * 変更後の状態。
     * true なら 接続済み。
     * false なら未接続
     */
    val currentState: Boolean,
) {
    /**
     * 接続時に true
     */
    val connected get() = this.currentState
    /**
     * 未接続時に true
     */
    val disconnected get() = !this.currentState

    /**
     * 切断時に一回だけ true
     */
    val isDisconnectedNow get() = this.prepareState && !this.currentState
    /**
     * 接続時に一回だけ true
     */
    val isConnectedNow get() = !this.prepareState && this.currentState
}
