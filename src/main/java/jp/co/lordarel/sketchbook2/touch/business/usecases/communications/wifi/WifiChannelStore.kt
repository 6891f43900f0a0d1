/*
 * Keeps at most one Wi-Fi channel, a WifiCommunicatable, in a single shared object and guards
 * every access to it with one reentrant lock. connect tears down any old channel, finds a local
 * address that matches an allowed pattern, takes a reference-counted multicast lock and builds the
 * new channel around both socket addresses. requestRead and requestAck pass work to the current
 * channel while holding the lock, so requests from different threads run one at a time. They throw
 * GSLifeCycleTerminatedException when no channel is open. dispose and disconnect drop the channel,
 * and isOnline asks the channel itself.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications.wifi

import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.util.Collections
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBCouldNotOpenChannelException
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.FrameNumberProvider
import jp.ne.gardatia.gatling.oldstyle.MB2Communicatable
import jp.ne.gardatia.gatling.oldstyle.wifi.WifiCommunicatable
import jp.ne.gardatia.gatling.shell.GSLifeCycleTerminatedException
import jp.ne.gardatia.gatling.shell.messages.GSReadResponse
import jp.ne.gardatia.gatling.shell.messages.GSRequest
import jp.ne.gardatia.gatling.shell.messages.GSResponseAck

/**
 * Wi-Fi経由で通信をするクラスです。
 * このクラスは通信用のチャンネルを保持します
 *
 * Communicatable を実装しています。
 *
 */
object WifiChannelStore : MB2Communicatable {

    //for multi threads exclusively
    private val lock = ReentrantLock()
    //for wifi communication
    private var wifiIO : WifiCommunicatable? = null

    /**
     * Goes through isConnected, so the read takes the lock and gives false when no channel exists.
     */
    override val isOnline: Boolean
        get() = isConnected()

    override fun close() {
        super.close()
    }

    /**
     * Accepts dotted IPv4 text matching the pattern in the system property "mb.localAddress",
     * by default 172.31.0.x (any digit run, not range-checked), so IPv6 addresses never match.
     */
    private fun validAddress(name : String) = Regex(System.getProperty("mb.localAddress", "^172\\.31\\.0\\.\\d+\$")).matches(name)

    /**
     * ローカルアドレスを返す。
     * 172.31.0.x を返す
     */
    private fun localAddress() : InetAddress? {
        // Walks the interfaces in enumeration order and returns the first non-multicast address
        // that passes validAddress. It gives null when no interface has a matching address, for
        // example when Wi-Fi holds an address outside the pattern.
        val infs = Collections.list(NetworkInterface.getNetworkInterfaces())
        for (elem in infs) {
            val addresses = Collections.list(elem.inetAddresses)

            val res = addresses
                .asSequence()
                .filter { ! it.isMulticastAddress }
                .firstOrNull { this.validAddress(it.hostAddress) }

            if (res != null) return res
        }

        return null
    }

    /**
     * dispose and disconnect share the same teardown, so disposing the store only closes the
     * current channel.
     */
    override fun dispose() {
        disconnect()
    }

    /**
     * 指定したポートへ接続する。
     * 受信用アドレスは取得した端末のローカルアドレスが割り当てられる
     */
    fun connect(ctx : Context, port : Int, remoteAddress : InetAddress) {

        // The lock is reentrant, so disconnect can take it again from inside here. The old channel
        // is dropped before the address lookup, so a connect that throws leaves no channel open.
        this.lock.withLock {
            disconnect()
            val localAddress = this.localAddress() ?: throw MBCouldNotOpenChannelException("Could not find valid local address")

            val manager = ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // The lock is reference counted, so each acquire needs its own release. It is handed
            // to WifiCommunicatable, and this class releases it only when the channel cannot be
            // opened.
            val multicastLock = manager.createMulticastLock("MB2").apply {
                setReferenceCounted(true)
                acquire()
            }

            // wifiIO is set only when the constructor returns. On any throwable the multicast lock
            // is released once and the error is rethrown, and wifiIO stays null from the earlier
            // disconnect.
            this.wifiIO = try {
                WifiCommunicatable(
                    multicastLock,
                    InetSocketAddress(remoteAddress, port),
                    InetSocketAddress(localAddress, port),
                    FrameNumberProvider.source
                )
            } catch (e: Throwable) {
                multicastLock.release()
                throw e
            }
        }
    }

    /**
     * 切断する
     */
    fun disconnect() {
        // The finally block clears wifiIO even if dispose throws, so a channel that failed to
        // close is not used again; the exception still reaches the caller.
        this.lock.withLock {
            try {
                this.wifiIO?.dispose()
            }finally {
                this.wifiIO = null
            }
        }
    }

    /**
     * 接続されているかを返す
     */
    fun isConnected() : Boolean {
        this.lock.withLock {
            return this.wifiIO?.isOnline ?: false
        }
    }

    /*overrides*/

    /**
     * 読み出し。
     * @param   command     MB2に伝えるコマンド
     * @param   dataByteSize 読み出すデータのバイト数
     */
    override fun requestRead(
        command: GSRequest,
        dataByteSize : Int,
        timeout : Double,
        maxtrial : Int
    ): GSReadResponse {
        // The null check and the call happen under the same lock, so disconnect cannot clear
        // wifiIO in between, and the !! cannot fail. The lock is held for the whole round trip, so
        // a slow request with many trials blocks every other caller.
        this.lock.withLock {
            when {
                this.wifiIO == null -> {
                    Log.e("WifiChannelStore", "通信用チャンネルが開かれていません")
                    throw GSLifeCycleTerminatedException("データを送信するには、通信用チャンネルをセットアップしてください。")
                }
                else -> return this.wifiIO!!.requestRead(command, dataByteSize, timeout, maxtrial)
            }
        }
    }

    /**
     * 書き込み。
     *
     * @param   command 実行したいコマンド
     *
     * @return okかそれ以外
     */
    override fun requestAck(
        command: GSRequest,
        timeout: Double,
        maxtrial: Int
    ): GSResponseAck {

        // Same guard and serialisation as requestRead.
        this.lock.withLock {
            when {
                this.wifiIO == null -> {
                    Log.e("WifiChannelStore", "通信用チャンネルが開かれていません")
                    throw GSLifeCycleTerminatedException("データを送信するには、通信用チャンネルをセットアップしてください。")
                }
                else -> return this.wifiIO!!.requestAck(command, timeout, maxtrial)
            }
        }
    }
}
