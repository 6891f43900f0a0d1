/*
 * Hands out frame numbers in sequence from 0, wrapping after 255; a compare-and-set retry loop
 * gives concurrent callers each their own value.
 */
package jp.ne.gardatia.gatling.shell.messages

import java.util.concurrent.atomic.AtomicReference

class GSFrameNoSource {

    private val atomFrameNo = AtomicReference(GSFrameNo.of(0))

    fun next(): GSFrameNo {
        while (true) {
            val ret = atomFrameNo.get()
            val n = ret.inc()
            // The comparison is by reference, which holds because of returns cached instances.
            if (atomFrameNo.compareAndSet(ret, n)) return ret
        }
    }
}
