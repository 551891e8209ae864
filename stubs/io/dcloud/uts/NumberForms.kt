// Stand-in for the script engine: the second call forms of numberEquals and toString, kept in
// their own file so that their JVM signatures do not clash with the forms in Number.kt.
package io.dcloud.uts

fun Number.numberEquals(other: Any?): Boolean = numberEquals(this as Any?, other)

fun toString(value: Number, radix: Number): String = value.toString(radix)

/** toString(radix) on any value: a number in that radix, anything else as its own text. */
fun Any?.toString(radix: Number): String = if (this is Number) this.toString(radix) else this.toString()
