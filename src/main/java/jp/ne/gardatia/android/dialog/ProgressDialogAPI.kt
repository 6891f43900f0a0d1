package jp.ne.gardatia.android.dialog

import jp.ne.gardatia.android.AndroidText
import jp.ne.gardatia.android.AppSystem
import jp.ne.gardatia.android.androidTextOf
import jp.ne.gardatia.common.injectable
import jp.ne.gardatia.worker.SingleThreadWorker
import jp.ne.gardatia.worker.WorkerService
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

/**
 * Every overload funnels into the List<String> variants. A single tag becomes listOf(tag), and
 * resource IDs are wrapped in lambdas so androidTextOf runs only when the title or message is
 * actually requested.
 */
object ProgressDialogAPI {

    /**
     * All start and compute calls read this property, so activate must have run before any of
     * them.
     */
    private var theSignalSource: ProgressDialogControlSignalSource by injectable()

    /**
     * Because of by lazy, the worker is created on first use, either by a computeSuspending or a
     * startCompute call. Both paths share this one instance.
     */
    private val theWorker: WorkerService by lazy { SingleThreadWorker("ProgressDialogAPI") }

    /** ProgressDialogAPI をシステムにインストールします。 */
    internal fun activate(system: AppSystem) {
        val signalSource = ProgressDialogControlSignalSource()
        // The new source is stored before its own activate runs, so theSignalSource already points
        // to the instance being activated while that call is in progress.
        theSignalSource = signalSource
        signalSource.activate(system)
    }

    /**
     * 進捗表示をします。既存の progressDialog があれば、それをタグ付きとして使用します。
     * 進捗表示は[block]が完了したら自動的に終了します。
     *
     * @param tag 進捗を表示するタグ
     * @param titleID タイトル文字列のリソース ID
     * @param messageID メッセージ文字列のリソース ID
     * @param block 進捗表示のトークンを受け取り、任意の処理をするブロック
     **/
    suspend fun <R> startProgress(
        tag: String, titleID: Int, messageID: Int, block: suspend (ProgressToken) -> R
    ): R =
        startProgress(listOf(tag), { androidTextOf(titleID) }, { androidTextOf(messageID) }, block)

    /**
     * 進捗表示をします。既存の progressDialog があれば、それをタグ付きとして使用します。
     * 進捗表示は[block]が完了したら自動的に終了します。
     *
     * @param tag 進捗を表示するタグ
     * @param title タイトルを取得するブロック
     * @param message メッセージを取得するブロック
     * @param block 進捗表示のトークンを受け取り、任意の処理をするブロック
     **/
    suspend fun <R> startProgress(
        tag: String,
        title: () -> AndroidText,
        message: () -> AndroidText,
        block: suspend (ProgressToken) -> R,
    ): R =
        startProgress(listOf(tag), title, message, block)

    /**
     * 進捗表示をします。既存の progressDialog があれば、それをタグ付きとして使用します。
     * 進捗表示は[block]が完了したら自動的に終了します。
     *
     * @param tags 進捗を表示するタグ
     * @param title タイトルを取得するブロック
     * @param message メッセージを取得するブロック
     * @param block 進捗表示のトークンを受け取り、任意の処理をするブロック
     **/
    suspend fun <R> startProgress(
        tags: List<String>,
        title: () -> AndroidText,
        message: () -> AndroidText,
        block: suspend (ProgressToken) -> R,
    ): R =
        theSignalSource.startProgress(tags, title, message, block)

    /**
     * 重い作業を、進捗ダイアログを表示しながら行なう機能です。
     * [block]の計算終了時に、自動的に進捗表示を消去します。
     *
     * 既存の progressDialog があれば、それをタグ付きとして使用します。
     *
     * @param tag 進捗を表示するタグ
     * @param titleID タイトル文字列のリソース ID
     * @param messageID メッセージ文字列のリソース ID
     * @param block 進捗表示のトークンを受け取り、任意の処理をするブロック
     */
    suspend fun <R> computeSuspending(
        tag: String, titleID: Int, messageID: Int, block: suspend (ProgressToken) -> R
    ): R =
        computeSuspending(listOf(tag), { androidTextOf(titleID) }, { androidTextOf(messageID) }, block)

    /**
     * 重い作業を、進捗ダイアログを表示しながら行なう機能です。
     * [block]の計算終了時に、自動的に進捗表示を消去します。
     *
     * 既存の progressDialog があれば、それをタグ付きとして使用します。
     *
     * @param tag 進捗を表示するタグ
     * @param title タイトルを取得するブロック
     * @param message メッセージを取得するブロック
     * @param block 進捗表示のトークンを受け取り、任意の処理をするブロック
     */
    suspend fun <R> computeSuspending(
        tag: String,
        title: () -> AndroidText,
        message: () -> AndroidText,
        block: suspend (ProgressToken) -> R,
    ): R =
        computeSuspending(listOf(tag), title, message, block)

    /**
     * 重い作業を、進捗ダイアログを表示しながら行なう機能です。
     * [block]の計算終了時に、自動的に進捗表示を消去します。
     *
     * 既存の progressDialog があれば、それをタグ付きとして使用します。
     *
     * @param tags 進捗を表示するタグ
     * @param title タイトルを取得するブロック
     * @param message メッセージを取得するブロック
     * @param block 進捗表示のトークンを受け取り、任意の処理をするブロック
     */
    suspend fun <R> computeSuspending(
        tags: List<String>,
        title: () -> AndroidText,
        message: () -> AndroidText,
        block: suspend (ProgressToken) -> R,
    ): R =
        theSignalSource.startProgress(tags, title, message) {
            val token = this
            theWorker.commit {
                // The block runs through theWorker.commit rather than in the caller's context. Its
                // result comes back through commit, and the progress display ends when this outer
                // lambda returns.
                block(token)
            }
        }


