/*
 * Read-only view of a StateWalker state: OnStart before the first walk, OnTerm after termination,
 * or Just wrapping the caller's own state.
 */
package jp.ne.gardatia.common

import java.util.NoSuchElementException

sealed class StateSpec<out T> {
  object OnStart : StateSpec<Nothing>() {
    override val value: Nothing
      get() = throw NoSuchElementException()

    override val valueOrNull: Nothing?
      get() = null

    override fun toString() = "StateSpec.OnStart"
  }
  object OnTerm : StateSpec<Nothing>() {
    override val value: Nothing
      get() = throw NoSuchElementException()

    override val valueOrNull: Nothing?
      get() = null

    override fun toString() = "StateSpec.OnTerm"
  }
  /**
   * The constructor is internal but published, so inline functions may call it.
   */
  data class Just<out T : Any> @PublishedApi internal constructor(
    override val value: T
  ) : StateSpec<T>() {

    override val valueOrNull: T
      get() = value

    override fun toString(): String
        = "StateSpec($value)"
  }

  /**
   * Throws NoSuchElementException for OnStart and OnTerm, where valueOrNull gives null instead.
   */
  abstract val value: T

  abstract val valueOrNull: T?

  val isStart: Boolean
    get() = this is OnStart

  val isTerm: Boolean
    get() = this is OnTerm
}
