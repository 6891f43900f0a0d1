/*
 * Wraps a non-blocking DatagramChannel in suspend functions for draining, receiving and sending,
 * and polls every 2 ms instead of blocking a thread. The channel comes from a
 * DatagramChannelSource at construction and is switched to non-blocking mode. Receiving and
 * clearing go through tryReceive, which feeds every datagram read to the onReceived hook.
 * Receiving returns only datagrams whose sender IP matches the remote address. Failures are turned
 * into alreadyTerminated or brokenSocket calls, or are only logged when clearing.
 */
package jp.ne.gardatia.gatling.net

import java.io.IOException
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.nio.ByteBuffer
import java.nio.channels.ClosedChannelException
import java.nio.channels.DatagramChannel
import java.nio.channels.UnresolvedAddressException
import java.nio.channels.UnsupportedAddressTypeException
import java.util.concurrent.CancellationException

import jp.ne.gardatia.gatling.shell.GSLimitationException
import jp.ne.gardatia.gatling.shell.channels.AsyncReceivedDatagram
import jp.ne.gardatia.gatling.shell.channels.AsyncSendableDatagram
import jp.ne.gardatia.stopwatch.StopWatch

import kotlinx.coroutines.delay

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * bufferSize caps both the receive buffer and the largest datagram sendSuspending accepts. A
 * longer incoming datagram has its excess bytes dropped by the channel.
 */
