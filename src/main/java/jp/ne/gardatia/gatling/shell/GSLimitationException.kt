/*
 * Open unchecked exception that extends RuntimeException directly rather than GSException, so a
 * catch of GSException does not catch it; constructors only forward their arguments.
 */
package jp.ne.gardatia.gatling.shell

open class GSLimitationException : RuntimeException {

    constructor()

    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(cause: Throwable?) : super(cause)

    constructor(
        message: String?,
        cause: Throwable?,
        enableSuppression: Boolean,
        writableStackTrace: Boolean
    ) : super(message, cause, enableSuppression, writableStackTrace)

}
