/*
 * Holds two shared, named SingleThreadWorker instances: one for sending and one for receiving.
 */
package jp.ne.gardatia.gatling.oldstyle.worker

import jp.ne.gardatia.worker.SingleThreadWorker

object CommunicationWorker {

    val sender: SingleThreadWorker = SingleThreadWorker("STW-SENDER")
    val receiver: SingleThreadWorker = SingleThreadWorker("STW-RECEIVER")

}
