// Stand-in for the script engine's number semantics: JS numbers over kotlin.Number.
package io.dcloud.uts

import kotlin.math.abs
import kotlin.text.toString as ktToString

private fun isIntegral(n: Number) = n is Int || n is Long || n is Short || n is Byte

private fun asDouble(n: Number): Double = if (n is Float) n.toString().toDouble() else n.toDouble()

/** An integral result that fits in an Int is an Int, as script integers are. */
internal fun jsNumber(v: Double): Number =
    if (v == kotlin.math.floor(v) && !v.isInfinite() && abs(v) <= Int.MAX_VALUE && !(v == 0.0 && 1 / v < 0)) v.toInt() else v

private inline fun arith(a: Number, b: Number, longOp: (Long, Long) -> Long, doubleOp: (Double, Double) -> Double): Number {
    if (isIntegral(a) && isIntegral(b)) {
        val r = longOp(a.toLong(), b.toLong())
        return if (r in Int.MIN_VALUE..Int.MAX_VALUE) r.toInt() else r.toDouble()
    }
    return jsNumber(doubleOp(asDouble(a), asDouble(b)))
}

fun numberEquals(a: Any?, b: Any?): Boolean {
    if (a is Number && b is Number) {
        return if (isIntegral(a) && isIntegral(b)) a.toLong() == b.toLong() else asDouble(a) == asDouble(b)
    }
    return a == b
}

operator fun Number.plus(other: Number): Number = arith(this, other, Long::plus, Double::plus)

operator fun Number.minus(other: Number): Number = arith(this, other, Long::minus, Double::minus)

operator fun Number.times(other: Number): Number = arith(this, other, Long::times, Double::times)

operator fun Number.div(other: Number): Number = jsNumber(asDouble(this) / asDouble(other))

operator fun Number.rem(other: Number): Number = jsNumber(asDouble(this) % asDouble(other))

operator fun Number.unaryMinus(): Number = jsNumber(-asDouble(this))

operator fun Number.inc(): Number = this + 1

operator fun Number.dec(): Number = this - 1

operator fun Number.compareTo(other: Number): Int =
    if (isIntegral(this) && isIntegral(other)) this.toLong().compareTo(other.toLong()) else asDouble(this).compareTo(asDouble(other))

/** JS Number.prototype.toString: integral values print without a fraction. */
fun Number.toString(radix: Number): String {
    val r = radix.toInt()
    if (isIntegral(this)) return this.toLong().ktToString(r)
    val d = asDouble(this)
    if (d.isNaN()) return "NaN"
    if (d.isInfinite()) return if (d > 0) "Infinity" else "-Infinity"
    if (d == kotlin.math.floor(d) && abs(d) < 1e21) return java.math.BigDecimal(d).toBigInteger().toString(r)
    // A fraction in a radix other than 10 prints in base 10 here; JS prints it in that radix.
    if (r != 10) return d.toString()
    // Exponent form comes from Double.toString, which uses it below 1e-3 and from 1e7 up, where JS
    // uses it only below 1e-6 and from 1e21: 0.0005 gives 5e-4 here.
    val s = d.toString()
    val e = s.indexOf('E')
    if (e < 0) return s
    val exp = s.substring(e + 1)
    return s.substring(0, e).removeSuffix(".0") + "e" + (if (exp.startsWith("-")) exp else "+$exp")
}

fun Any.toString_number_nullable(radix: Number): String = if (this is Number) this.toString(radix) else this.toString()

private val FLOAT_PREFIX = Regex("^[+-]?(Infinity|(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?)")

/** JS parseFloat: the longest numeric prefix, NaN when there is none. */
fun parseFloat(s: String): Number {
    val m = FLOAT_PREFIX.find(s.trimStart()) ?: return Double.NaN
    return jsNumber(m.value.toDouble())
}

/** JS parseInt: the leading digits in the radix, NaN when there are none. */
fun parseInt(s: String, radix: Number? = null): Number {
    var t = s.trim()
    var sign = 1
    if (t.startsWith("-") || t.startsWith("+")) {
        if (t[0] == '-') sign = -1
        t = t.substring(1)
    }
    var r = radix?.toInt() ?: 0
    if ((r == 0 || r == 16) && (t.startsWith("0x") || t.startsWith("0X"))) {
        t = t.substring(2)
        r = 16
    }
    if (r == 0) r = 10
    val digits = t.takeWhile { Character.digit(it, r) >= 0 }
    if (digits.isEmpty()) return Double.NaN
    return jsNumber(sign * java.math.BigInteger(digits, r).toDouble())
}

fun isNaN(n: Number): Boolean = asDouble(n).isNaN()

object Math {
    val PI: Number = kotlin.math.PI

    fun max(vararg values: Number): Number =
        if (values.isEmpty()) Double.NEGATIVE_INFINITY else values.reduce { a, b -> if (isNaN(a) || isNaN(b)) Double.NaN else if (b > a) b else a }

    fun min(vararg values: Number): Number =
        if (values.isEmpty()) Double.POSITIVE_INFINITY else values.reduce { a, b -> if (isNaN(a) || isNaN(b)) Double.NaN else if (b < a) b else a }

    fun ceil(n: Number): Number = jsNumber(kotlin.math.ceil(asDouble(n)))

    fun floor(n: Number): Number = jsNumber(kotlin.math.floor(asDouble(n)))

    // Unlike JS Math.round, values from -0.5 up to 0 give 0, not -0, and the sum can round up
    // first, as for the double just below 0.5.
    fun round(n: Number): Number = jsNumber(kotlin.math.floor(asDouble(n) + 0.5))

    fun abs(n: Number): Number = jsNumber(kotlin.math.abs(asDouble(n)))

    fun pow(a: Number, b: Number): Number = jsNumber(java.lang.Math.pow(asDouble(a), asDouble(b)))

    fun sqrt(n: Number): Number = jsNumber(kotlin.math.sqrt(asDouble(n)))

    fun random(): Number = java.lang.Math.random()
}

open class Date(private val time: Long = System.currentTimeMillis()) {
    fun getTime(): Number = time

    companion object {
        fun now(): Number = System.currentTimeMillis()
    }
}
