/*
 * Measures elapsed seconds: start records a millisecond timestamp, stop freezes the elapsed time,
 * and duration() returns the frozen value, the live time while running, or 0.0; all reads and
 * writes of this state go through one lock.
 */
package jp.ne.gardatia.stopwatch

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 経過時間を秒単位で計測するストップウォッチ
 */
class StopWatch {

    @Volatile
    private var isStart = false

    @Volatile
    private var startMillis: Long = 0

    private val lock = ReentrantLock()

    @Volatile
    private var duration: Double = Double.NaN

    fun start() {
        lock.withLock {
            startMillis = millis()
            // NaN means no frozen result yet; callers turn it into 0.0 or the live elapsed time.
            duration = Double.NaN
            isStart = true
        }
    }

    fun reset() {
        lock.withLock {
            startMillis = millis()
            duration = Double.NaN
            isStart = false
        }
    }

    /**
     * A second stop returns the first frozen value, and stop without a prior start yields 0.0.
     */
    fun stop(): Double = lock.withLock {
        return@withLock delta().let {
            if (isStart) {
                duration = it
                isStart = false
                it
            } else {
                duration
            }
        }
    }.let {
        if (it.isNaN()) {
            0.0
        } else {
            it
        }
    }

    fun duration(): Double = lock.withLock {
        // The three values are read together under the lock so the mapping below works on one
        // consistent snapshot.
        return@withLock Triple(isStart, duration, delta())
    }.let { (isStart, duration, delta) ->
        return@let if (duration.isNaN()) {
            if (isStart) {
                delta
            } else {
                0.0
            }
        } else {
            duration
        }
    }

    /**
     * Whole milliseconds divided by 1000, so 1500 ms elapsed gives 1.5.
     */
    private fun delta(): Double = (millis() - startMillis).toDouble() / 1000.0

    private fun millis(): Long = System.currentTimeMillis()

    companion object {

        @JvmStatic
        fun create(): StopWatch = StopWatch()

    }

}
