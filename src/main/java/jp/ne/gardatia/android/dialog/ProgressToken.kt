/*
 * Bundles a Deferred job with its title, tags and madein signal source. Updates are forwarded
 * through madein, and completion state is read from the job.
 */
package jp.ne.gardatia.android.dialog

import jp.ne.gardatia.android.AndroidText

import kotlinx.coroutines.Deferred

class ProgressToken(
    val madein: ProgressDialogControlSignalSource,
    val job: Deferred<Unit>,
    val tags: List<String>,
    val title: AndroidText
) {
    suspend fun signalUpdate(message: () -> AndroidText, rate: Float) = madein.fireTokenUpdateEventOnAnyThread(this, message, rate)

    val isCompleted: Boolean get() = job.isCompleted
    val completionExceptionOrNull get() = job.getCompletionExceptionOrNull()
}
