/*
 * Checks the walker made by createStateWalker. A walk succeeds only when the current state matches
 * the one named as lower, and termination succeeds once and then blocks every further walk.
 * Concurrent walks from the same state let one thread through at a time.
 */
package jp.ne.gardatia.common

import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class StateWalkerTest {
    private enum class S { A, B, C }

    @Test
    fun walksFromTheNamedStateOnlyAndNotAfterTermination() {
        val walker = createStateWalker(S.A)
        // A walker created at A is not in its start phase, so tryStart fails.
        assertFalse(walker.current.isStart)
        assertFalse(walker.tryStart(S.B))
        // B is refused as lower while the walker is at A, and the state stays A.
        assertFalse(walker.tryWalk(lower = S.B, future = S.C))
        assertEquals(S.A, walker.current.value)
        assertTrue(walker.tryWalk(lower = S.A, future = S.B))
        assertTrue(walker.tryWalk(future = S.C))
        assertEquals(S.C, walker.current.value)

        assertTrue(walker.tryTerminate())
        // After the first termination, a second one, any walk and reading the value all fail,
        // since no state is held.
        assertFalse(walker.tryTerminate())
        assertFalse(walker.tryWalk(future = S.A))
        assertTrue(walker.current.isTerm)
        assertThrows(NoSuchElementException::class.java) { walker.current.value }
    }

    @Test
    fun aWalkFromAStateAdmitsOneThreadAtATime() {
        val walker = createStateWalker(S.A)
        val inside = AtomicInteger()
        val overlaps = AtomicInteger()
        (1..4).map {
            thread {
                repeat(20_000) {
                    // tryWalk from A to B acts as a compare-and-set: one thread finds A and moves
                    // it to B, and the others fail until that thread walks back to A.
                    if (walker.tryWalk(lower = S.A, future = S.B)) {
                        if (inside.incrementAndGet() > 1) overlaps.incrementAndGet()
                        inside.decrementAndGet()
                        walker.tryWalk(lower = S.B, future = S.A)
                    }
                }
            }
        }.forEach { it.join() }
        // An inside count above 1 would mean two threads held B together.
        assertEquals(0, overlaps.get())
    }
}
