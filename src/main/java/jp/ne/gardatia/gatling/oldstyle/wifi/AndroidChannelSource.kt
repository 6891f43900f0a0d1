/*
 * Opens and configures the UDP channel used for Wi-Fi communication, with a separate path by API
 * level. On Android N (API 24) and later the channel is opened for IPv4 and configured through
 * channel options. On older releases it is configured through its DatagramSocket, which also gets
 * a receive timeout. Any failure is logged, the partly opened channel is closed, and the error is
 * rethrown as MBCouldNotOpenChannelException.
 */
package jp.ne.gardatia.gatling.oldstyle.wifi

import android.os.Build
import java.net.InetSocketAddress
import java.net.StandardProtocolFamily
import java.net.StandardSocketOptions
import java.nio.channels.DatagramChannel
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBCouldNotOpenChannelException
import jp.ne.gardatia.gatling.net.DatagramChannelSource
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AndroidChannelSource : DatagramChannelSource {
    override fun create(remote: InetSocketAddress, local: InetSocketAddress, bufferSize: Int): DatagramChannel {
        var opened: DatagramChannel? = null
        return try {
            val result = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DatagramChannel.open(StandardProtocolFamily.INET)
            } else {
                DatagramChannel.open()
            }
            // This is recorded before configuration so that a failing setOption or bind still lets
            // the catch block close the channel; if open itself fails, opened stays null and
            // nothing is closed.
            opened = result

            // Channel-level socket options and bind are only available from API 24
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                with(result) {
                    setOption(StandardSocketOptions.SO_SNDBUF, bufferSize)
                    setOption(StandardSocketOptions.SO_RCVBUF, bufferSize)
                    setOption(StandardSocketOptions.SO_REUSEADDR, true)
                    bind(local)
                }
            } else {
                with(result.socket()) {
                    setReceiveBufferSize(bufferSize)
                    setSendBufferSize(bufferSize)
                    setReuseAddress(true)
                    // Only this path sets a timeout, so a blocking receive through the socket
                    // waits at most 1000 ms.
                    setSoTimeout(1000)
                    bind(local)
                }
            }
            result
        }catch (e : Throwable) {
            LOG.error("${e}: ${e.message}", e)
            // runCatching keeps a failing close from replacing the original error.
            runCatching { opened?.close() }
            throw MBCouldNotOpenChannelException("通信開始に失敗しました $e", e)
        }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(AndroidChannelSource::class.java)
    }
}
