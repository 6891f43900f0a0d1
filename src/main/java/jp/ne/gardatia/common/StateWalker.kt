/*
 * Keeps one object's lifecycle state in a single volatile field that changes only by
 * compare-and-set, with private START and TERM markers around the caller's states. Once TERM is
 * stored no walk succeeds again, so termination is final. Single-attempt methods fail at once,
 * while the suspending and latching ones wait for the expected state.
 */
package jp.ne.gardatia.common

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.yield

/*
 *
 * オブジェクトの状態を遷移させる。
 * オブジェクトの状態は未定義、停止、実行中、終了中、終了済みのように変化していくが、
 * その状態の変遷操作をこのクラスが受け持つ。
 *
 * たとえば状態が `OFFLINE`, `ONLINE`, `DISCONNECTING` のとき、
 *
 * highest       lowest
 *   +═══════════+
 *   ONLINE <-> PROCESSING
 *   ONLINE -> DISCONNECTING -> OFFLINE
 *   ONLINE <- OFFLINE
 * 　　　　　　　 　 └> NEXT
 *
 * で遷移させられる状態と一致する。
 * OFFLINE は最期の状態となる。
 *
 */
class StateWalker<T : Any> {
  /**
   * Holds START, TERM or a caller state; the name "here" must match the updater below.
   */
  @Volatile
  private var here: Any? = START

  @Suppress("UNCHECKED_CAST")
  val current: StateSpec<T> get() = here.let {
    // Maps the private markers to StateSpec objects so callers never see them.
    when (it) {
      START -> StateSpec.OnStart
      TERM -> StateSpec.OnTerm
      else -> StateSpec.Just(it as T)
    }
  }

  val isTerminated get() = here === TERM

  private fun nTryWalk(from: Any?, to: Any?): Boolean = contentUpdater.compareAndSet(this, from, to)

  /**
   * Moves from whatever non-terminated state is current, START included, and retries when another
   * thread changes it between the read and the swap.
   */
  private fun nTryWalk(next: Any?): Boolean {
    var requireYield = false
    while (true) {
      if (requireYield) {
        // CPU Core を解放しなければ、 here を読み出す度に なにはともあれ、そうした同期操作が走るのかな?
        Thread.yield()
      }
      val cur = here
      if (here === TERM) return false
      if (nTryWalk(cur, next)) return true
      requireYield = true
    }
  }

  /**
   * Waits, yielding the coroutine between tries, until the state equals from and is swapped, or
   * returns false once the walker is terminated.
   */
  internal suspend fun nTryWalkSuspending(from: Any?, to: Any?): Boolean {
    var requireYield = false
    while (true) {
      if (requireYield) yield()
      if (here === TERM) return false
      if (nTryWalk(from, to)) return true
      requireYield = true
    }
  }

  private fun nTryWalkLatching(from: Any?, to: Any?): Boolean {
    var requireYield = false
    while (true) {
      if (requireYield) {
        // CPU Core を解放しなければ、 here を読み出す度に なにはともあれ、そうした同期操作が走るのかな?
        Thread.yield()
      }
      if (here === TERM) return false
      if (nTryWalk(from, to)) return true
      requireYield = true
    }
  }

  /**
   * Single attempt that fails if the walker has already left START.
   */
  fun tryStart(next: T): Boolean = nTryWalk(START, next)

  fun tryWalk(future: T): Boolean = nTryWalk(future)

  fun tryWalk(lower: T, future: T): Boolean = nTryWalk(lower, future)

  suspend fun tryWalkSuspending(from: T, to: T): Boolean = nTryWalkSuspending(from, to)

  fun tryWalkLatching(from: T, to: T): Boolean = nTryWalkLatching(from, to)

  fun tryTerminateFrom(from: T): Boolean = nTryWalk(from, TERM)

  fun tryTerminate(): Boolean = nTryWalk(TERM)

  suspend fun tryTerminateSuspending(from: T): Boolean = nTryWalkSuspending(from, TERM)

  fun tryTerminateLatching(from: T): Boolean = nTryWalkLatching(from, TERM)

  private object START // start internal

  private object TERM // term internal

  companion object {
    private val contentUpdater: AtomicReferenceFieldUpdater<StateWalker<*>, Any?>
        = AtomicReferenceFieldUpdater.newUpdater(StateWalker::class.java, Any::class.java, "here")
  }
}
