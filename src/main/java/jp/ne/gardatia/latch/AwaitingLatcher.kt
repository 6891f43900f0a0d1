/*
 * Waits on a Deferred, either blocking the thread through runBlocking or suspending, and returns
 * once the task completes.
 */
package jp.ne.gardatia.latch

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking

/**
 * ラッチ
 * */
class AwaitingLatcher(private val task: Deferred<Unit>): LocalScopeLatcher {
  @Throws(InterruptedException::class)
  override fun latchUntilComplete() =
    runBlocking { suspendUntilComplete() }

  override suspend fun suspendUntilComplete() = task.await()
}
