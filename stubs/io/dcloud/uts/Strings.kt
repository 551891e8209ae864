// Stand-in for the script engine's string semantics: JS String methods and RegExp.
package io.dcloud.uts

import java.util.Locale
import java.util.regex.Pattern
import kotlin.text.indexOf as ktIndexOf
import kotlin.text.lastIndexOf as ktLastIndexOf
import kotlin.text.split as ktSplit

private fun clampIndex(i: Number, len: Int): Int {
    val d = i.toDouble()
    return if (d.isNaN()) 0 else d.coerceIn(0.0, len.toDouble()).toInt()
}

fun String.includes(search: String, position: Number? = null): Boolean =
    ktIndexOf(search, clampIndex(position ?: 0, length)) >= 0

fun String.indexOf(search: String, position: Number? = null): Number =
    ktIndexOf(search, clampIndex(position ?: 0, length))

fun String.lastIndexOf(search: String, position: Number? = null): Number =
    ktLastIndexOf(search, clampIndex(position ?: length, length))

/** JS substring: both ends clamped to the string, swapped when start is after end. */
fun String.substring(start: Number, end: Number? = null): String {
    val a = clampIndex(start, length)
    val b = clampIndex(end ?: length, length)
    return if (a <= b) this.subSequence(a, b).toString() else this.subSequence(b, a).toString()
}

/** JS slice: negative ends count from the end of the string. */
fun String.slice(start: Number = 0, end: Number? = null): String {
    fun resolve(i: Number): Int {
        val v = i.toInt()
        return if (v < 0) maxOf(length + v, 0) else minOf(v, length)
    }
    val a = resolve(start)
    val b = resolve(end ?: length)
    return if (a < b) this.subSequence(a, b).toString() else ""
}

fun String.split(separator: String): UTSArray<String> {
    val out = UTSArray<String>()
    if (separator.isEmpty()) this.forEach { out.add(it.toString()) } else out.addAll(ktSplit(separator))
    return out
}

fun String.replace(regExp: UTSRegExp, replacement: String): String = regExp.replaceIn(this, replacement)

fun String.toUpperCase(): String = uppercase(Locale.ROOT)

fun String.toLowerCase(): String = lowercase(Locale.ROOT)

/** The JS RegExp, on java.util.regex; flags g, i and m. */
open class UTSRegExp(val source: String, val flags: String = "") {
    private val pattern: Pattern = Pattern.compile(
        source,
        (if (flags.contains('i')) Pattern.CASE_INSENSITIVE else 0) or (if (flags.contains('m')) Pattern.MULTILINE else 0)
    )

    // Each test searches from the start of the string; a JS RegExp with the g flag resumes from
    // its lastIndex.
    fun test(s: String): Boolean = pattern.matcher(s).find()

    internal fun replaceIn(s: String, replacement: String): String {
        val m = pattern.matcher(s)
        // Replacement text is taken literally, so $1, $& and $$ are not expanded as in JS
        // String.replace.
        val literal = java.util.regex.Matcher.quoteReplacement(replacement)
        return if (flags.contains('g')) m.replaceAll(literal) else m.replaceFirst(literal)
    }
}
