/*
 * Opens a WifiCommunication on port 55000 to the address named by the system property
 * "mb.address", with a fixed default. If the channel reports online, it is registered in
 * GlobalMBCommunicationContainer and ConnectionEstablished is posted on the EventBus. Otherwise
 * ConnectionUnestablished is posted with a failure message.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications.wifi

import android.content.Context
import android.os.Bundle
import android.util.Log

import java.net.InetAddress

import jp.co.lordarel.sketchbook2.touch.R
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBCouldNotOpenChannelException
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnBundles
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunicationContainer
import jp.co.lordarel.sketchbook2.touch.data.mb.wifi.WifiCommunication

import org.greenrobot.eventbus.EventBus
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * MBとWi-Fi経由で繋げるマネージャーです。
 */
class WifiConnectionEstablishManager(private val eventBus : EventBus,
                                     private val ctx : Context) {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(WifiConnectionEstablishManager::class.java)
    }

    /**
     * 指定されたコンテキストで接続する
     */
    fun connect() {
        try {
            // Only MBCouldNotOpenChannelException is caught. Any other exception, such as one from
            // resolving the address, leaves connect with no event posted.
            val addr = InetAddress.getByName(System.getProperty("mb.address", "172.31.0.1"))
            (WifiCommunication(ctx, 55000, addr))
                .takeIf { it.isOnline() }
                ?.let {
                    //接続できたらグローバルに登録する
                    GlobalMBCommunicationContainer.setCommunication(it)
                    //接続できたら接続できたことを送信する
                    this.eventBus.post(
                        EventNames.ConnectionEstablished(OwnBundles.genMsg("MB"))
                    )
                    // let is inline, so this returns from connect itself and skips the failure
                    // post. When the channel is not online, takeIf yields null and control falls
                    // through to that post.
                    return
                }
        }catch (e : MBCouldNotOpenChannelException) { }

        //接続できなければ接続できなかったことを送信する
        this.eventBus.post(
            EventNames.ConnectionUnestablished(OwnBundles.genMsg(R.string.msg_failed_to_connect_mb))
        )
    }

    /**
     * Subscribers tell the outcomes apart by class. Each event writes a debug log line when it is
     * constructed.
     */
    class EventNames : OwnEventNamesBase() {
        class ConnectionEstablished(var msg : Bundle?) {
            init {
                Log.d(WifiConnectionEstablishManager::class.java.simpleName, "[TEST] ConnectionEstablished")
            }
        }
        class ConnectionUnestablished(var msg : Bundle?) {
            init {
                Log.d(WifiConnectionEstablishManager::class.java.simpleName, "[TEST] ConnectionUnestablished")
            }
        }
    }
}
