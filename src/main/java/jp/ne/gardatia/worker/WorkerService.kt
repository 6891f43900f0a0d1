package jp.ne.gardatia.worker

import jp.ne.gardatia.gatling.shell.GSDisposable

interface WorkerService : Worker, GSDisposable {
    override fun dispose()

    suspend fun disposeAndJoin()

    /**
     * Close this service through the default [GSDisposable] behaviour.
     */
    override fun close() {
        // The qualified super call routes closing through the GSDisposable default implementation.
        super<GSDisposable>.close()
    }
}
