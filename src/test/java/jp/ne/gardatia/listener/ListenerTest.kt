/*
 * Checks that Listener calls its registered actions and that one action throwing does not stop the
 * later ones. A disposed token's action is no longer called. SuspendListener does the same for
 * suspending actions, with close() on the token.
 */
package jp.ne.gardatia.listener

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

class ListenerTest {

    @Test
    fun firesRegisteredActionsUntilTheirTokenIsDisposed() = runBlocking {
        val heard = mutableListOf<String>()
        val listener = Listener<String, Int>()
        val first = listener.register { s, n -> heard += "first $s$n" }
        val failing = listener.register { _, _ -> error("does not stop the others") }
        val last = listener.register { s, n -> heard += "last $s$n" }
        listener("a", 1)
        first.dispose()
        // A second dispose of the same token must not throw.
        first.dispose()
        listener("b", 2)
        assertEquals(listOf("first a1", "last a1", "last b2"), heard)

        val suspending = SuspendListener<String, Int>()
        val token = suspending.register { s, n -> yield(); heard += "suspend $s$n" }
        suspending("c", 3)
        token.close()
        suspending("d", 4)
        assertEquals("suspend c3", heard.last())

        // Disposing EMPTY must not throw.
        ListenerToken.EMPTY.dispose()
        failing.dispose()
        last.dispose()
    }
}
