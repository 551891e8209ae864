// Stand-in for the script engine's JSON and console, on fastjson.
package io.dcloud.uts

import java.lang.reflect.Modifier
import java.math.BigDecimal
import java.math.BigInteger

object JSON {
    /** Text to script values: objects become UTSJSONObject, arrays UTSArray, numbers JS numbers. */
    fun parse(text: String): Any? = try {
        fromFastjson(com.alibaba.fastjson.JSON.parse(text, com.alibaba.fastjson.parser.Feature.OrderedField))
    } catch (e: Exception) {
        null
    }

    fun parseObject(text: String): UTSJSONObject? = parse(text) as? UTSJSONObject

    fun parseArray(text: String): UTSArray<Any?>? = parse(text) as? UTSArray<Any?>

    /**
     * A circular object makes stringify return null here, where JS JSON.stringify throws a
     * TypeError.
     */
    fun stringify(value: Any?): String? = try {
        com.alibaba.fastjson.JSON.toJSONString(toPlain(value, 0))
    } catch (e: Exception) {
        null
    }

    private fun fromFastjson(v: Any?): Any? = when (v) {
        is kotlin.collections.Map<*, *> -> UTSJSONObject().also { o -> v.forEach { (k, x) -> o[k.toString()] = fromFastjson(x) } }
        is List<*> -> UTSArray<Any?>().also { a -> v.forEach { a.add(fromFastjson(it)) } }
        is BigDecimal -> jsNumber(v.toDouble())
        is BigInteger -> jsNumber(v.toDouble())
        is Long -> jsNumber(v.toDouble())
        else -> v
    }

    /** Script values to plain maps, lists and primitives; objects by their non-function fields. */
    fun toPlain(v: Any?, depth: Int = 0): Any? = when {
        v == null || v is String || v is Boolean -> v
        v is Number -> {
            val d = if (v is Float) v.toString().toDouble() else v.toDouble()
            if (d.isNaN() || d.isInfinite()) null else if (d == kotlin.math.floor(d) && kotlin.math.abs(d) < 9e15) d.toLong() else d
        }
        v is Char || v is Enum<*> -> v.toString()
        // Nesting deeper than 12 levels is written as the value's toString text; JS has no such
        // depth limit.
        depth > 12 -> v.toString()
        v is kotlin.collections.Map<*, *> -> LinkedHashMap<String, Any?>().also { m -> v.forEach { (k, x) -> m[k.toString()] = toPlain(x, depth + 1) } }
        v is Iterable<*> -> v.map { toPlain(it, depth + 1) }
        v is Array<*> -> v.map { toPlain(it, depth + 1) }
        v is ByteArray -> v.map { it.toInt() and 0xff }
        v is ArrayBuffer -> v.bytes.map { it.toInt() and 0xff }
        v is Function<*> || v is UTSCallback -> null
        v.javaClass.name.startsWith("android.") || v.javaClass.name.startsWith("java.") -> v.toString()
        else -> fieldsOf(v, depth)
    }

    /** The objects being written, outermost first: as in script, one that contains itself fails. */
    private val writing = ThreadLocal.withInitial { java.util.Collections.newSetFromMap(java.util.IdentityHashMap<Any, Boolean>()) }

    private fun fieldsOf(v: Any, depth: Int): LinkedHashMap<String, Any?> {
        if (!writing.get().add(v)) throw IllegalArgumentException("circular structure")
        try {
            return fieldsOfOnce(v, depth)
        } finally {
            writing.get().remove(v)
        }
    }

    private fun fieldsOfOnce(v: Any, depth: Int): LinkedHashMap<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        val chain = generateSequence<Class<*>>(v.javaClass) { it.superclass }.takeWhile { it != Any::class.java }.toList().reversed()
        for (c in chain) {
            for (f in c.declaredFields) {
                if (Modifier.isStatic(f.modifiers) || f.isSynthetic || f.name.contains('$')) continue
                val x = try {
                    f.isAccessible = true
                    f.get(v)
                } catch (e: Exception) {
                    continue
                }
                if (x is Function<*> || x is UTSCallback) continue
                out[f.name] = toPlain(x, depth + 1)
            }
        }
        return out
    }
}

object console {
    private fun line(args: Array<out Any?>) = args.joinToString(" ") { if (it is String) it else JSON.stringify(it) ?: it.toString() }

    fun log(vararg args: Any?) = println(line(args))

    fun info(vararg args: Any?) = println(line(args))

    fun warn(vararg args: Any?) = println(line(args))

    fun error(vararg args: Any?) = System.err.println(line(args))
}
