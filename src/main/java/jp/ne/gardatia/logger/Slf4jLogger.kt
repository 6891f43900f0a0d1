/*
 * Adapts an SLF4J logger to the Logger interface. create runs the requested name through one
 * shared LoggerNameSource before calling LoggerFactory. Each level method forwards the message and
 * cause to the matching SLF4J method.
 */
package jp.ne.gardatia.logger

import org.slf4j.LoggerFactory

class Slf4jLogger(val actual: org.slf4j.Logger): Logger {

    companion object {
        /**
         * One name source shared by every instance created through create.
         */
        private val NAME_SRC = LoggerNameSource()

        fun create(name: String): Slf4jLogger
            = Slf4jLogger(LoggerFactory.getLogger(NAME_SRC.get(name)))
    }

    override fun error(msg: String, cause: Throwable?) {
        actual.error(msg, cause);
    }

    override fun warn(msg: String, cause: Throwable?) {
        actual.warn(msg, cause);
    }

    override fun info(msg: String, cause: Throwable?) {
        actual.info(msg, cause);
    }

    override fun debug(msg: String, cause: Throwable?) {
        actual.debug(msg, cause);
    }

    override fun trace(msg: String, cause: Throwable?) {
        actual.trace(msg, cause);
    }
}
