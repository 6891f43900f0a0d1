/*
 * Sends a request datagram over an AsyncChannel and waits for a matching response, retrying with a
 * fresh frame number until a trial succeeds, an aborting error occurs or the trials run out.
 * request holds a lock for the whole call and blocks the calling thread with runBlocking. It first
 * clears pending input for up to 0.5 s, then runs each trial through requestSuspending under a
 * clamped timeout. requestSuspending starts a receive coroutine and a send coroutine, each run
 * through its Worker's commit. The receive side parses datagrams and returns the first non-NACK
 * response whose frame number was used in this call and whose type matches.
 */
package jp.ne.gardatia.gatling.shell.channels

import java.util.HashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import jp.ne.gardatia.coroutineutil.assign
import jp.ne.gardatia.gatling.shell.GSException
import jp.ne.gardatia.gatling.shell.GSLifeCycleTerminatedException
import jp.ne.gardatia.gatling.shell.GSLimitationException
import jp.ne.gardatia.gatling.shell.GSTimeOutException
import jp.ne.gardatia.gatling.shell.messages.GCRequiredResponseSelection
import jp.ne.gardatia.gatling.shell.messages.GCRequiredResponseType
import jp.ne.gardatia.gatling.shell.messages.GCRequiredResponseTypeAck
import jp.ne.gardatia.gatling.shell.messages.GSBrokenResponse
import jp.ne.gardatia.gatling.shell.messages.GSFrameNo
import jp.ne.gardatia.gatling.shell.messages.GSFrameNoSource
import jp.ne.gardatia.gatling.shell.messages.GSReadResponse
import jp.ne.gardatia.gatling.shell.messages.GSRequest
import jp.ne.gardatia.gatling.shell.messages.GSResponse
import jp.ne.gardatia.gatling.shell.messages.GSResponseAck
import jp.ne.gardatia.gatling.shell.messages.GSResponseNack
import jp.ne.gardatia.worker.Worker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield

import org.slf4j.LoggerFactory

/**
 * Every send goes through the sender Worker and every receive or clear through the receiver
 * Worker, while frameNoSource supplies one new frame number per trial.
 */
