/*
 * Open, unchecked base for the MB exceptions; extending RuntimeException means callers need not
 * declare it, and the five constructors forward message, cause and flags unchanged.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.errors

open class MBException : RuntimeException {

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
