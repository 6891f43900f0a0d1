/*
 * Sends log4j output at INFO and above to logcat, with no log file, and flushes each entry
 * immediately.
 */
package jp.co.lordarel.sketchbook2.touch.app

import de.mindpipe.android.logging.log4j.LogConfigurator

import org.apache.log4j.Level
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object Log4jConfig {
    /**
     * Lazy, so the logger is first obtained at the test messages, after the configurator has been
     * applied.
     */
    val LOG: Logger by lazy  { LoggerFactory.getLogger(Log4jConfig::class.java)}
    @JvmStatic
    fun configure()
    {
        val logConfigurator = LogConfigurator()

        logConfigurator.setRootLevel(Level.INFO)
        // Set log level of a specific logger
        logConfigurator.setLevel("org.apache", Level.INFO)
        logConfigurator.setUseLogCatAppender(true)
        logConfigurator.setUseFileAppender(false)
        logConfigurator.setImmediateFlush(true);
        logConfigurator.configure()

        // One line per level; with the root level at INFO, debug and trace fall below the
        // threshold.
        LOG.error("Log4j Configured")
        LOG.warn("Log4j Configured")
        LOG.info("Log4j Configured")
        LOG.debug("Log4j Configured")
        LOG.trace("Log4j Configured")
    }
}
