/*
 * Name helpers for properties, callables and classes, all passing through nameOrDefault, so an
 * empty or missing name becomes "<no name>" instead of an empty string.
 */
package jp.ne.gardatia.common

import kotlin.reflect.KCallable
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/*
  TODO
    reified 経由せずに、 リフレクション経由で Type parameter の名前を取得する方法は?
 */

private fun nameOrDefault(name: String): String = if (name.isEmpty()) "<no name>" else name

@PublishedApi
internal fun nameOf(p: KProperty<*>): String = nameOrDefault(p.name)

@PublishedApi
internal fun nameOf(m: KCallable<*>): String = nameOrDefault(m.name)

/**
 * simpleName is null for anonymous classes, which gives "<no name>".
 */
@PublishedApi
internal fun nameOf(c: KClass<*>): String = nameOrDefault(c.simpleName?: "")

/**
 * qualifiedName is null for local or anonymous classes.
 */
@PublishedApi
internal fun fullNameOf(c: KClass<*>): String = nameOrDefault(c.qualifiedName?: "")

@PublishedApi
@JvmName("nameOfProperty")
internal fun KProperty<*>.nameOf(): String = nameOf(this)

@PublishedApi
@JvmName("fullNameOfClass")
internal fun KClass<*>.fullNameOf(): String = fullNameOf(this)

@PublishedApi
internal fun nameOf(c: Class<*>): String = nameOrDefault(c.simpleName?: "")

@PublishedApi
internal fun typeNameOf(c: Any): String = nameOrDefault(c.javaClass.simpleName?: "")

/**
 * Reified so that T::class can be read at the call site.
 */
@PublishedApi
internal inline fun <reified T> nameOf(): String = nameOf(T::class)

@PublishedApi
internal inline fun <reified T> fullNameOf(): String = fullNameOf(T::class)
