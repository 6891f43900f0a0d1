/*
 * Holds the frame number of a 2-byte ACK frame built by GSResponse.create.
 */
package jp.ne.gardatia.gatling.shell.messages

class GSResponseAck(override val frameNo: Int) : GSResponse() {

    override fun toString(): String {
        return "Ack(frameNo = ${this.frameNo})"
    }
}
