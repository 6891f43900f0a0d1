/*
 * Value-equal key pairing a port's transport type with a string identifier.
 */
package jp.ne.gardatia.serialport

data class SerialPortID(
        val type: SerialPortType,
        val identifier: String
) {
}
