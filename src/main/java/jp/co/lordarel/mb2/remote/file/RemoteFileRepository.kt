package jp.co.lordarel.mb2.remote.file

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException

/**
 * MBのファイル関連の情報を取得するためのアダプター
 */
interface RemoteFileRepository {

    /**
     * リモートマシンのファイルリストを参照します。
     * すでに読み込み済みの場合、前読み込み済みの状態を取得します。
     */
    @Throws(MBTimeOutException::class)
    fun loadFileList(): RemoteFileSparseList

    /**
     * リモートマシンのファイルリストを再度読み込みます。
     */
    @Throws(MBTimeOutException::class)
    fun reloadFileList(): RemoteFileSparseList

}
