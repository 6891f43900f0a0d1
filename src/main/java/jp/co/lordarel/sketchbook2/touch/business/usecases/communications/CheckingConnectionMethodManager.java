/*
 * Decides which transport to announce and posts exactly one event on the given EventBus per check
 * call: UsingBluetooth when a default Bluetooth adapter exists and is enabled, otherwise
 * UsingWifi. The Wi-Fi query has no effect on the choice, so Wi-Fi is picked even when Wi-Fi is
 * off. Subscribers tell the outcome apart only by the event's type.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase;

import org.greenrobot.eventbus.EventBus;

/**
 * WIFIとBluetoothのどちらを使うかを判定します
 */

public class CheckingConnectionMethodManager {
    public static final String TAG = CheckingConnectionMethodManager.class.getSimpleName();

    private EventBus eventBus;
    private Context context;

    public CheckingConnectionMethodManager(Context context, EventBus bus) {
        this.eventBus = bus;
        this.context = context;
    }

    public void check() {
        final WifiManager wm = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);

        // WiFiが有効か調べる（結果は判定に使わない）
        if (wm != null) {
            wm.isWifiEnabled();
        }

        // Bluetoothが有効か調べる
        BluetoothAdapter myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter, as on a device without Bluetooth, counts as inactive, so the check falls
        // through to the Wi-Fi event.
        boolean isBlueToothActive = myBluetoothAdapter != null && myBluetoothAdapter.isEnabled();

        // Bluetoothが有効ならBluetooth、そうでなければWiFiを使う
        if (isBlueToothActive) {
            this.eventBus.post(new EventNames.UsingBluetooth());
        }
        else {
            this.eventBus.post(new EventNames.UsingWifi());
        }
    }

    /**
     * Both event classes carry no data and only log when they are constructed, so each post writes
     * one debug line.
     */
    public static class EventNames extends OwnEventNamesBase {
        public static class UsingWifi {
            public UsingWifi() {
                Log.d(CheckingConnectionMethodManager.TAG, "[TEST] UsingWifi");
            }
        }

        public static class UsingBluetooth {
            public UsingBluetooth() {
                Log.d(CheckingConnectionMethodManager.TAG, "[TEST] UsingBlueTooth");
            }
        }
    }
}
