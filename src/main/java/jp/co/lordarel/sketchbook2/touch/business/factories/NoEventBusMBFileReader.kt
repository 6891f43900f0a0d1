/*
 * Wraps MBFieldFactory's three load paths in MBFile objects without using an EventBus; the current
 * and local files get index 0.
 */
package jp.co.lordarel.sketchbook2.touch.business.factories

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile

internal object NoEventBusMBFileReader {
    // マークングで取得
    @Throws(MBTimeOutException::class)
    fun readFromMB(file_index: Int): MBFile {
        // loadFromMB_FileMarking asks GSFileIO for fileIndex + 1, while the MBFile keeps the
        // caller's unshifted index.
        return MBFile(file_index, MBFieldFactory.loadFromMB_FileMarking(file_index))
    }

    // カレントファイル（今刻印中のもの）
    fun readCurrentFromMB() : MBFile {
        return MBFile(0, MBFieldFactory.loadFromMB_Current())
    }

    // ローカルファイルから取得
    fun readFromLocal(filePath: String) : MBFile {
        return MBFile(0, MBFieldFactory.loadFromFile(filePath))
    }
}
