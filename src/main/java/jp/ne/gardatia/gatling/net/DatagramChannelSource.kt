/*
 * Factory that supplies a DatagramChannel for a remote address, a local address and a buffer size.
 */
package jp.ne.gardatia.gatling.net

import java.net.InetSocketAddress
import java.nio.channels.DatagramChannel

interface DatagramChannelSource {
    fun create(
            remote: InetSocketAddress,
            local: InetSocketAddress,
            bufferSize: Int
    ): DatagramChannel
}
