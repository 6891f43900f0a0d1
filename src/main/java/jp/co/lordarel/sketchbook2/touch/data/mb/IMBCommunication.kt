package jp.co.lordarel.sketchbook2.touch.data.mb

import jp.ne.gardatia.gatling.oldstyle.MB2Communicatable

/**
 * MB との1つの接続 (Wi-Fi, Bluetooth, または未接続)
 */
interface IMBCommunication {

    /** The channel requests go through; null when there is none. */
    val communicatable: MB2Communicatable?

    fun isOnline(): Boolean

    fun close()
}
