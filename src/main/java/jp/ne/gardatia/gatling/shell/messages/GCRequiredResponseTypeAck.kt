/*
 * Expectation for a plain acknowledgement: a fixed two-byte message that accepts only
 * GSResponseAck and rejects every other response with null.
 */
package jp.ne.gardatia.gatling.shell.messages

object GCRequiredResponseTypeAck  : GCRequiredResponseType() {

    override fun castOrNull(response: GSResponse): GSResponseAck? {
        return if (response is GSResponseAck) response else null
    }

    override val messageByteSize: Int
        get() = 2

    override fun toString(): String {
        return "ACK"
    }
}
