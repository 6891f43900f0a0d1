/*
 * Carries request and response traffic over UDP for MB2Communicatable and owns a Wi-Fi multicast
 * lock handed in by the caller. A logging UDP channel is built through AndroidChannelSource for
 * the given remote and local addresses. It feeds a GS1ChannelMessageIO sharing
 * CommunicationWorker's sender and receiver, and requestRead and requestAck forward to it. dispose
 * clears isOnline under a lock, disposes the UDP channel and then releases the multicast lock.
 */
package jp.ne.gardatia.gatling.oldstyle.wifi

import android.net.wifi.WifiManager
import java.net.InetSocketAddress
import java.util.concurrent.locks.ReentrantLock
import jp.ne.gardatia.gatling.net.AsyncLoggingUDPChannel
import jp.ne.gardatia.gatling.oldstyle.MB2Communicatable
import jp.ne.gardatia.gatling.oldstyle.worker.CommunicationWorker
import jp.ne.gardatia.gatling.shell.GSDisposable
import jp.ne.gardatia.gatling.shell.messages.GSFrameNoSource
import jp.ne.gardatia.gatling.shell.messages.GSRequest
import jp.ne.gardatia.gatling.v1.GS1ChannelMessageIO
import kotlin.concurrent.withLock

class WifiCommunicatable(
        private val multiCastLock: WifiManager.MulticastLock,
        remote: InetSocketAddress,
        local: InetSocketAddress,
        frameNoSource: GSFrameNoSource
) : MB2Communicatable, GSDisposable {
    private val udp = AsyncLoggingUDPChannel(AndroidChannelSource(), remote, local, 2048, AsyncLoggingUDPChannel.LogRange.ALL)
    private val wrapped = GS1ChannelMessageIO(frameNoSource, udp, CommunicationWorker.sender, CommunicationWorker.receiver)
    private val disposeLock = ReentrantLock()

    /**
     * The getter takes disposeLock, so a read made during dispose waits and reports false only
     * once teardown is complete.
     */
    @Volatile
    override var isOnline: Boolean = true
        get() = disposeLock.withLock { field }
        private set

    override fun requestRead(command: GSRequest, dataByteSize: Int, timeout: Double, maxtrial: Int) =
            wrapped.requestRead(command, dataByteSize, timeout, maxtrial)

    override fun requestAck(command: GSRequest, timeout: Double, maxtrial: Int) =
            wrapped.requestAck(command, timeout, maxtrial)

    override fun dispose() {
        disposeLock.withLock {
            isOnline = false
            try {
                udp.dispose()
            }finally {
                // This is in finally so the multicast lock is released even if disposing the UDP
                // channel throws.
                multiCastLock.release()
            }
        }
    }

    override fun toString() = "WifiCommunicatable(Remote: ${udp.remote}, Local: ${udp.local}, IsAlive=${udp.isAlive})"
}
