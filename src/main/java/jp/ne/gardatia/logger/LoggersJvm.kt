@file:JvmName("LoggersJvm")

package jp.ne.gardatia.logger

/**
 * Java Class overload; names the logger like the KClass version.
 */
fun Logger(clazz: Class<*>): Logger
    = Logger(clazz.kotlin)
