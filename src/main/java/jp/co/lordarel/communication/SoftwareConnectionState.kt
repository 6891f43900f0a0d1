package jp.co.lordarel.communication

/**
 * ソフトウェア接続状態Enum
 */
enum class SoftwareConnectionState {
    /**
     * このデバイスは利用できない
     */
    UNAVAILABLE,

    /**
     * まだ 接続されていない。
     */
    NOT_CONNECTED,

    /**
     * 接続している。
     */
    CONNECTED,

    /**
     * 既に接続されている。
     */
    ALREADY_CONNECTED,
}
