/*
 * Checks that toMaybe maps null to the single None and a value to Just. maybe(null) instead gives
 * a Just holding null: it is not empty, it is unequal to None, and its value reads as null rather
 * than throwing as None's does.
 */
package jp.ne.gardatia.maybe

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class MaybeTest {

    @Test
    fun nullBecomesNoneWhileJustMayHoldNull() {
        assertSame(Maybe.None, (null as String?).toMaybe())
        assertEquals(Maybe.Just("a"), "a".toMaybe())
        assertTrue(Maybe.None.isEmpty())
        assertThrows(NoSuchElementException::class.java) { Maybe.None.value }

        val justNull = maybe(null)
        assertFalse(justNull.isEmpty())
        assertNotEquals(Maybe.None, justNull)
        assertNull(justNull.value)
    }
}
