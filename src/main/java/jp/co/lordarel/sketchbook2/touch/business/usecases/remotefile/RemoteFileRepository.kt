/*
 * Both calls return a sparse list of files keyed by slot and declare MBTimeOutException. The
 * caching implementation shown rereads the device only in reloadFileList.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.remotefile

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException

interface RemoteFileRepository {

    @Throws(MBTimeOutException::class)
    fun reloadFileList(): RemoteFileSparseList

    @Throws(MBTimeOutException::class)
    fun loadFileList(): RemoteFileSparseList
}