    /**
     * 重い作業を、進捗ダイアログを表示しながら行なう機能です。
     * [block]の計算終了時に、自動的に進捗表示を消去します。
     *
     * 既存の progressDialog があれば、それをタグ付きとして使用します。
     *
     * @param tag 進捗を表示するタグ
     * @param titleID タイトル文字列のリソース ID
     * @param messageID メッセージ文字列のリソース ID
     * @param block 進捗表示のトークンを受け取り、任意の処理をするブロック
     */
    fun <R> startCompute(
        tag: String, titleID: Int, messageID: Int, block: suspend (ProgressToken) -> R
    ): Deferred<R> =
        startCompute(listOf(tag), { androidTextOf(titleID) }, { androidTextOf(messageID) }, block)

    /**
     * 重い作業を、進捗ダイアログを表示しながら行なう機能です。
     * [block]の計算終了時に、自動的に進捗表示を消去します。
     *
     * 既存の progressDialog があれば、それをタグ付きとして使用します。
     *
     * @param job 非同期処理に設定するジョブ
     * @param tag 進捗を表示するタグ
     * @param titleID タイトル文字列のリソース ID
     * @param messageID メッセージ文字列のリソース ID
     * @param block 進捗表示のトークンを受け取り、任意の処理をするブロック
     */
    fun <R> startCompute(
        job: Job, tag: String, titleID: Int, messageID: Int, block: suspend (ProgressToken) -> R
    ): Deferred<R> =
        startCompute(job, listOf(tag), { androidTextOf(titleID) }, { androidTextOf(messageID) }, block)

    /**
     * 重い作業を、進捗ダイアログを表示しながら行なう機能です。
     * [block]の計算終了時に、自動的に進捗表示を消去します。
     *
     * 既存の progressDialog があれば、それをタグ付きとして使用します。
     *
     * @param tag 進捗を表示するタグ
     * @param title タイトルを取得するブロック
     * @param message メッセージを取得するブロック
     * @param block 進捗表示のトークンを受け取り、任意の処理をするブロック
     */
    fun <R> startCompute(
        tag: String, title: () -> AndroidText, message: () -> AndroidText, block: suspend (ProgressToken) -> R
    ): Deferred<R> =
        startCompute(listOf(tag), title, message, block)


    /**
     * 重い作業を、進捗ダイアログを表示しながら行なう機能です。
     * [block]の計算終了時に、自動的に進捗表示を消去します。
     *
     * 既存の progressDialog があれば、それをタグ付きとして使用します。
     *
     * @param job 非同期処理に設定するジョブ
     * @param tag 進捗を表示するタグ
     * @param title タイトルを取得するブロック
     * @param message メッセージを取得するブロック
     * @param block 進捗表示のトークンを受け取り、任意の処理をするブロック
     */
    fun <R> startCompute(
        job: Job, tag: String, title: () -> AndroidText, message: () -> AndroidText, block: suspend (ProgressToken) -> R
    ): Deferred<R> =
        startCompute(job, listOf(tag), title, message, block)

    /**
     * 重い作業を、進捗ダイアログを表示しながら行なう機能です。
     * [block]の計算終了時に、自動的に進捗表示を消去します。
     *
     * 既存の progressDialog があれば、それをタグ付きとして使用します。
     *
     * @param tags 進捗を表示するタグ
     * @param title タイトルを取得するブロック
     * @param message メッセージを取得するブロック
     * @param block 進捗表示のトークンを受け取り、任意の処理をするブロック
     */
    fun <R> startCompute(
        tags: List<String>,
        title: () -> AndroidText,
        message: () -> AndroidText,
        block: suspend (ProgressToken) -> R,
    ): Deferred<R> =
        theWorker.undertake(null, false) {
            // This returns a Deferred at once, without suspending. The dialog appears only once
            // the worker starts this coroutine, and the block is then committed to the same worker
            // again inside computeSuspending. A null job means no job is supplied to undertake.
            computeSuspending(tags, title, message, block)
        }


    /**
     * 重い作業を、進捗ダイアログを表示しながら行なう機能です。
     * [block]の計算終了時に、自動的に進捗表示を消去します。
     *
     * 既存の progressDialog があれば、それをタグ付きとして使用します。
     *
     * @param job 非同期処理に設定するジョブ
     * @param tags 進捗を表示するタグ
     * @param title タイトルを取得するブロック
     * @param message メッセージを取得するブロック
     * @param block 進捗表示のトークンを受け取り、任意の処理をするブロック
     */
    fun <R> startCompute(
        job: Job,
        tags: List<String>,
        title: () -> AndroidText,
        message: () -> AndroidText,
        block: suspend (ProgressToken) -> R,
    ): Deferred<R> =
        theWorker.undertake(job, false) {
            // This matches the overload without a job, except that the caller's job is handed to
            // undertake.
            computeSuspending(tags, title, message, block)
        }

}

/**
 * Entry point that hands the AppSystem to ProgressDialogAPI.activate.
 */
fun startProgressDialogAPI(system: AppSystem) {
    ProgressDialogAPI.activate(system)
}
