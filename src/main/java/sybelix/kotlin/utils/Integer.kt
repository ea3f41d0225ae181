/*
 * Adds an index-driven repeat helper to Int and an indexing operator that turns Int, Long, UInt,
 * ULong and BigInteger values into text under a format string parsed by IntegerFormatter. Each get
 * overload follows the same path: parse the format, take the magnitude, split it into digits in
 * f.radix by repeated division, pick a sign prefix, pad to f.pad, then map the digits to
 * characters. The repeat helper runs the padding loop. Calls share no state, and each one builds
 * its own formatter and buffer.
 */
package sybelix.kotlin.utils

import java.math.BigInteger
import kotlin.math.abs

/**
 * Repeat given lambda [body] number of times.
 */
public inline fun Int.repeat(body: (index: Int)->Unit) {
    // Calls body with indices 0 through this-1 in order, so a zero or negative receiver runs
    // nothing.
    for(i in 0 until this)
        body(i)
}

/**
 * ToString Formatter for given [format] (see [IntegerFormatter]).
 */
public inline operator fun Int.get(format: String): String {
    // The format is parsed again on every call, and the radix, sign, pad, padZero and capital
    // properties then control each step below.
    val f = IntegerFormatter(format)
    val neg = (this < 0)
    // Widening to Long before abs keeps Int.MIN_VALUE correct: its magnitude 2147483648 fits in a
    // Long but not in an Int.
    var value = abs(this.toLong())
    val digits = mutableListOf<Int>()
    // Digits are taken from least to most significant and inserted at the front, so 255 in radix
    // 16 yields remainders 15 then 15 and the list [15, 15].
    while (value > 0) {
        val r = (value % f.radix).toInt()
        // The remainder of a nonnegative value by the radix falls in this range; otherwise require
        // throws IllegalArgumentException.
        require(r in 0 until f.radix)
        value /= f.radix
        digits.add(0, r)
    }
    while (digits.isNotEmpty() && digits[0] == 0) digits.removeAt(0)
    val res = StringBuilder()
    val isZero = digits.isEmpty()
    // Zero never gets a sign, so a sign flag still prints "0" rather than "+0".
    val prefix = when {
        isZero -> ""
        neg -> "-"
        f.sign -> "+"
        else -> ""
    }
    // Printed width is the sign plus the digits, with zero counting as one digit. For example, -42
    // padded to 5 gives length = 3 and two fill characters.
    val length = prefix.length + if (isZero) 1 else digits.size
    // Zero fill goes after the sign and space fill goes before it, so -42 padded to 5 gives
    // "-0042" or "  -42".
    if (f.padZero) res.append(prefix)
    if (length < f.pad) (f.pad - length).repeat { res.append(if (f.padZero) '0' else ' ') }
    if (!f.padZero) res.append(prefix)
    // Digits 0 to 9 become '0' to '9', and larger digits become letters counted from 'a' or 'A'
    // depending on capital, so 11 gives 'b' or 'B'.
    if (isZero) res.append('0')
    else for (d in digits) res.append(if (d in 0..9) '0' + d else if (f.capital) 'A' + (d - 10) else 'a' + (d - 10))
    return res.toString()
}


/**
 * ToString Formatter for given format ([get]).
 */
public inline operator fun Long.get(format: String): String {
    val f = IntegerFormatter(format)
    val neg = (this < 0L)
    // abs(Long.MIN_VALUE) returns Long.MIN_VALUE, but toULong reads those bits as
    // 9223372036854775808, which is its true magnitude.
    var value = abs(this).toULong()
    val digits = mutableListOf<Int>()
    // The division runs in ULong arithmetic, so a magnitude up to 2^63 divides without sign
    // problems.
    while (value > 0uL) {
        val r = (value % f.radix.toULong()).toInt()
        require(r in 0 until f.radix)
        value /= f.radix.toULong()
        digits.add(0, r)
    }
    while (digits.isNotEmpty() && digits[0] == 0) digits.removeAt(0)
    val res = StringBuilder()
    val isZero = digits.isEmpty()
    val prefix = when {
        isZero -> ""
        neg -> "-"
        f.sign -> "+"
        else -> ""
    }
    val length = prefix.length + if (isZero) 1 else digits.size
    if (f.padZero) res.append(prefix)
    if (length < f.pad) (f.pad - length).repeat { res.append(if (f.padZero) '0' else ' ') }
    if (!f.padZero) res.append(prefix)
    if (isZero) res.append('0')
    else for (d in digits) res.append(if (d in 0..9) '0' + d else if (f.capital) 'A' + (d - 10) else 'a' + (d - 10))
    return res.toString()
}


