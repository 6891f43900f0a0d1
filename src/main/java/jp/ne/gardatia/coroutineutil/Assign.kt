package jp.ne.gardatia.coroutineutil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * スコープの Job を親とする SupervisorJob の下で block を async 実行する。
 * block の終了時（例外時も含む）に SupervisorJob を完了させる。
 */
fun <R> CoroutineScope.assign(
  start: CoroutineStart = CoroutineStart.DEFAULT,
  block: suspend CoroutineScope.() -> R
): Deferred<R> {
  val job = SupervisorJob(coroutineContext[Job])
  return async(job, start) {
    try {
      block()
    } finally {
      // Completing here, even on failure or cancellation, stops the SupervisorJob from staying
      // active and blocking completion of the parent scope.
      job.complete()
    }
  }
}
