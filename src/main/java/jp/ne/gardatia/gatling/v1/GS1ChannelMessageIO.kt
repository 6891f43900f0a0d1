/*
 * Sends one request over an async channel and waits for a response of the required type, retrying
 * with a new frame number on each attempt. The blocking request call takes iolock and runs a
 * coroutine. It first clears the channel within a half-second cap. Then, for each trial, it draws
 * a frame number, adds it to a set kept for the whole call and runs requestSuspending under the
 * clamped timeout. requestSuspending creates a receive task, then a send task, and awaits both.
 * The receive loop accepts a reply to any frame number used so far in the call.
 */
package jp.ne.gardatia.gatling.v1

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import jp.ne.gardatia.common.nameOf
import jp.ne.gardatia.common.typeNameOf
import jp.ne.gardatia.coroutineutil.assign
import jp.ne.gardatia.gatling.shell.GSException
import jp.ne.gardatia.gatling.shell.GSLifeCycleTerminatedException
import jp.ne.gardatia.gatling.shell.GSLimitationException
import jp.ne.gardatia.gatling.shell.GSTimeOutException
import jp.ne.gardatia.gatling.shell.channels.AsyncChannel
import jp.ne.gardatia.gatling.shell.channels.AsyncSendableDatagram
import jp.ne.gardatia.gatling.shell.messages.GCRequiredResponseSelection
import jp.ne.gardatia.gatling.shell.messages.GCRequiredResponseType
import jp.ne.gardatia.gatling.shell.messages.GCRequiredResponseTypeAck
import jp.ne.gardatia.gatling.shell.messages.GSBrokenResponse
import jp.ne.gardatia.gatling.shell.messages.GSFrameNo
import jp.ne.gardatia.gatling.shell.messages.GSFrameNoSource
import jp.ne.gardatia.gatling.shell.messages.GSMessageIO
import jp.ne.gardatia.gatling.shell.messages.GSRequest
import jp.ne.gardatia.gatling.shell.messages.GSResponse
import jp.ne.gardatia.gatling.shell.messages.GSResponseAck
import jp.ne.gardatia.gatling.shell.messages.GSResponseNack
import jp.ne.gardatia.logger.Loggers
import jp.ne.gardatia.worker.Worker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield

