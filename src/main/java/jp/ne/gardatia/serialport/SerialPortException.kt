/*
 * Repeats each java.lang.Exception constructor so subclasses can pass the message, cause and the
 * suppression and stack-trace flags straight through.
 */
package jp.ne.gardatia.serialport

/**
 * Base of the errors a [SerialPort] raises.
 */
open class SerialPortException : Exception {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
    /**
     * With writableStackTrace false, no stack trace is recorded for the exception.
     */
    constructor(message: String?, cause: Throwable?, enableSuppression: Boolean, writableStackTrace: Boolean) : super(
            message,
            cause,
            enableSuppression,
            writableStackTrace
    )
}
