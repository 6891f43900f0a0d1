/*
 * Defines a connection's input and output streams; closing it, including via use blocks, calls
 * disconnect.
 */
package jp.ne.gardatia.serialport

import java.io.InputStream
import java.io.OutputStream

/**
 * シリアルポートインスタンス本体と束縛関係にある、コネクションソケット。
 */
interface SerialSocket : AutoCloseable {
    fun getInstream(): InputStream
    fun getOutstream(): OutputStream
    fun disconnect()
    override fun close() {
        disconnect()
    }
}
