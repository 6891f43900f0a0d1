/*
 * Pairs a serial link's input and output streams with disposal.
 */
package jp.ne.gardatia.gatling.serial

import java.io.InputStream
import java.io.OutputStream

import jp.ne.gardatia.gatling.shell.GSDisposable

interface SerialStream : GSDisposable {

    val instream: InputStream

    val outstream: OutputStream

}
