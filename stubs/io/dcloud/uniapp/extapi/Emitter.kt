// Stand-in for the app framework's global event emitter (getEmitter): listeners kept by event name,
// each called with every emitted argument as its own argument.
package io.dcloud.uniapp.extapi

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.numberEquals

class Emitter {
    private class Listener(val id: Number, val callback: Any, val once: Boolean)

    private val listeners = HashMap<String, MutableList<Listener>>()
    private var nextId = 1

    fun on(name: String, callback: Function<*>): Number = add(name, callback, false)

    fun once(name: String, callback: Function<*>): Number = add(name, callback, true)

    /** Removes the listener given by its function or by the id on/once returned; null removes all of the name. */
    fun off(name: String, callback: Any?) {
        if (callback == null) {
            listeners.remove(name)
        } else {
            listeners[name]?.removeAll { it.callback === callback || (callback is Number && numberEquals(it.id, callback)) }
        }
    }

    fun emit(name: String, vararg args: Any?) {
        val called = listeners[name]?.toList() ?: return
        listeners[name]?.removeAll { it.once }
        called.forEach { call(it.callback, args) }
    }

    private fun add(name: String, callback: Any, once: Boolean): Number {
        val listener = Listener(nextId++, callback, once)
        listeners.getOrPut(name) { ArrayList() }.add(listener)
        return listener.id
    }

    /** A listener takes as many of the arguments as it declares; missing ones are null. */
    @Suppress("UNCHECKED_CAST")
    private fun call(callback: Any, args: Array<out Any?>) {
        val arg = { i: Int -> args.getOrNull(i) }
        when (callback) {
            is UTSCallback -> callback.invoke(*args)
            is Function0<*> -> callback()
            is Function1<*, *> -> (callback as (Any?) -> Any?)(arg(0))
            is Function2<*, *, *> -> (callback as (Any?, Any?) -> Any?)(arg(0), arg(1))
            is Function3<*, *, *, *> -> (callback as (Any?, Any?, Any?) -> Any?)(arg(0), arg(1), arg(2))
        }
    }
}

private val appEmitter = Emitter()

fun getEmitter(): Emitter = appEmitter
