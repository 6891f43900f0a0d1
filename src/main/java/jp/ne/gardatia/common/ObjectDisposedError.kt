/*
 * Error subclass whose constructors forward unchanged to Error's, so it passes through catch (e:
 * Exception) blocks and only a catch of Error or Throwable stops it.
 */
package jp.ne.gardatia.common

class ObjectDisposedError : Error {
    constructor(): super()
    constructor(message: String?, cause: Throwable?): super(message, cause)
    constructor(message: String?): super(message)
    constructor(cause: Throwable?): super(cause)
    constructor(
        message: String?,
        cause: Throwable?,
        enableSuppression: Boolean,
        writableStackTrace: Boolean) : super(message, cause, enableSuppression, writableStackTrace)
}
