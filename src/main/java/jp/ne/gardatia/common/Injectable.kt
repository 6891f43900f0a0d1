/*
 * Contract Kotlin calls for properties delegated with `by`.
 */
package jp.ne.gardatia.common

import kotlin.reflect.KProperty

interface Injectable<T> {
  operator fun getValue(thisRef: Any?, property: KProperty<*>): T
  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T)
}
