/*
 * Unchecked MBException subtype for an unread condition; like its siblings, each constructor only
 * forwards message, cause and the suppression and stack-trace flags to MBException.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.errors

class MBUnreadException : MBException {

    constructor() {}

    constructor(message: String?) : super(message) {}

    constructor(message: String?, cause: Throwable?) : super(message, cause) {}

    constructor(cause: Throwable?) : super(cause) {}

    constructor(message: String?, cause: Throwable?, enableSuppression: Boolean,
                writableStackTrace: Boolean) : super(message, cause, enableSuppression, writableStackTrace) {}

    companion object {

        private val serialVersionUID = 1L
    }
}
