/*
 * Declares an open Error subclass, so unchecked; each of its five constructors forwards its
 * arguments to the matching Error constructor.
 */
package jp.ne.gardatia.disposable

open class DisposeError : Error {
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
