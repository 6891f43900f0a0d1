/*
 * Shared worker scope on the Main dispatcher, parented to its own fresh SupervisorJob.
 */
package jp.ne.gardatia.worker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val mainWorkerScope: WorkerScope = createSimpleWorkerScope(
    coroutineDispatcher = Dispatchers.Main,
    parent = SupervisorJob(),
    name = "MAIN_WORKER"
)
