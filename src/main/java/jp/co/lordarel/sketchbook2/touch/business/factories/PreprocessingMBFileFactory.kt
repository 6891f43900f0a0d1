/*
 * Implements MBFileFactory by reading through NoEventBusMBFileReader and then preparing each
 * field's text before returning the same MBFile. onReloadSettings runs before each text pass that
 * finds the file non-empty. Empty files get the EventBus but no settings reload or text update.
 */
package jp.co.lordarel.sketchbook2.touch.business.factories

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile

import org.greenrobot.eventbus.EventBus

class PreprocessingMBFileFactory(val onReloadSettings: () -> Unit) : MBFileFactory {

    private val reader = NoEventBusMBFileReader

    @Throws(MBTimeOutException::class)
    override fun readFromMB(file_index: Int, eventBus: EventBus): MBFile {
        val mbFile = reader.readFromMB(file_index)
        return preprocess(mbFile, eventBus)
    }

    override fun readCurrentFromMB(eventBus: EventBus): MBFile {
        val mbFile = reader.readCurrentFromMB()
        return preprocess(mbFile, eventBus)
    }

    override fun readFromLocal(filePath: String, eventBus: EventBus): MBFile {
        val mbFile = reader.readFromLocal(filePath)
        return preprocess(mbFile, eventBus)
    }

    /**
     * A null field list, or a field with null mbParams, is skipped without error.
     */
    private fun MBFile.preprocessText() {
        if (!isEmpty()) {
            onReloadSettings()
            mbFields?.forEach {
                it.mbParams?.updateTextWithSerial()
            }
        }
    }

    private fun MBFile.preprocessTextDisp() {
        if (!isEmpty()) {
            onReloadSettings()
            mbFields?.forEach {
                it.mbParams?.updateTextDisp()
            }
        }
    }

    /**
     * Serial text is updated before the EventBus is attached, and display text is updated after
     * it, each pass after its own settings reload.
     */
    private fun preprocess(self: MBFile, eventBus: EventBus): MBFile {
        self.preprocessText()
        self.setEventBus(eventBus)
        self.preprocessTextDisp()
        return self
    }
}
