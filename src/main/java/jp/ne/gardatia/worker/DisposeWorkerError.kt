package jp.ne.gardatia.worker

/**
 * This error occurs if you access a disposed [Worker].
 */
class DisposeWorkerError(override val message: String? = "A Worker was disposed") : Error()
