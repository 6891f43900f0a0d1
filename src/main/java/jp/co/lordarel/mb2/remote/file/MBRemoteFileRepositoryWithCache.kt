/*
 * Reads the remote machine's file list through GSFileIO and caches it in a Lazy until
 * reloadFileList replaces it. readFileList keys each non-empty file by its zero-based index and
 * wraps the map in a RemoteFileSparseList. A null info list becomes MBUnreadException, and a
 * GSTimeOutException becomes MBTimeOutException. Kotlin's lazy does not cache a thrown
 * initializer, so a failed load is tried again on the next call.
 */
package jp.co.lordarel.mb2.remote.file

import android.util.Log

import java.util.UUID

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBUnreadException
import jp.ne.gardatia.gatling.shell.GSTimeOutException
import jp.ne.gardatia.gatling.shell.stdfile.GSFileIO
import jp.ne.gardatia.gatling.shell.stdfile.GSFileIOProvider
import jp.ne.gardatia.gatling.shell.stdfile.GSFileInfoQueries

/**
 * NOTE: キャッシュを返すため、最新の状態ではない可能性があるアダプター
 * */
class MBRemoteFileRepositoryWithCache : RemoteFileRepository {

    val TAG = "${this::class.java.simpleName}:${UUID.randomUUID()}"

    private var fileListStore: Lazy<RemoteFileSparseList> = lazy { readFileList() }

    /**
     * This is a getter, so each access calls the provider's create() again.
     */
    private val fileIO: GSFileIO
        get() = GSFileIOProvider.defaultLoader().create()

    @Throws(MBTimeOutException::class, MBUnreadException::class)
    override fun reloadFileList(): RemoteFileSparseList {
        // A fresh Lazy discards the old list, and reading value right away forces the remote read
        // now.
        fileListStore = lazy { readFileList() }
        return fileListStore.value
    }

    @Throws(MBTimeOutException::class, MBUnreadException::class)
    override fun loadFileList(): RemoteFileSparseList {
        return fileListStore.value
    }

    @Throws(MBTimeOutException::class, MBUnreadException::class)
    private fun readFileList(): RemoteFileSparseList {
        try {
            Log.i("MBRemoteFileRepository", "[ReadFileList] Start")
            val fileList = fileIO.let { io ->
                Log.i("MBRemoteFileRepository", "[ReadFileList] Call [GSFileIO.retrieveFileInfo()]")
                val gsFileInfoList = io.retrieveFileInfo()
                gsFileInfoList?.asSequence()?.let { infoList ->
                    Log.i("MBRemoteFileRepository", "[ReadFileList] Make an answer.")
                    //NOTE 空のファイルは除外
                    infoList.mapIndexed { index, s ->

                        val queries = GSFileInfoQueries(s)

                        // NOTE ここで"FXXX_"の部分は剥いでおく
                        val name = RemoteFile(queries.retrieveFileName(), index + 1).normalize()
                        val itemCount = queries.retrieveFieldCount()
                        val isEmpty = queries.isFileEmpty()

                        Log.i("MBRemoteFileRepository", "[ReadFileList] Received: (Name: ${name}, Count: ${itemCount}, isEmpty: ${isEmpty})" )
                        if(queries.isFileEmpty()) {
                           //Zero size out
                           null
                        } else {
                            // Keys are zero-based while RemoteFile numbers are index + 1, and
                            // empty files leave gaps: for indexes 0, 1 and 2 with 1 empty, the
                            // keys are 0 and 2, holding numbers 1 and 3.
                            index to name
                        }

                    }.filterNotNull()
                        .toMap()
                }
            }
            if (fileList == null) throw MBUnreadException()
            return RemoteFileSparseList(fileList)
        } catch (e: GSTimeOutException) {
            throw MBTimeOutException(e)
        }
    }
}