open class AsyncUDPChannel(
        source: DatagramChannelSource,
        remote: InetSocketAddress,
        local: InetSocketAddress,
        val bufferSize: Int = 4098) : AsyncIPChannel(remote, local) {

    private val socket: DatagramSocket
    private val channel: DatagramChannel

    init {
        val channel = source.create(remote, local, bufferSize)
        this.socket = channel.socket()
        // In non-blocking mode, receive returns null and send returns 0 when nothing can proceed,
        // and the polling loops rely on that. In blocking mode they would hold the coroutine's
        // thread.
        channel.configureBlocking(false)
        this.channel = channel
    }

    /**
     * This only reflects whether the channel has been closed, for example by dispose.
     */
    override val isAlive get() = channel.isOpen

    private suspend fun waitatime() {
        delay(2)
    }

    /**
     * Only the IP address is compared, so a datagram from the remote host on any port is accepted.
     * A source that is not an InetSocketAddress is rejected.
     */
    private fun acceptSource(source: SocketAddress): Boolean =
            source is InetSocketAddress && remote.address == source.address

    /**
     * Returns the sender when a datagram was read and either filtering is off or it passed
     * acceptSource. Returns null when nothing was pending, or when a rejected datagram was
     * consumed and discarded. On return the buffer is flipped, so its contents run from 0 to
     * limit.
     */
    private fun tryReceive(buffer: ByteBuffer, testAcceptable: Boolean): SocketAddress? {
        buffer.clear()
        val address = channel.receive(buffer)
        if (address != null) {
            buffer.flip()
            val accepted = this.acceptSource(address)
            onReceived(address, buffer, accepted)
            if (!testAcceptable || accepted) {
                return address
            }
        }
        return null
    }

    override fun dispose() {
        channel.close()
    }

    /**
     * Drains the queued datagrams until the first empty poll. Errors other than cancellation and
     * closure are logged and swallowed.
     */
    override suspend fun clearSuspending() {
        shouldOpen()
        val buffer = ByteBuffer.allocate(bufferSize)
        try {
            LOG.trace("[Clear] Start")
            val watch = StopWatch()
            watch.start()
            var address = tryReceive(buffer, false)
            while (address != null) {
                waitatime()
                address = tryReceive(buffer, false)
            }
        } catch (e: CancellationException) {
            LOG.warn("[Clear] Cancelled", e)
            // Rethrowing keeps coroutine cancellation working.
            throw e
        } catch (e: ClosedChannelException) {
            LOG.error("[Clear] Disconnected", e)
            alreadyTerminated()
        } catch (e: UnresolvedAddressException) {
            LOG.warn("[Clear] Expected Exception", e)
        } catch (e: UnsupportedAddressTypeException) {
            LOG.warn("[Clear] Expected Exception", e)
        } catch (e: SecurityException) {
            LOG.warn("[Clear] Expected Exception", e)
        } catch (e: IOException) {
            LOG.warn("[Clear] Expected Exception", e)
        } catch (e: Exception) {
            LOG.error("[Clear] Unexpected Exception", e)
        }
    }

    // Hook for subclasses; called for every datagram read from the channel.
    protected open fun onReceived(source: SocketAddress, buffer: ByteBuffer, isAccepted: Boolean) {

    }

    /**
     * Polls until an accepted datagram arrives. The later catch branches have no value to return,
     * so alreadyTerminated and brokenSocket must be typed never to return normally.
     */
    override suspend fun receiveSuspending(): AsyncReceivedDatagram {
        shouldOpen()
        val buffer = ByteBuffer.allocate(bufferSize)
        try {
            LOG.trace("[Receive] Start")
            val watch = StopWatch()
            watch.start()
            var address = tryReceive(buffer, true)
            while (address == null) {
                waitatime()
                address = tryReceive(buffer, true)
            }
            // After the flip, position is 0 and remaining equals the datagram length. For example,
            // a 100-byte datagram gives limit 100, and bytes 0 to 99 are copied out of the
            // 4098-byte backing array.
            val data = buffer.array().copyOfRange(0, buffer.remaining())
            return AsyncReceivedDatagram(data, false)
        } catch (e: CancellationException) {
            LOG.error("[Receive] Cancelled", e)
            throw e
        } catch (e: ClosedChannelException) {
            LOG.error("[Receive] Disconnected", e)
            alreadyTerminated()
        } catch (e: UnresolvedAddressException) {
            LOG.error("[Receive] Failure", e)
            brokenSocket(e)
        } catch (e: UnsupportedAddressTypeException) {
            LOG.error("[Receive] Failure", e)
            brokenSocket(e)
        } catch (e: SecurityException) {
            LOG.error("[Receive] Failure", e)
            brokenSocket(e)
        } catch (e: IOException) {
            LOG.error("[Receive] Failure", e)
            brokenSocket(e)
        } catch (e: Exception) {
            LOG.error("[Receive] Unexpected Exception", e)
            brokenSocket(e)
        }
    }

    override suspend fun sendSuspending(datagram: AsyncSendableDatagram) {
        val datagramSize = datagram.datagramSize
        // Sizes are checked before the open check. With the default of 4098, a 4099-byte datagram,
        // or a negative size, throws GSLimitationException.
        if (0 > datagramSize || bufferSize < datagramSize) {
            throw GSLimitationException("Transferred data size is too large. Its size is limited less than the send buffer size: \"$bufferSize\"")
        }
        shouldOpen()
        val buffer = datagram.asBuffer()
        try {
            LOG.trace("[Send] Start")
            val watch = StopWatch()
            watch.start()
            // A non-blocking send writes the whole datagram or nothing and returns 0 when the
            // socket has no room, so the loop retries until it is sent.
            while (this.channel.send(buffer, remote) == 0) {
                waitatime()
            }
        } catch (e: CancellationException) {
            LOG.error("[Send] Cancelled", e)
            throw e
        } catch (e: ClosedChannelException) {
            LOG.error("[Send] Disconnected", e)
            alreadyTerminated()
        } catch (e: UnresolvedAddressException) {
            LOG.error("[Send] Failure", e)
            brokenSocket(e)
        } catch (e: UnsupportedAddressTypeException) {
            LOG.error("[Send] Failure", e)
            brokenSocket(e)
        } catch (e: SecurityException) {
            LOG.error("[Send] Failure", e)
            brokenSocket(e)
        } catch (e: IOException) {
            LOG.error("[Send] Failure", e)
            brokenSocket(e)
        } catch (e: Exception) {
            LOG.error("[Send] Unexpected Exception", e)
            brokenSocket(e)
        }
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(AsyncUDPChannel::class.java)
    }
}
