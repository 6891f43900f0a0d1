/*
 * Signals that a serial socket could not be opened; each constructor passes its arguments
 * unchanged to the matching SerialPortException constructor.
 */
package jp.ne.gardatia.serialport

class UnableToOpenSerialSocketException : SerialPortException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
    constructor(message: String?, cause: Throwable?, enableSuppression: Boolean, writableStackTrace: Boolean) : super(
            message,
            cause,
            enableSuppression,
            writableStackTrace
    )
}
