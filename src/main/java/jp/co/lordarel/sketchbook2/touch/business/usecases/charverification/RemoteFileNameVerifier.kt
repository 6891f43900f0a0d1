/*
 * Checks remote file names against a fixed set of ASCII letters, digits, space, hyphen, underscore
 * and dot, and formats a description of that set.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.charverification

object RemoteFileNameVerifier {
    // Matches any single character outside the allowed set
    val regexForDetectingInvalidChar = Regex("(?![a-zA-Z0-9 \\-_.]).")

    fun validate(name: String): Boolean {
        val match = regexForDetectingInvalidChar.find(name)?.value
        // An empty name passes, since nothing can match.
        return !regexForDetectingInvalidChar.containsMatchIn(name)
    }

    fun ToStringAvailableChar(format: String, spaceL: String): String {
        return String.format(format, "a~z", "A~Z", "0~9", "-_.", spaceL)
    }
}
