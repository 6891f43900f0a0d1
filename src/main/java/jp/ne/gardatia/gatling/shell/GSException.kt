/*
 * Open, unchecked base exception extending RuntimeException; the communication, time-out and
 * life-cycle-terminated exceptions derive from it, so one catch of this type covers all three.
 */
package jp.ne.gardatia.gatling.shell

open class GSException : RuntimeException   {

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