class GS1ChannelMessageIO(
    val frameNoSource: GSFrameNoSource,
    val channel: AsyncChannel,
    val sender: Worker,
    val receiver: Worker
) : GSMessageIO {
    companion object {
        /**
         * While true, any request that requires an Ack never reads the channel for it. The receive
         * task waits 100 ms and builds an Ack for the current frame number. Only this class can
         * change the flag.
         */
        var DISABLE_WAIT_ACK = true
            private set
        val LOG = Loggers.Logger(GS1ChannelMessageIO::class)

    }

    /**
     * Holds one request call at a time per instance, so the clearing, sending and receiving of
     * concurrent callers do not interleave on the channel.
     */
    private val iolock = ReentrantLock()
    /**
     * Numbers each send or receive task so its Start, Cancel, Abort and Stop trace lines can be
     * paired.
     */
    internal val logseq = AtomicLong(0L)

    init {
        LOG.error(
            " GS1ChannelMessageIO Init...\n" + """
======== GS1ChannelMessageIO Config ========
  ${nameOf(::channel)}  = ${typeNameOf(channel)}
  ${nameOf(::sender)}   = ${typeNameOf(sender)}
  ${nameOf(::receiver)} = ${typeNameOf(receiver)}
============================================
""".trim()
        )
    }

    /**
     * Clamps the timeout to between 1.0 and 5.0 seconds, for example 0.2 to 1.0, 8 to 5.0 and 3
     * unchanged. It warns only when the value moved by at least 1e-5.
     */
    private fun limitTimeoutDuration(duration: Double): Double {
        val limited = min(max(1.0, duration), 5.0)
        if (abs(duration - limited) >= 1E-5) {
            LOG.warn("Timeout limiter activated: ${duration} -> $limited [s]")
        }
        return limited
    }

    // Wraps the block's result so that a finished block can be told apart from a timeout
    private data class UnstableResult<T>(val result: T)

    /**
     * withTimeoutOrNull returns null on timeout. Wrapping the result means a block that
     * legitimately returns null still counts as finished. A duration of 0.5 gives 500 ms. A
     * timeout surfaces as CancellationException, which request treats as a retry.
     */
    internal suspend fun <T> cancelOnTimeout(duration: Double, block: suspend CoroutineScope.() -> T): T {
        LOG.info("Timeout Duration: $duration [s]")
        val ms = (1E3 * duration).toLong()

        return withTimeoutOrNull(ms) { UnstableResult(block()) }?.result
            ?: throw CancellationException("Cancelled by Timeout ($duration [s])")
    }

    /**
     * Runs the send through the sender worker. Every exception is logged and rethrown unchanged,
     * so the caller's await sees the original failure.
     */
    private fun CoroutineScope.assignSend(datagram: AsyncSendableDatagram): Deferred<Unit> =
        assign {
            val l = logseq.getAndIncrement()
            LOG.trace("[Start] ($l) sendSuspending")
            try {
                sender.commit(false) { channel.sendSuspending(datagram) }
            } catch (e: CancellationException) {
                LOG.trace("[Cancel] ($l) sendSuspending")
                throw e
            } catch (e: Throwable) {
                LOG.trace("[Abort] ($l) sendSuspending ($e)")
                throw e
            } finally {
                LOG.trace("[Stop] ($l) sendSuspending")
            }
        }

    private fun CoroutineScope.assignReceive(
        responseType: GCRequiredResponseType,
        frameNo: GSFrameNo,
        frameset: Set<GSFrameNo>
    ): Deferred<GSResponse> {

        // Keeps reading until a response matches responseType. Broken responses, responses to
        // frames not in frameset and Nacks are logged and skipped, so only the caller's timeout
        // ends the loop.
        suspend fun receiveSuspending(): GSResponse {
            // Yielding before the first read lets other coroutines in the scope run, including the
            // send task.
            yield()
            var datagram = receiver.commit { channel.receiveSuspending() }
            while (true) {
                // Parses the raw datagram bytes. Any malformed one comes back as GSBrokenResponse
                // instead of throwing.
                val response = GSResponse.create(datagram.asArray())

                if (response is GSBrokenResponse) {
                    LOG.error("欠損: $response")
                } else {
                    // frameset grows across trials. A late reply to an earlier trial of the same
                    // call is still accepted.
                    if (response.gsFrameNo !in frameset) {
                        LOG.info("無視: $response")
                    } else if (response is GSResponseNack) {
                        LOG.error("検出: $response")
                    } else {
                        LOG.info("検出: $response")

                        // A non-null cast means the response has the required type. Anything else
                        // is skipped, and the loop reads again.
                        val required = responseType.castOrNull(response)
                        if (required != null) {
                            LOG.info("受入: $response")
                            return response
                        }
                    }
                }

                // yield also checks for cancellation, so a timeout can stop the loop between reads
                // even when unwanted datagrams keep arriving.
                yield()
                datagram = receiver.commit { channel.receiveSuspending() }
            }
        }

        return assign {
            if (DISABLE_WAIT_ACK && responseType == GCRequiredResponseTypeAck) {
                LOG.warn("ACK の確認が無効になっています")
                delay(100)
                // Builds a synthetic Ack carrying the current frame number, so the caller gets a
                // response of the required type without reading the channel.
                GSResponseAck(frameNo.toInt())  // return の目的で生成
            } else {
                val l = logseq.getAndIncrement()
                LOG.trace("[Start] ($l) receiveSuspending")
                try {
                    receiveSuspending()
                } catch (e: CancellationException) {
                    LOG.trace("[Cancel] ($l) receiveSuspending")
                    throw e
                } catch (e: Throwable) {
                    LOG.trace("[Abort] ($l) receiveSuspending ($e)", e)
                    throw e
                } finally {
                    LOG.trace("[Stop] ($l) receiveSuspending")
                }
            }
        }
    }

    /**
     * Empties the channel through the receiver worker before a request. A cancellation during
     * clearing is logged and swallowed, so the request goes on to its trials.
     */
    internal suspend fun prepareRequestSuspending() {
        // clear the channel before the request
        try {
            receiver.commit { channel.clearSuspending() }
        } catch (_: CancellationException) {
            LOG.error("[Clear] Cancelled")
        }
    }

    internal suspend fun requestSuspending(
        scope: CoroutineScope,
        command: GSRequest,
        responseType: GCRequiredResponseType,
        frameNo: GSFrameNo,
        frameNoSet: Set<GSFrameNo>
    ): GSResponse {
        // Encodes the request with this trial's frame number.
        val datagram = command.toByteArray(frameNo)
        LOG.info("REQUEST: ${command.tag}")
        LOG.info("  TYPE = $responseType")
        LOG.info("  FRM  = $frameNo")
        LOG.info("  BODY = $command")
        LOG.info("  ALL  = ${GSRequest.toStringDatagram(datagram)}")

        // to WAIT
        val rx: Deferred<GSResponse> = scope.assignReceive(responseType, frameNo, frameNoSet)

        // to SEND
        val tx: Deferred<Unit> = scope.assignSend(AsyncSendableDatagram(datagram, false))

        yield()

        // A send failure is thrown here, before the response is awaited, and ends this trial.
        tx.await()

        return rx.await()
    }

    @Throws(InterruptedException::class)
    override fun request(
        command: GSRequest,
        responseTypeSelector: (GCRequiredResponseSelection) -> GCRequiredResponseType,
        timeout: Double,
        maxtrial: Int
    ): GSResponse {
        // With maxtrial 0 the loop never runs, so the call clears the channel and then throws
        // GSTimeOutException.
        require(maxtrial in 0..255)

        val timeout = limitTimeoutDuration(timeout)
        val responseType = GCRequiredResponseType.selectBy(responseTypeSelector)

        // runBlocking blocks the calling thread while the lock is held, until a response comes
        // back or an exception escapes.
        return iolock.withLock {
            runBlocking {
                // Holds every frame number issued in this call. It is shared by all trials.
                val frameNoSet = HashSet<GSFrameNo>()

                try {
                    LOG.warn("[Start/Ready] ${command.tag}")
                    // Clearing is capped at 0.5 s, and a timeout here does not stop the request.
                    cancelOnTimeout(0.5) { prepareRequestSuspending() }
                }
                catch (_: CancellationException) {
                    LOG.warn("(Ignored) [Abort/Ready] ${command.tag}")
                }

                // For example, with maxtrial 3 the third trial uses frames f1, f2 and f3 and
                // accepts a matching reply to any of them.
                for (trial in 1..maxtrial) {
                    val frameNo = frameNoSource.next()
                    frameNoSet += frameNo
                    val reason = "Trial $trial in $maxtrial: ${command.tag}"
                    LOG.info("[Start/Request] $reason")
                    try {
                        // A successful response leaves runBlocking and the lock at once, skipping
                        // the remaining trials.
                        return@runBlocking cancelOnTimeout(timeout) {
                            requestSuspending(this, command, responseType, frameNo, frameNoSet)
                        }
                    } catch (e: GSLifeCycleTerminatedException) {
                        LOG.error("[Abort/Terminated] $reason", e)
                        throw e
                    } catch (e: GSLimitationException) {
                        LOG.error("[Abort/Limitation] $reason", e)
                        throw e
                    } catch (e: GSException) {
                        LOG.info("[Retry/Expected] $reason", e)
                    } catch (e: CancellationException) {
                        LOG.info("[Retry/Timeout] $reason", e)
                    } catch (e: Throwable) {
                        LOG.error("[Abort/Unexpected] $reason", e)
                        throw GSLimitationException(e)
                    }
                }

                // Reached only after every trial has failed with a retryable error or a timeout.
                LOG.error("[Abort/Timeout] ${command.tag}")
                throw GSTimeOutException()
            }
        }
    }
}
