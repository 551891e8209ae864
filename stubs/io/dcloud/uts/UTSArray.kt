// Stand-in for the script engine's collections: the JS array, the JS Map and raw bytes.
package io.dcloud.uts

open class UTSArray<E>() : ArrayList<E>() {
    constructor(vararg items: E) : this() {
        addAll(items)
    }

    var length: Number
        get() = size
        set(value) {
            // This setter only shrinks the array; a larger value leaves it unchanged, unlike a JS
            // array, whose length setter also grows it.
            while (size > value.toInt()) removeAt(size - 1)
        }

    /** JS indexing: an index out of range gives null instead of throwing. */
    @Suppress("UNCHECKED_CAST")
    operator fun get(index: Number): E {
        val i = index.toInt()
        return if (i in 0 until size) super.get(i) else null as E
    }

    fun push(vararg items: E): Number {
        addAll(items)
        return size
    }

    fun shift(): E? = if (isEmpty()) null else removeAt(0)

    /** JS default sort: by the elements' string forms. */
    fun sort(): UTSArray<E> {
        sortWith(compareBy { it.toString() })
        return this
    }

    fun splice(start: Number, deleteCount: Number, vararg items: E): UTSArray<E> {
        // A negative start becomes 0 here, so splice(-1, 1) removes the first element, where JS
        // counts from the end and removes the last.
        val from = start.toInt().coerceIn(0, size)
        val count = deleteCount.toInt().coerceIn(0, size - from)
        val removed = UTSArray<E>()
        repeat(count) { removed.add(removeAt(from)) }
        addAll(from, items.toList())
        return removed
    }

    fun join(separator: String = ","): String = joinToString(separator) { it?.toString() ?: "" }

    companion object {
        fun <E> of(vararg items: E): UTSArray<E> = UTSArray(*items)

        fun <T, R> from(src: UTSArray<T>, mapFn: (T, Number) -> R): UTSArray<R> {
            val out = UTSArray<R>()
            src.forEachIndexed { i, item -> out.add(mapFn(item, i)) }
            return out
        }
    }
}

fun <T> _uA(vararg items: T): UTSArray<T> = UTSArray(*items)

/** The JS Map, built from [key, value] pairs. */
open class Map<K, V>(entries: UTSArray<out UTSArray<*>>? = null) : LinkedHashMap<K, V>() {
    init {
        @Suppress("UNCHECKED_CAST")
        entries?.forEach { put(it[0] as K, it[1] as V) }
    }

    fun set(key: K, value: V): Map<K, V> {
        put(key, value)
        return this
    }

    fun has(key: K): Boolean = containsKey(key)

    fun delete(key: K): Boolean = containsKey(key).also { remove(key) }
}

fun <K, V> _uM(vararg pairs: Pair<K, V>): Map<K, V> {
    val m = Map<K, V>()
    for ((k, v) in pairs) m.put(k, v)
    return m
}

/** Raw bytes, as the JS ArrayBuffer. */
open class ArrayBuffer(val bytes: ByteArray) {
    constructor(byteLength: Number) : this(ByteArray(byteLength.toInt()))

    val byteLength: Number
        get() = bytes.size
}
