/*
 * Declares a serial port abstraction whose open call yields a SerialSocket.
 */
package jp.ne.gardatia.serialport

interface SerialPort {
    fun open(): SerialSocket
}
