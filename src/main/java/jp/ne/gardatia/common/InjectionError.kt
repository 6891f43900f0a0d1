package jp.ne.gardatia.common

/**
 * Thrown by an [Injectable] read before its value is injected, or injected twice.
 */
class InjectionError(message: String) : Error(message)
