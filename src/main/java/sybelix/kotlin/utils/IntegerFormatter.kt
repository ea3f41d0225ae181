/*
 * Parses a format spec such as "+08X" into sign, width, zero-padding and radix settings. It then
 * formats an integer whose digits the caller supplies one at a time. format calls a getDigit
 * callback until it returns null, strips leading zeros, then adds the sign and padding.
 */
package sybelix.kotlin.utils

import java.text.ParseException

public class IntegerFormatter(format: String) {

    public val sign: Boolean
    public val pad: Int
    public val padZero: Boolean
    public val radix: Int
    public val capital: Boolean

    init {

        // The spec is an optional plus, an optional width and an optional radix letter, with
        // spaces allowed between them; an empty spec matches and keeps the defaults.
        val re = Regex("^\\s*(\\+?)\\s*(\\d*)\\s*([xXbB]?)\\s*$")
        val result = re.matchEntire(format) ?: throw ParseException(format, -1)

        val groupSign = result.groups[1]?.value
        this.sign = !groupSign.isNullOrEmpty()

        val groupPad = result.groups[2]?.value
        if (groupPad != null && groupPad.isNotEmpty()) {
            this.pad = Integer.parseInt(groupPad)
            // "08" gives width 8 padded with zeros; "0" gives width 0.
            this.padZero = groupPad[0] == '0'
        } else {
            this.pad = 0
            this.padZero = false
        }

        val groupRadix = result.groups[3]?.value
        if (groupRadix != null && groupRadix.isNotEmpty()) {
            // A - 65, a - 97
            when (groupRadix.first()) {
                'x' -> {
                    this.radix = 16; this.capital = false
                }
                'X' -> {
                    this.radix = 16; this.capital = true
                }
                'b' -> {
                    this.radix = 2; this.capital = false
                }
                'B' -> {
                    this.radix = 2; this.capital = true
                }
                else -> {
                    this.radix = 10; this.capital = false
                }
            }
        } else {
            this.radix = 10
            this.capital = false
        }
    }

    public inline fun <T : Any> format (negative: Boolean, initValue: T, getDigit: (Int, T) -> Pair<T, Int>?) : String {

        val digits = mutableListOf<Int>()

        var value = initValue

        while (true) {
            // getDigit takes the radix and the current value and returns the next value with the
            // least significant digit, so each digit is inserted at the front.
            val (v,d) = getDigit(this.radix, value) ?: break

            require(d < this.radix && d >= 0)

            value = v
            digits.add(0,d)
        }

        while (!digits.isEmpty() && digits[0] == 0) {
            digits.removeAt(0)
        }

        val result = StringBuilder()

        val isZero = digits.isEmpty()
        // A zero result takes no sign, even when negative.
        val prefix = if (isZero) "" else if (negative) "-" else if (this.sign) "+" else ""
        val length = prefix.length + if (isZero) 1 else digits.size

        // For -42 with width 5, length is 3, giving "-0042" with zeros or "  -42" with spaces.
        if (this.padZero) result.append(prefix)

        if (length < this.pad) repeat(this.pad - length) { result.append(if (this.padZero) '0' else ' ') }

        if (!this.padZero) result.append(prefix)

        if (!isZero) {
            // Digit 11 with capital gives 11 + 65 - 10 = 66, which is 'B'.
            digits.forEach { result.append((it + if (it in 0..9) '0'.code else if (this.capital) 'A'.code - 10 else 'a'.code - 10).toChar()) }
        } else {
            result.append('0');
        }

        return result.toString()
    }
}
