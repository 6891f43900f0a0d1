/*
 * Abstract base for AsyncChannel implementations bound to a remote and a local socket address.
 * Construction logs both endpoints at debug level, and subclasses use the protected helpers to
 * check liveness and to raise the shell's timeout, terminated-lifecycle or communication
 * exceptions. The helpers return Nothing, so a call can stand in expression position, such as the
 * right side of an elvis.
 */
package jp.ne.gardatia.gatling.net

import java.net.InetSocketAddress

import jp.ne.gardatia.gatling.shell.GSCommunicationException
import jp.ne.gardatia.gatling.shell.GSLifeCycleTerminatedException
import jp.ne.gardatia.gatling.shell.GSTimeOutException
import jp.ne.gardatia.gatling.shell.channels.AsyncChannel

import org.slf4j.LoggerFactory

/**
 * IP通信先を待受ける [AsyncChannel] の実装クラスのルート。
 */
abstract class AsyncIPChannel(
        val remote: InetSocketAddress,
        val local: InetSocketAddress
): AsyncChannel {

    /**
     * 初期化処理。宛先・送信元のIPを開示する。
     */
    init {
        // Both endpoints go through the shared format strings, with the address as argument 1 and
        // the port as argument 2.
        LOG.debug(REMOTE_IP_LOG.format(remote.address, remote.port))
        LOG.debug( LOCAL_IP_LOG.format(local.address, local.port))
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(AsyncIPChannel::class.java)
        val REMOTE_IP_LOG = "Remote IP ... %1\$s : %2\$s"
        val LOCAL_IP_LOG = "Local  IP ... %1\$s : %2\$s"
    }

    override fun close() {
        super.close()
    }


    /**
     * Guard for subclasses to call before I/O: when isAlive is false it throws
     * GSLifeCycleTerminatedException through alreadyTerminated, and otherwise it returns normally.
     */
    protected fun shouldOpen() {
        if (! isAlive) { alreadyTerminated() }
    }


    /**
     * Wraps the cause in GSTimeOutException, so the original throwable is kept as the cause.
     */
    @Throws(Throwable::class)
    protected fun taskTimeOut(ex: Throwable): Nothing {
        throw GSTimeOutException(ex)
    }


    protected fun alreadyTerminated(): Nothing {
        throw GSLifeCycleTerminatedException()
    }

    protected fun brokenSocket(ex: Throwable): Nothing {
        throw GSCommunicationException(ex);
    }


}
