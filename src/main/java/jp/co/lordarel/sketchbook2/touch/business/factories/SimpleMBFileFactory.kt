/*
 * Wraps the shared NoEventBusMBFileReader: each of the three reads (by index, the current file, or
 * a local path) is passed straight to the reader, and the caller's EventBus is then attached to
 * the returned MBFile through setEventBus.
 */
package jp.co.lordarel.sketchbook2.touch.business.factories

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile
import org.greenrobot.eventbus.EventBus

class SimpleMBFileFactory : MBFileFactory {

    /**
     * All calls share this one reader object; this factory's only step of its own is attaching the
     * event bus.
     */
    private val reader =  NoEventBusMBFileReader

    @Throws(MBTimeOutException::class)
    override fun readFromMB(file_index: Int, eventBus: EventBus): MBFile {
        return reader.readFromMB(file_index).setEventBus(eventBus)
    }

    override fun readCurrentFromMB(eventBus: EventBus): MBFile {
        return reader.readCurrentFromMB().setEventBus(eventBus)
    }

    override fun readFromLocal(filePath: String, eventBus: EventBus): MBFile {
        return reader.readFromLocal(filePath).setEventBus(eventBus)
    }
}
