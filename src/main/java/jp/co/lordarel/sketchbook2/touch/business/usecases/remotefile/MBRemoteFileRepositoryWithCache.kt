/*
 * Reads the device's file list once and serves that cached result until reloadFileList is called.
 * While reading, the global connection check is turned off. If the device reports the files as not
 * yet loaded from the SD card, it loads them first. It then copies MBCmdRFactory.fileMapsOfMBFile
 * into normalized RemoteFile entries. The finally block turns the check back on even if a timeout
 * is thrown.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.remotefile

import android.util.Log
import android.util.SparseArray
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdRFactory
import java.util.UUID

class MBRemoteFileRepositoryWithCache : RemoteFileRepository {

    val TAG = this::class.java.simpleName + ":" + UUID.randomUUID()

    /**
     * The lazy runs readFileList on the first access. If that call throws, the lazy is not
     * initialized, so the next access tries again.
     */
    private var fileListStore = lazy { readFileList() }

    @Throws(MBTimeOutException::class)
    override fun reloadFileList(): RemoteFileSparseList {

        // Replacing the lazy drops the cached list, so the value read below queries the device
        // again.
        fileListStore = lazy { readFileList() }
        return fileListStore.value
    }

    @Throws(MBTimeOutException::class)
    override fun loadFileList(): RemoteFileSparseList {

        return fileListStore.value
    }

    @Throws(MBTimeOutException::class)
    private fun readFileList(): RemoteFileSparseList {

        try {
            GlobalMBCommunication.I().setConnectionCheckEnable(false)
            if (!MBCmdRFactory.checkMBFileHaveLoaded_fromSDCard()) { // 未ロード時リロード処理
                Log.d(TAG, "SDカードから本体RAMへのファイルロード処理を行う")
                MBCmdRFactory.loadMBFileInfos_fromSDCard()
            }

            val map = hashMapOf<Int, RemoteFile>()
            with(MBCmdRFactory.fileMapsOfMBFile) {

                repeat(this.size()) { index ->
                    val key = this.keyAt(index)
                    val value = this.valueAt(index)
                    // The file number is the key plus one, so key 0 becomes file 1. A leading
                    // prefix already in the name is stripped by normalize.
                    map[key] = RemoteFile(value, key + 1).normalize()
                }
            }

            return RemoteFileSparseList(map)
        } finally {
            GlobalMBCommunication.I().setConnectionCheckEnable(true)
        }
    }
}
