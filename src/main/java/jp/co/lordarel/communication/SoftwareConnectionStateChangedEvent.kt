package jp.co.lordarel.communication

/**
 * ソフトウェア 接続状態変更イベント
 */
data class SoftwareConnectionStateChangedEvent(
    /**
     * 変更の直前の状態。
     */
    val prepareState: SoftwareConnectionState,
    /**
     * 変更後の状態。
     */
    val currentState: SoftwareConnectionState,
)
