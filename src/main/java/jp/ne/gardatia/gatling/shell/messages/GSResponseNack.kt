/*
 * Holds a NACK frame's number and its raw error byte. toString shows the error as two unsigned hex
 * digits.
 */
package jp.ne.gardatia.gatling.shell.messages

class GSResponseNack(override val frameNo: Int, val errorCode: Byte) : GSResponse() {

    override fun toString(): String {
        return "Nack(frameNo = ${this.frameNo}, error = ${"x%02x".format(this.errorCode.toInt().and(0xFF))})"
    }
}
