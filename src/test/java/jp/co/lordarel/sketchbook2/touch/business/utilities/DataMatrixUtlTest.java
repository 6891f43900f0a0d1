/*
 * Checks the smallest DataMatrix size DataMatrixUtl gives a text, and whether a chosen size holds
 * a text. Digit-only strings fit more characters per size than text containing anything else.
 * repeat fills n NUL characters and replaces each with c.
 */
package jp.co.lordarel.sketchbook2.touch.business.utilities;

import org.junit.Test;

import static org.junit.Assert.*;

/** The DataMatrix sizes the editor gives a text, and whether a chosen size holds it. */
public class DataMatrixUtlTest {

    static String repeat(char c, int n) {
        return new String(new char[n]).replace('\0', c);
    }

    @Test
    public void digitsOnlyPackDenserThanOtherText() {
        int[][] digits = {{0, 10}, {6, 10}, {7, 12}, {16, 14}, {17, 16}, {72, 24}, {88, 26}, {89, 32}, {128, 32}, {129, 40}};
        for (int[] d : digits) {
            assertEquals("digits " + d[0], d[1], DataMatrixUtl.getMinimumRequiredDimension(repeat('7', d[0])));
        }
        int[][] others = {{1, 10}, {3, 10}, {4, 12}, {10, 14}, {11, 16}, {52, 24}, {53, 26}, {91, 32}, {92, 40}};
        for (int[] o : others) {
            // Each text is n-1 letters plus '-', so it is never digits-only. For example, {4, 12}
            // means AAA- needs size 12, while three characters still fit in 10.
            assertEquals("text " + o[0], o[1], DataMatrixUtl.getMinimumRequiredDimension(repeat('A', o[0] - 1) + "-"));
        }
        // A null text takes the smallest size, 10.
        assertEquals(10, DataMatrixUtl.getMinimumRequiredDimension(null));
    }

    @Test
    public void aSizeHoldsTextUpToItsCapacity() {
        assertTrue(DataMatrixUtl.isAvailable(12, "1234567890"));
        assertFalse(DataMatrixUtl.isAvailable(12, "12345678901"));
        assertTrue(DataMatrixUtl.isAvailable(12, "AB-DEF"));
        assertFalse(DataMatrixUtl.isAvailable(12, "AB-DEFG"));
        assertTrue(DataMatrixUtl.isAvailable(10, null));
        // 92 non-digit characters exceed even size 40.
        assertFalse(DataMatrixUtl.isAvailable(40, repeat('A', 91) + "-"));
    }
}
