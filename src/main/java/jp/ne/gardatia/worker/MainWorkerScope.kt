package jp.ne.gardatia.worker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Shared scope on the main dispatcher. Its SupervisorJob has no parent.
 */
val MainWorkerScope: WorkerScope = createSimpleWorkerScope(
    dispatcher = Dispatchers.Main,
    job = SupervisorJob(),
    hidden = true,
    name = "MAIN_WORKER"
)
