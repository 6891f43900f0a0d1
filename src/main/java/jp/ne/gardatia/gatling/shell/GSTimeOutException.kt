/*
 * Final GSException subtype caught by any GSException handler; the no-argument constructor calls
 * super() explicitly, and the others pass message, cause and flags straight through.
 */
package jp.ne.gardatia.gatling.shell

class GSTimeOutException : GSException {

    constructor() : super()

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
