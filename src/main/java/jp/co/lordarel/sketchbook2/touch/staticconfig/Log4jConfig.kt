/*
 * Configures log4j to send every level, including those under org.apache, to logcat with no file
 * output and immediate flushing, then logs a confirmation line at info, debug and trace.
 */
package jp.co.lordarel.sketchbook2.touch.staticconfig

import de.mindpipe.android.logging.log4j.LogConfigurator
import org.apache.log4j.Level
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object Log4jConfig {
    val LOG: Logger by lazy { LoggerFactory.getLogger(Log4jConfig::class.java) }

    @JvmStatic
    fun configure() {
        LogConfigurator().apply {
            rootLevel = Level.ALL
            setLevel("org.apache", Level.ALL)
            isUseLogCatAppender = true
            isUseFileAppender = false

            isImmediateFlush = true

            // Inside apply this resolves to the LogConfigurator's own configure, not the outer
            // one, and it must follow the settings above for them to take effect.
            configure()
        }

        LOG.info("Log4j Configured")
        LOG.debug("Log4j Configured")
        LOG.trace("Log4j Configured")
    }
}
