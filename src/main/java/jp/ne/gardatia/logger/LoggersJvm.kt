/*
 * Java entry point that converts a Class to KClass and delegates to Loggers.
 */
package jp.ne.gardatia.logger

object LoggersJvm {
@JvmStatic fun Logger(clazz: Class<*>): Logger
    = Loggers.Logger(clazz.kotlin)
}
