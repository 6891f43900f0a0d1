/*
 * Static helpers that look up the system WifiManager from a Context and report whether Wi-Fi is
 * present, enabled and connected, and what the current IPv4 address is. No state is kept: each
 * call fetches the manager again. The address helpers split the int from getIpAddress into octets
 * with the lowest byte first. The server variants keep the first three octets and set the last one
 * to 1.
 */
package jp.co.lordarel.sketchbook2.touch.data.settings;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * WiFiネットワークサービス
 */
public class WifiService {

    /**
     * Casts the system service looked up under WIFI_SERVICE. doesExists, isEnabled and
     * isNetworkSelected go through this method, while the address helpers repeat the same lookup
     * inline.
     */
    public static WifiManager getManager(Context context){
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * デバイスがWiFi機能を持っているか調べる
     *
     * @param context コンテキスト
     * @return boolean
     */
    public static boolean doesExists(Context context) {
        boolean hasWifi;
        WifiManager wifiManager = getManager(context);
        // The && short-circuits, so getConnectionInfo is only called on a non-null manager. A null
        // manager or null connection info both give false.
        hasWifi = wifiManager != null && wifiManager.getConnectionInfo() != null;
        return hasWifi;
    }

    /**
     * デバイスがWiFi機能が機能状態にあるかどうか調べる
     *
     * @param context コンテキスト
     * @return boolean
     */
    public static boolean isEnabled(Context context) {
        WifiManager wifiManager = getManager(context);
        return wifiManager.isWifiEnabled();
    }

    public static boolean isNetworkSelected(Context context) {
        WifiManager wifiManager = getManager(context);
        // 未接続時は0（最上位オクテットが128以上だと負の値になる）
        return wifiManager.getConnectionInfo().getIpAddress() != 0;
    }

    /**
     * WiFiネットワークのサーバIPアドレスを配列で返す
     *
     * @param context コンテキスト
     * @return WiFiネットワークのサーバIPアドレス
     */
    public static int[] getServerIpAddress(Context context) {

        // IPアドレスを取得
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The int holds the address with the first octet in its lowest byte, so shifting by 0, 8
        // and 16 reads the octets in dotted order.
        int ip = wifiManager.getConnectionInfo().getIpAddress();

        // IPアドレスを計算
        int ip1 = (ip >> 0) & 0xff; // 下位8ビット
        int ip2 = (ip >> 8) & 0xff; // 上位8ビットから新たに下位8ビット
        int ip3 = (ip >> 16) & 0xff; // 上位16ビットから新たに下位8ビット

        return new int[]{ip1, ip2, ip3, 1};
    }

    /**
     * WiFiネットワークのサーバIPアドレスを文字列で返す
     *
     * @param context コンテキスト
     * @return WiFiネットワークのサーバIPアドレス
     */
    public static String getServerIpAddressString(Context context) {
        int[] ip = getServerIpAddress(context);
        // Joins the four elements with dots, so {192, 168, 1, 1} becomes 192.168.1.1.
        String ipAddr = String.format("%d.%d.%d.%d", ip[0], ip[1], ip[2], ip[3]);
        return ipAddr;
    }

    /**
     * WiFiネットワークのクライアントのIPアドレスを配列で返す
     *
     * @param context コンテキスト
     * @return WiFiネットワークのクライアントのIPアドレス
     */
    public static int[] getClientIpAddress(Context context) {

        // IPアドレスを取得
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();

        // IPアドレスを計算
        int ip1 = (byte) ((ip >> 0) & 0xff); // 下位8ビットを抜き出す
        int ip2 = (byte) ((ip >> 8) & 0xff); // 上位8ビットを下位8ビットに移して抜き出す
        int ip3 = (byte) ((ip >> 16) & 0xff); // 上位16ビットを下位8ビットに移して抜き出す
        int ip4 = (byte) ((ip >> 24) & 0xff); // 上位24ビットを下位8ビットに移して抜き出す

        return new int[]{ip1, ip2, ip3, ip4};
    }


}
