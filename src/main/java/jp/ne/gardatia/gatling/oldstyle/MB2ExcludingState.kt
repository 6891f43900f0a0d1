package jp.ne.gardatia.gatling.oldstyle

/**
 * 排他管理。
 * 排他状態の定義。
 *
 */
enum class MB2ExcludingState {
    /**
     * 自由状態。
     *
     */
    FREE,
    /**
     * このデバイスが占有する排他状態
     */
    EXCLUDING_BY_ANDROID,
    /**
     * 外部デバイスが占有する排他状態
     */
    EXCLUDING_BY_OTHER_DEVICE
}
