/*
 * Turns read, write and reply byte buffers into one-line hex traces and hands each to the logI
 * function given at construction. Each public method builds a prefix from the caller's message, a
 * kind label and the byte count. One of the two toCharSequenceFrom overloads then appends ": " and
 * the bytes as two-digit lowercase hex joined by "-", using b2x per byte.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.globals

/**
 * 通信のトレースログ用
 */
class CommandLogger(private val logI: (CharSequence) -> Unit) {

    /**
     * BYTES LOG FORMAT
     *
     * @param message MESSAGE
     * @param bytes   BINARY DATA
     * @return STRING
     */
    private fun toCharSequenceFrom(message: String,
                                   bytes: ByteArray): CharSequence {
        // The capacity is only a starting size of about three characters per byte; the builder
        // still grows if the text runs longer.
        return StringBuilder(message.length + bytes.size * 3 + 2)
            .append(message)
            .append(": ")
            .also {
                // Empty before the first byte and "-" after it, so dashes fall only between bytes:
                // message "X" with bytes [10, -1] gives "X: 0a-ff", and no bytes give "X: ".
                var dash = ""
                bytes.forEach { b ->
                    it.append(dash)
                    it.append(b2x(b))
                    dash = "-"
                }
            }
    }

    /**
     * BYTES LOG FORMAT
     *
     * @param message MESSAGE
     * @param bytes   BINARY DATA
     * @return STRING
     */
    private fun toCharSequenceFrom(message: String,
                                   bytes: List<Byte?>): CharSequence {
        return StringBuilder(message.length + bytes.size * 3)
            .append(message)
            .append(": ")
            .also {
                var dash = ""
                bytes.forEach { b ->
                    it.append(dash)
                    if (b == null) {
                        // A null element prints as a marker instead of failing and keeps its place
                        // in the dash-separated sequence.
                        it.append("<NULL>")
                    } else {
                        it.append(b2x(b))
                    }
                    dash = "-"
                }
            }
    }

    private fun b2x(b: Byte): String {
        // Masking with 0xff maps a signed byte onto 0 to 255 first, so -1 prints as ff rather than
        // sign-extended ffffffff.
        return String.format("%02x", b.toInt() and 0xff)
    }

    /**
     * 読み込みコマンド
     *
     * @param bytes BINARY DATA
     */
    fun logReadCommand(message: String, bytes: ByteArray) {
        logI(
            toCharSequenceFrom(message + ": Read Command " + bytes.size + " [バイト]: ", bytes)
                .toString()
        )
    }

    /**
     * 書き込みコマンド
     *
     * @param bytes BINARY DATA
     */
    fun logWriteCommand(message: String, bytes: ByteArray) {
        logI(
            toCharSequenceFrom(message + ": Write Command " + bytes.size + " [バイト]: ", bytes)
                .toString()
        )
    }

    /**
     * リプライ
     *
     * @param bytes BINARY DATA
     */
    fun logReply(message: String, bytes: ByteArray) {
        logI(
            toCharSequenceFrom(message + ": Reply " + bytes.size + " [バイト]: ", bytes)
                .toString()
        )
    }

    /**
     * リプライ
     *
     * @param bytes BINARY DATA
     */
    fun logReply(message: String, bytes: List<Byte?>) {
        logI(
            toCharSequenceFrom(message + ": Reply " + bytes.size + " [バイト]: ", bytes)
                .toString()
        )
    }

}
