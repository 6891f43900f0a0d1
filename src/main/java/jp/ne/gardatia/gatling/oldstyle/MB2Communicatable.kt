/*
 * Contract for a disposable MB-II link that reports whether it is online and sends a GSRequest,
 * with a timeout and a trial limit, expecting an acknowledgement or a read response.
 */
package jp.ne.gardatia.gatling.oldstyle

import jp.ne.gardatia.gatling.shell.GSDisposable
import jp.ne.gardatia.gatling.shell.messages.GSReadResponse
import jp.ne.gardatia.gatling.shell.messages.GSRequest
import jp.ne.gardatia.gatling.shell.messages.GSResponseAck

interface MB2Communicatable: GSDisposable {

    val isOnline: Boolean

    @Throws(InterruptedException::class)
    fun requestAck(command: GSRequest,
                   timeout: Double, maxtrial: Int): GSResponseAck

    @Throws(InterruptedException::class)
    fun requestRead(command: GSRequest,
                    dataByteSize: Int,
                    timeout: Double, maxtrial: Int): GSReadResponse


}
