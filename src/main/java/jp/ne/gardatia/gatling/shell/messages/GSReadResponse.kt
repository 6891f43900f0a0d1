/*
 * Holds a successful read reply, its frame number and raw body bytes, printed for logs with the
 * body length and a zero-padded hex list of the bytes.
 */
package jp.ne.gardatia.gatling.shell.messages

class GSReadResponse(override val frameNo: Int, val body: ByteArray) : GSResponse() {

    val bodySize: Int
        get() = this.body.size


    override fun toString(): String {
        return "ReadResponse(" +
                "frameNo = ${this.frameNo}, " +
                "LEN = ${this.body.size}, " +
                "BODY = [${this.body.joinToString(", ") { "x%02x".format(it.toInt().and(0xFF)) }}]" +
                ")"
    }
}
