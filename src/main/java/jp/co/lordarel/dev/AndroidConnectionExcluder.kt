/*
 * Claims and releases an exclusion flag on the remote machine through the
 * ReadCommands/WriteCommands pair and reports each outcome to the base excluder as a
 * SoftwareConnectionState. Enabling reads the flag first and writes it only when it is FREE, while
 * disabling writes false without reading. Timeouts and any other Throwable are logged and turned
 * into UNAVAILABLE, so neither method lets an exception escape.
 */
package jp.co.lordarel.dev

import jp.co.lordarel.communication.BaseExcluder
import jp.co.lordarel.communication.SoftwareConnectionState
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.ne.gardatia.gatling.oldstyle.MB2ExcludingState
import jp.ne.gardatia.gatling.oldstyle.ReadCommands
import jp.ne.gardatia.gatling.oldstyle.WriteCommands
import jp.ne.gardatia.gatling.shell.GSTimeOutException
import jp.ne.gardatia.logger.Logger
import jp.ne.gardatia.logger.Loggers
import jp.ne.gardatia.namegen.NameWithCountSource

class AndroidConnectionExcluder : BaseExcluder(NAME_SRC.next(), LOOP_INTERVAL_MILLIS, Workers.forExcluder) {

    companion object {
        private var LOOP_INTERVAL_MILLIS = 1000L
        private val LOG = Loggers.Logger(AndroidConnectionExcluder::class)
        private val NAME_SRC = NameWithCountSource(AndroidConnectionExcluder::class)
    }

    val rc = ReadCommands(true)
    /**
     * wc is given rc, so rc must be declared first because property initializers run in
     * declaration order.
     */
    val wc = WriteCommands(true, rc)

    override val logger: Logger
        get() = LOG

    override suspend fun tryEnableExclusion(): SoftwareConnectionState {
        return try {
            // Check-then-set: a FREE flag is set to true and reported as CONNECTED, and any other
            // state returns NOT_CONNECTED without writing.
            when (rc.getExcluding()) {
                MB2ExcludingState.FREE -> {
                    wc.setExcluding(true)
                    SoftwareConnectionState.CONNECTED
                }
                else -> SoftwareConnectionState.NOT_CONNECTED
            }
        } catch (e: MBTimeOutException) {
            LOG.error("排他制御を有効にできませんでした(Timeout Exclusion)")
            SoftwareConnectionState.UNAVAILABLE
        } catch (e: GSTimeOutException) {
            LOG.error("排他制御を有効にできませんでした(Timeout Exclusion)")
            SoftwareConnectionState.UNAVAILABLE
        } catch (e: Throwable) {
            LOG.error("Unexpected Exclusion", e)
            SoftwareConnectionState.UNAVAILABLE
        }
    }

    override suspend fun tryDisableExclusion(): SoftwareConnectionState {
        return try {
            wc.setExcluding(false)
            // A successful release reports NOT_CONNECTED, the same state tryEnableExclusion
            // returns when the flag is not FREE.
            SoftwareConnectionState.NOT_CONNECTED
        } catch (e: MBTimeOutException) {
            LOG.error("排他制御を有効にできませんでした(Timeout Exclusion)")
            SoftwareConnectionState.UNAVAILABLE
        } catch (e: GSTimeOutException) {
            LOG.error("排他制御を有効にできませんでした(Timeout Exclusion)")
            SoftwareConnectionState.UNAVAILABLE
        } catch (e: Throwable) {
            LOG.error("Unexpected Exclusion", e)
            SoftwareConnectionState.UNAVAILABLE
        }
    }
}
