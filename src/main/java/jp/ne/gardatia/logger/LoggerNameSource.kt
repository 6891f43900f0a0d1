/*
 * Shortens logger names to at most 80 characters. It keeps the last dot-separated segment and as
 * much of the leading package part as fits. Cut parts end in "***".
 */
package jp.ne.gardatia.logger

class LoggerNameSource() {
    val TOTAL_LIM = 80
    val TAIL_LIM = 40

    fun get(requestedName: String): String = safeLoggerName(requestedName)

    private fun safeLoggerName(qname: String): String {
        // Names within the limit pass through unchanged.
        if (qname.length <= TOTAL_LIM) {
            return qname
        } else {
            val tail = qname.split('.').last()
            val head = qname.substring(0, qname.length - tail.length).removeSuffix(".")
            val safeTail = applyLimit(TAIL_LIM, tail)
            // The -1 reserves room for the joining dot. Example: a 50-char tail becomes 37 chars
            // plus "***" (40), which leaves 39 for the head, so the result is 39 + 1 + 40 = 80.
            val remainingLim = TOTAL_LIM - safeTail.length - 1
            val safeHead = applyLimit(remainingLim, head)
            // A name with no dot has an empty head, so only the tail is returned.
            return if (safeHead.isEmpty()) safeTail else "$safeHead.$safeTail"
        }
    }

    private fun applyLimit(limit: Int, input: String): String {
        return if (input.length > limit) {
            // The three characters dropped here are replaced by "***", so the result is exactly
            // limit characters long, or one less if bevel drops a surrogate.
            val name = bevel(input.substring(0, limit - 3)) + "***"
            name
        } else {
            input
        }
    }

    // Drops a trailing high surrogate so a cut never leaves half a surrogate pair.
    private fun bevel(name: String): String {
        if (name.isEmpty()) {
            return name
        } else if (name.last().isHighSurrogate()) {
            return name.substring(0, name.length - 1)
        } else {
            return name
        }
    }
}
