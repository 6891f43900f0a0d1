/*
 * Receiver for selector lambdas, naming the ACK and sized READ response expectations.
 */
package jp.ne.gardatia.gatling.shell.messages

object GCRequiredResponseSelection {
    val ACK = GCRequiredResponseTypeAck
    fun READ(dataByteSize: Int) = GCRequiredResponseTypeRead(dataByteSize)
}
