/*
 * Logging contract with five severity levels, each taking a message and an optional cause.
 */
package jp.ne.gardatia.logger

interface Logger {
    fun error(msg: String, cause: Throwable? = null)
    fun warn(msg: String, cause: Throwable? = null)
    fun info(msg: String, cause: Throwable? = null)
    fun debug(msg: String, cause: Throwable? = null)
    fun trace(msg: String, cause: Throwable? = null)
}
