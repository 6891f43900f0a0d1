/*
 * Lists the supported serial transports; Bluetooth is the only one.
 */
package jp.ne.gardatia.serialport

enum class SerialPortType {
    BLUETOOTH
}
