/*
 * Represents a received frame that failed validation, carrying the failure kind and a text
 * message; it has no frame number, so reading frameNo throws NoSuchElementException.
 */
package jp.ne.gardatia.gatling.shell.messages

class GSBrokenResponse(val error: Kind, val message: String) : GSResponse() {

    override val frameNo: Int
        get() = throw NoSuchElementException()

    override fun toString(): String {
        return "${this.error.name}: ${this.message}"
    }

    enum class Kind {
        SIZE_MISMATCHED,
        CHECKSUM_MISMATCHED,
        SYNC_CODE_MISMATCHED,
        STX_MISMATCHED,
        ETX_MISMATCHED,
        BUFFER_OVERRUN
    }
}
