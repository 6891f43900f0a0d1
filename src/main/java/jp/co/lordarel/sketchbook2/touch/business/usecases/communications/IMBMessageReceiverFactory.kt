/*
 * Contract for building a receiver Thread wired to prepared, received-bytes and failure callbacks.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications

import java.util.ArrayList

interface IMBMessageReceiverFactory {
    fun create(prepared: () -> Unit, received: (ArrayList<Byte>) -> Unit, failed: (Exception) -> Unit): Thread
}
