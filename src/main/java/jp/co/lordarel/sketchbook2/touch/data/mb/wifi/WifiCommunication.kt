package jp.co.lordarel.sketchbook2.touch.data.mb.wifi

import android.content.Context
import java.net.InetAddress
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBCouldNotOpenChannelException
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.wifi.WifiChannelStore
import jp.co.lordarel.sketchbook2.touch.data.mb.IMBCommunication
import jp.ne.gardatia.gatling.oldstyle.MB2Communicatable

/**
 * Wi-Fi (UDP) での接続. Opens the channel of [WifiChannelStore] to [address]:[port] on creation.
 *
 * @throws MBCouldNotOpenChannelException when no local address or channel can be had
 */
class WifiCommunication(ctx: Context, port: Int, address: InetAddress) : IMBCommunication {

    init {
        WifiChannelStore.connect(ctx, port, address)
    }

    override val communicatable: MB2Communicatable get() = WifiChannelStore

    override fun isOnline(): Boolean = WifiChannelStore.isConnected()

    override fun close() {
        WifiChannelStore.disconnect()
    }
}
