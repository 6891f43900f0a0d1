/*
 * Runs block with a latcher over a new CompletableDeferred and completes that deferred in finally,
 * even if block throws.
 */
package jp.ne.gardatia.latch

import kotlinx.coroutines.CompletableDeferred

/**
 * ローカルなスコープでラッチする
 * */
inline fun <R> localScopeLatch(block: LocalScopeLatcher.() -> R) {
  val latch = CompletableDeferred<Unit>()
  val latcher = AwaitingLatcher(latch)

  try {
    block(latcher)
  } finally {
    latch.complete(Unit)
  }
}
