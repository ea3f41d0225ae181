/*
 * Checks a format-string language for Int, Long, unsigned types and BigInteger. The strings
 * combine a plus flag, zero padding, width and radix letters. The test also drives the low-level
 * formatter with a custom digit-splitting function.
 */
package sybelix.kotlin.utils

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.math.BigInteger
import java.text.ParseException

class IntegerFormatTest {

    @Test
    fun formatsEveryIntegerType() {
        assertEquals("+00000FF", 255["+08X"])
        assertEquals("-1234567890123", (-1234567890123L)[""])
        assertEquals("fffffffe", (UInt.MAX_VALUE - 1u)["x"])
        assertEquals("+1011", 11uL["+B"])
        assertEquals("-98765432109876543210", BigInteger("-98765432109876543210")["3"])
        // The lambda returns quotient and remainder until the value reaches zero; 3054 in base 16
        // is bee, padded to four digits.
        val formatted = IntegerFormatter("04x").format(false, 3054) { radix, value ->
            if (value == 0) null else value / radix to value % radix
        }
        assertEquals("0bee", formatted)
    }

    @Test
    fun signPaddingAndRadix() {
        assertEquals("  -42", (-42)["5"])
        assertEquals("-0042", (-42)["05"])
        assertEquals("  +42", 42["+5"])
        // Zero gets no plus sign even with the + flag.
        assertEquals("    0", 0["+5"])
        assertEquals("1101", 13["b"])
        assertEquals("7b", 123["x"])
        assertEquals("7B", 123L["X"])
        assertEquals("-2147483648", Int.MIN_VALUE[""])
        assertEquals("-8000000000000000", Long.MIN_VALUE["x"])
    }

    @Test
    fun badFormatThrows() {
        // Both "-5" and "5d" are rejected as format strings.
        assertThrows<ParseException> { 1["-5"] }
        assertThrows<ParseException> { IntegerFormatter("5d") }
    }
}
