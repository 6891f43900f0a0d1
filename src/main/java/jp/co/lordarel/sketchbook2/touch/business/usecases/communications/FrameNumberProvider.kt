/*
 * Hands out frame numbers from one shared GSFrameNoSource, so successive provide() calls draw from
 * the same sequence, each narrowed to a Byte.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications

import jp.ne.gardatia.gatling.shell.messages.GSFrameNo
import jp.ne.gardatia.gatling.shell.messages.GSFrameNoSource

object FrameNumberProvider {
    val source = GSFrameNoSource()

    private fun provideAsObject(): GSFrameNo {
        return source.next()
    }

    fun provide(): Byte = provideAsObject().toByte()
}
