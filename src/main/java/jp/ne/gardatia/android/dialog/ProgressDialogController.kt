/*
 * Receives the start, update and termination of each progress, along with its token and its
 * current arguments.
 */
package jp.ne.gardatia.android.dialog

interface ProgressDialogController {
    // UIスレッドから呼出
    fun onStartedProgress(sender: ProgressToken, args: ProgressArgs)

    // UIスレッドから呼出
    fun onUpdatedProgress(sender: ProgressToken, args: ProgressArgs)

    // UIスレッドから呼出
    fun onTerminatedProgress(sender: ProgressToken, args: ProgressArgs)
}
