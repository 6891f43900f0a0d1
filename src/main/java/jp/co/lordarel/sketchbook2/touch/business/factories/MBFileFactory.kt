/*
 * Contract for turning a marking-device file, the file being marked now, or a local save file into
 * an MBFile bound to a given EventBus; only the device-file read declares MBTimeOutException.
 */
package jp.co.lordarel.sketchbook2.touch.business.factories

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile

import org.greenrobot.eventbus.EventBus

interface MBFileFactory {

    // マークングで取得
    @Throws(MBTimeOutException::class)
    fun readFromMB(file_index: Int, eventBus: EventBus): MBFile

    // カレントファイル（今刻印中のもの）
    fun readCurrentFromMB(eventBus: EventBus): MBFile

    // ローカルファイルから取得
    fun readFromLocal(filePath: String, eventBus: EventBus): MBFile

}
