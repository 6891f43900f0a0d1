/*
 * Factory functions that build a Logger from a class, a name or a reified type, all ending in
 * Slf4jLogger.create.
 */
package jp.ne.gardatia.logger

import kotlin.reflect.KClass

object Loggers {
/**
 * Local and anonymous classes have no qualified name, so they share the "<Anonymous>" logger name.
 */
@JvmStatic fun Logger(clazz: KClass<*>): Logger
    = Logger(clazz.qualifiedName ?: "<Anonymous>")

@JvmStatic fun Logger(name: String): Logger = Slf4jLogger.create(name)

inline fun <reified T : Any> Logger(): Logger 
    = Logger(T::class)
}
