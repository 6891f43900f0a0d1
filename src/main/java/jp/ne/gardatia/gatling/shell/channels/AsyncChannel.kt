/*
 * Contract for a disposable channel that sends and receives whole datagrams through suspending
 * coroutine calls and reports liveness.
 */
package jp.ne.gardatia.gatling.shell.channels

import jp.ne.gardatia.gatling.shell.GSDisposable

interface AsyncChannel : GSDisposable {

    val isAlive : Boolean

    suspend fun sendSuspending(datagram: AsyncSendableDatagram)

    suspend fun receiveSuspending(): AsyncReceivedDatagram

    suspend fun clearSuspending()

}