/**
 * ToString Formatter for given format ([get]).
 */
public inline operator fun UInt.get(format: String): String {
    val f = IntegerFormatter(format)
    // An unsigned input is already a magnitude, and the prefix below can only be "+" or empty.
    var value = this
    val digits = mutableListOf<Int>()
    while (value > 0u) {
        val r = (value % f.radix.toUInt()).toInt()
        require(r in 0 until f.radix)
        value /= f.radix.toUInt()
        digits.add(0, r)
    }
    while (digits.isNotEmpty() && digits[0] == 0) digits.removeAt(0)
    val res = StringBuilder()
    val isZero = digits.isEmpty()
    val prefix = when {
        isZero -> ""
        f.sign -> "+"
        else -> ""
    }
    val length = prefix.length + if (isZero) 1 else digits.size
    if (f.padZero) res.append(prefix)
    if (length < f.pad) (f.pad - length).repeat { res.append(if (f.padZero) '0' else ' ') }
    if (!f.padZero) res.append(prefix)
    if (isZero) res.append('0')
    else for (d in digits) res.append(if (d in 0..9) '0' + d else if (f.capital) 'A' + (d - 10) else 'a' + (d - 10))
    return res.toString()
}


/**
 * ToString Formatter for given format ([get]).
 */
public inline operator fun ULong.get(format: String): String {
    val f = IntegerFormatter(format)
    // The same unsigned path as the UInt overload, done in ULong arithmetic.
    var value = this
    val digits = mutableListOf<Int>()
    while (value > 0uL) {
        val r = (value % f.radix.toULong()).toInt()
        require(r in 0 until f.radix)
        value /= f.radix.toULong()
        digits.add(0, r)
    }
    while (digits.isNotEmpty() && digits[0] == 0) digits.removeAt(0)
    val res = StringBuilder()
    val isZero = digits.isEmpty()
    val prefix = when {
        isZero -> ""
        f.sign -> "+"
        else -> ""
    }
    val length = prefix.length + if (isZero) 1 else digits.size
    if (f.padZero) res.append(prefix)
    if (length < f.pad) (f.pad - length).repeat { res.append(if (f.padZero) '0' else ' ') }
    if (!f.padZero) res.append(prefix)
    if (isZero) res.append('0')
    else for (d in digits) res.append(if (d in 0..9) '0' + d else if (f.capital) 'A' + (d - 10) else 'a' + (d - 10))
    return res.toString()
}

/**
 * ToString Formatter for given format ([get]).
 */
public inline operator fun BigInteger.get(format: String): String {
    val f = IntegerFormatter(format)
    // BigInteger.abs has no overflow limit, so the sign is read from signum first and the
    // magnitude is used for the digits.
    val neg = signum() < 0
    var value = abs()
    val digits = mutableListOf<Int>()
    while (true) {
        val bi = BigInteger.valueOf(f.radix.toLong())
        // The loop ends once the magnitude reaches zero, so a zero input leaves digits empty and
        // prints "0".
        if (value.signum() <= 0) break
        val r = (value % bi).toInt()
        require(r in 0 until f.radix)
        value /= bi
        digits.add(0, r)
    }
    while (digits.isNotEmpty() && digits[0] == 0) digits.removeAt(0)
    val res = StringBuilder()
    val isZero = digits.isEmpty()
    val prefix = when {
        isZero -> ""
        neg -> "-"
        f.sign -> "+"
        else -> ""
    }
    val length = prefix.length + if (isZero) 1 else digits.size
    if (f.padZero) res.append(prefix)
    if (length < f.pad) (f.pad - length).repeat { res.append(if (f.padZero) '0' else ' ') }
    if (!f.padZero) res.append(prefix)
    if (isZero) res.append('0')
    else for (d in digits) res.append(if (d in 0..9) '0' + d else if (f.capital) 'A' + (d - 10) else 'a' + (d - 10))
    return res.toString()
}
