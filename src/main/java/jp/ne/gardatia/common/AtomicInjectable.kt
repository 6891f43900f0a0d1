/*
 * Set-once property delegate: the field starts at a private NONE marker, the first setValue swaps
 * the value in atomically, and any read before that or any second write throws InjectionError.
 */
package jp.ne.gardatia.common

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.reflect.KProperty

internal class AtomicInjectable<T> : Injectable<T> {
  /**
   * Marks "not yet injected" apart from an injected null, since T may be nullable.
   */
  private object NONE
  @Volatile private var content: Any? = NONE

  @Suppress("UNCHECKED_CAST")
  override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
    return content
               .let { x -> if (x === NONE)
                              throw InjectionError("Cannot get any value in \"${ property.name }\": The property is not injected.")
                           else
                              x }
               as T
  }

  override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    if (!contentUpdater.compareAndSet(this, NONE, value)) {
      throw InjectionError("Cannot set a value to property \"${ property.name }\": The property is already injected.")
    }
  }

  companion object {
    /**
     * Needs the volatile Object field named content declared above.
     */
    private val contentUpdater: AtomicReferenceFieldUpdater<AtomicInjectable<*>, Any?>
        = AtomicReferenceFieldUpdater.newUpdater(AtomicInjectable::class.java, Any::class.java, "content")
  }
}
