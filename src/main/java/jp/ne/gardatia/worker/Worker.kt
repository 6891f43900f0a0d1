/*
 * Declares what a worker offers for running suspend blocks. commit suspends and returns the
 * block's result, while undertake returns a Deferred for it. createWorkerScope makes a named
 * WorkerScope, and exclusivity is reported by isExclusive and requested through shouldExclusive.
 */
package jp.ne.gardatia.worker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

/**
 * 業務処理を受け持つワーカー
 */
interface Worker {
    val name: String

    val isAvailable: Boolean

    /**
     * 並列実行をサポートしないかどうか
     */
    val isExclusive: Boolean

    suspend fun <R> commit(asSupervisor: Boolean = false, block: suspend CoroutineScope.() -> R): R

    fun <R> undertake(
        propagateTo: Job? = null,
        asSupervisor: Boolean = false,
        block: suspend CoroutineScope.() -> R
    ): Deferred<R>

    fun createWorkerScope(name: String, shouldExclusive: Boolean = false): WorkerScope
}
