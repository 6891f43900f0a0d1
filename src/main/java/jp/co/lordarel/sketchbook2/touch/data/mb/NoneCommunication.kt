/*
 * Connection used when nothing is connected: it offers no channel, reports offline, and closing
 * does nothing.
 */
package jp.co.lordarel.sketchbook2.touch.data.mb

import jp.ne.gardatia.gatling.oldstyle.MB2Communicatable

/**
 * 未接続: no channel, always offline.
 */
class NoneCommunication : IMBCommunication {

    override val communicatable: MB2Communicatable? get() = null

    override fun isOnline(): Boolean = false

    override fun close() {
    }
}
