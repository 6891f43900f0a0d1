/*
 * Holds the current robot file info list in an AtomicReference, starting empty; the property reads
 * or replaces the whole list atomically.
 */
package jp.ne.gardatia.notmarged

import java.util.concurrent.atomic.AtomicReference

class RemoteFileRepository{
	companion object
	
	private val atomFileInfoList = AtomicReference<List<RemoteFileInfo>>(listOf())
	
	var fileInfoList : List<RemoteFileInfo>
		get() = atomFileInfoList.get()
		set(v){ atomFileInfoList.set(v) }
}
