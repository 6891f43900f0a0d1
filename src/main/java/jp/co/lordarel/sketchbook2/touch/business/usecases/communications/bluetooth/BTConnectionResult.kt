/*
 * Holds the outcome of a connection step: either Success with a value, or Error with a log message
 * and a string resource id. Error extends BTConnectionResult<Nothing>, and with the covariant out
 * T one Error fits any BTConnectionResult<T>.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications.bluetooth

/**
 * BluetoothService 接続操作結果。
 */
sealed class BTConnectionResult<out T> {

    data class Success<out T>(val result: T) : BTConnectionResult<T>()

    /**
     * @param message UI に表示するメッセージ。
     * @param messageCode UI に表示するメッセージのコード。
     */
    data class Error(val message: String, val messageCode: Int) : BTConnectionResult<Nothing>()
}


/**
 * Calls exactly one of the two lambdas, depending on the case, and returns its value.
 */
inline fun <T, R> BTConnectionResult<T>.fold(
        onError: (message: String, messageCode: Int) -> R,
        onSuccess: (result: T) -> R
): R {
    return when(this) {
        is BTConnectionResult.Success -> onSuccess(result)
        is BTConnectionResult.Error -> onError(message, messageCode)
    }
}

/**
 * Unwraps a Success, or maps the Error to a fallback value.
 */
inline fun <T> BTConnectionResult<T>.recover(
        recover: (BTConnectionResult.Error) -> T
): T {
    return when(this) {
        is BTConnectionResult.Success -> result
        is BTConnectionResult.Error -> recover(this)
    }
}

/**
 * Keeps a Success as it is, or replaces an Error with another result, which may itself be an
 * Error.
 */
inline fun <T> BTConnectionResult<T>.recoverFlat(
        recover: (BTConnectionResult.Error) -> BTConnectionResult<T>
): BTConnectionResult<T> {
    return when (this) {
        is BTConnectionResult.Success -> this
        is BTConnectionResult.Error -> recover(this)
    }
}