class CommunicatableWithChannel(
	val frameNoSource: GSFrameNoSource,
	val channel: AsyncChannel,
	val sender: Worker,
	val receiver: Worker) {

	/**
	 * Numbers each send and receive attempt so that the Start, Cancel, Abort and Stop trace lines
	 * of one attempt can be matched; getAndIncrement keeps the numbers distinct across coroutines.
	 */
	private val logseq: AtomicLong = AtomicLong(0)

	/**
	 * Held for the whole of each request call, including the clear and all trials, so two callers
	 * cannot interleave their frames on the channel.
	 */
	private val iolock: ReentrantLock = ReentrantLock()

	private fun limitTimeoutDuration(duration: Double): Double {
		// Clamps to 1 to 5 seconds, e.g. 0.2 -> 1.0, 10 -> 5.0, 3 -> 3; the warning fires only
		// when the value actually changed.
		val safe = min(max(1.0, duration), 5.0)
		if (abs(duration - safe) >= 1e-5) {
			LOG.warn("Timeout limiter activated: ${duration} -> ${safe} [s]")
		}
		return safe
	}

	/**
	 * When the time runs out, withTimeout throws TimeoutCancellationException, a
	 * CancellationException subtype; that is why callers treat CancellationException as a timeout.
	 */
	private suspend fun <T> cancelOnTimeout(duration: Double, block: suspend CoroutineScope.() -> T): T {
		LOG.info("Timeout Duration: ${duration} [s]")
		// Seconds to milliseconds, e.g. 2.5 -> 2500.
		return withTimeout((1e3 * duration).toLong(), block)
	}

	/**
	 * Returns the send as a Deferred; failures are only logged here and rethrown to whoever awaits
	 * it.
	 */
	private fun CoroutineScope.assignSend(datagram: AsyncSendableDatagram): Deferred<Unit> =
			assign {
				val seq = logseq.getAndIncrement()
				LOG.trace("[Start] (${seq}) sendSuspending")
				try {
					sender.commit(false) { channel.sendSuspending(datagram) }
				} catch (e: CancellationException) {
					LOG.trace("[Cancel] (${seq}) sendSuspending")
					throw e
				} catch (e: Throwable) {
					LOG.trace("[Abort] (${seq}) sendSuspending ($e)")
					throw e
				} finally {
					LOG.trace("[Stop] (${seq}) sendSuspending")
				}
			}

	private fun CoroutineScope.assignReceive(
			responseType: GCRequiredResponseType,
			frameNo: GSFrameNo,
			frameset: Set<GSFrameNo>): Deferred<GSResponse> =
			assign {
				// DISABLE_WAIT_ACK starts true and is only settable inside this class, so ACK
				// requests skip the channel read: they wait 100 ms and return an ACK built from
				// the request's own frame number.
				if (!DISABLE_WAIT_ACK || responseType != GCRequiredResponseTypeAck) {
					val seq = logseq.getAndIncrement()
					LOG.trace("[Start] (${seq}) receiveSuspending")
					try {
						// Each yield gives other coroutines in the scope a turn before the next
						// blocking read.
						yield()
						var datagram = receiver.commit { channel.receiveSuspending() }
						while (true) {
							val response = GSResponse.create(datagram.asArray())
							when (response) {
								is GSBrokenResponse -> {
									// A broken datagram is only logged; the loop goes on to the
									// next one.
									LOG.error("欠損: $response")
								}
								else -> {
									// frameset holds every frame number used so far in this
									// request call, so a late reply to an earlier trial still
									// counts. For example, after trials with frames 7 and 8, a
									// reply carrying 7 that arrives during trial 2 is accepted.
									if (response.gsFrameNo !in frameset) {
										LOG.info("無視: ${response}")
									} else when (response) {
										is GSResponseNack -> {
											// A NACK is logged but not returned, so reading goes
											// on and the trial ends by timeout, which leads to a
											// retry.
											LOG.error("検出: $response")
										}
										else -> {
											LOG.info("検出: $response")
											// A response not matching the required type is
											// skipped, and reading continues until a match or the
											// timeout.
											val accepted = responseType.castOrNull(response)
											if (accepted != null) {
												LOG.info("受入: $response")
												return@assign response
											}
										}
									}
								}
							}
							yield()
							datagram = receiver.commit { channel.receiveSuspending() }
						}
					} catch (e: CancellationException) {
						LOG.trace("[Cancel] ($seq) receiveSuspending")
						throw e
					} catch (e: Throwable) {
						LOG.trace("[Abort] ($seq) receiveSuspending ($e)", e)
						throw e
					} finally {
						LOG.trace("[Stop] ($seq) receiveSuspending")
					}
				} else {
					LOG.warn("ACK の確認が無効になっています")
					delay(100)
					// The ACK built here carries the request's own frame number, converted with
					// toInt.
					GSResponseAck(frameNo.toInt())
				}
			}

	/**
	 * Drops datagrams already waiting on the channel so a stale reply is not taken as the answer;
	 * a cancellation is logged and swallowed here.
	 */
	private suspend fun prepareRequestSuspending() {
		try {
			receiver.commit {
				channel.clearSuspending()
			}
		} catch (cancel: CancellationException) {
			LOG.error("[Clear] Cancelled")
		}
	}

	private suspend fun CoroutineScope.requestSuspending(
			command: GSRequest,
			responseType: GCRequiredResponseType,
			frameNo: GSFrameNo,
			frameNoSet: Set<GSFrameNo>): GSResponse {
		// The encoded datagram carries this trial's frame number.
		val bytes = command.toByteArray(frameNo)
		LOG.info("REQUEST: ${command.tag}")
		LOG.info("  TYPE = ${responseType}")
		LOG.info("  FRM  = ${frameNo}")
		LOG.info("  BODY = ${command}")
		LOG.info("  ALL  = ${GSRequest.toStringDatagram(bytes)}")

		// Receive is assigned before send so that a reply arriving right after the send has a
		// reader waiting.
		val deferredReceive = assignReceive(responseType, frameNo, frameNoSet)
		val deferredSend = assignSend(AsyncSendableDatagram(bytes, false))
		yield()

		// Send is awaited first so a send failure surfaces before any wait for the reply.
		deferredSend.await()
		// The receive result is the trial's result; a failure in either Deferred reaches the catch
		// clauses in request.
		return deferredReceive.await()
	}

	/**
	 * GSLifeCycleTerminatedException and GSLimitationException end the call at once, while any
	 * other GSException or a timeout moves on to the next trial. For example, with maxtrial 3 and
	 * no reply, the call takes about 3 × timeoutSafe plus up to 0.5 s of clearing before
	 * GSTimeOutException.
	 */
	fun request(
			command: GSRequest,
			responseTypeSelector: GCRequiredResponseSelection.() -> GCRequiredResponseType,
			timeout: Double,
			maxtrial: Int): GSResponse {
		// maxtrial 0 runs the clear only and then throws GSTimeOutException.
		require(maxtrial in 0..255)
		// タイムアウト時間を可能な範囲に制限する
		val timeoutSafe = limitTimeoutDuration(timeout)
		// The selector runs against GCRequiredResponseSelection, which is how requestAck and
		// requestRead pass { ACK } or { READ(n) }.
		val type = GCRequiredResponseType.selectBy(responseTypeSelector)

		/**
		 * 更新の競合の回避
		 */
		return iolock.withLock {
			// runBlocking makes request a plain blocking call even though its inner work uses
			// coroutines.
			runBlocking<GSResponse> {
				// 試行ごとに新しいフレーム番号を採り、使用済みの番号を記録する
				val frameNoSet = HashSet<GSFrameNo>()

				try {
					LOG.warn("[Start/Ready] ${command.tag}")
					// フレーム番号の取得前に読み出しの機能によって
					// 先行受信分を排除しておく。
					cancelOnTimeout(0.5) {
						prepareRequestSuspending()
					}
				} catch (c: CancellationException) {
					// クリアのタイムアウトは無視できる
					LOG.warn("(Ignored) [Abort/Ready] ${command.tag}")
				}
				for (i in 1..maxtrial) {
					// A new frame number per trial tells retries apart, and adding it to
					// frameNoSet keeps earlier numbers acceptable.
					val frameNo = frameNoSource.next()
					frameNoSet.add(frameNo)
					val instance = "Trial $i in $maxtrial: ${command.tag}"
					LOG.info("[Start/Request] ${instance}")
					try {
						// The first accepted response leaves the loop and the lock.
						return@runBlocking cancelOnTimeout(timeoutSafe) {
							requestSuspending(command, type, frameNo, frameNoSet)
						}
					} catch (ce: GSLifeCycleTerminatedException) {
						LOG.error("[Abort/Terminated] ${instance}", ce)
						throw ce
					} catch (le: GSLimitationException) {
						LOG.error("[Abort/Limitation] ${instance}", le)
						throw le
					} catch (e: GSException) {
						LOG.info("[Retry/Expected] ${instance}", e)
					} catch (ce: CancellationException) {
						// 応答が来ない
						LOG.info("[Retry/Timeout] ${instance}", ce)
					} catch (th: Throwable) {
						LOG.error("[Abort/Unexpected] ${instance}", th)
						// Any other error ends all trials, wrapped as a limitation.
						throw GSLimitationException(th)
					}
				}

				LOG.error("[Abort/Timeout] ${command.tag}")
				throw GSTimeOutException()
			}
		}
	}

	/**
	 * The response is cast to GSReadResponse outside the trial loop, so a response of another
	 * class throws ClassCastException to the caller.
	 */
	fun requestRead(
			command: GSRequest,
			dataByteSize: Int,
			timeout: Double,
			maxtrial: Int) = request(command, { READ(dataByteSize) }, timeout, maxtrial) as GSReadResponse

	/**
	 * The result is cast to GSResponseAck; when ACK waiting is disabled, it is the locally built
	 * ACK rather than one read from the channel.
	 */
	fun requestAck(
			command: GSRequest,
			timeout: Double,
			maxtrial: Int) = request(command, { ACK }, timeout, maxtrial) as GSResponseAck

	companion object {
		val LOG = LoggerFactory.getLogger(CommunicatableWithChannel::class.java)
		/**
		 * Lives in the companion object, so a single value is shared by every instance.
		 */
		var DISABLE_WAIT_ACK = true
			private set
	}
}
