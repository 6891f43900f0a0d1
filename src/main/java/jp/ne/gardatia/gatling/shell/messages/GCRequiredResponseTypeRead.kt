/*
 * Expectation for a read reply: the message spans the body plus ten bytes, so READ(4) expects 14,
 * and only a GSReadResponse whose body is exactly that size matches.
 */
package jp.ne.gardatia.gatling.shell.messages

data class GCRequiredResponseTypeRead(val dataByteSize: Int)  : GCRequiredResponseType() {

    override val messageByteSize: Int
        get() = dataByteSize + 10

    override fun castOrNull(response: GSResponse): GSReadResponse? {
        return if (response !is GSReadResponse || response.bodySize != dataByteSize) null else response
    }

    override fun toString(): String {
        return "READ($dataByteSize)"
    }
}
