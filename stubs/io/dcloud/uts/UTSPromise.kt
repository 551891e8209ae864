// Stand-in for the script engine's Promise: settles once, runs handlers given before or after.
package io.dcloud.uts

open class UTSPromise<T>(executor: (resolve: (T) -> Unit, reject: (Any?) -> Unit) -> Unit) {
    private var settled = false
    private var fulfilled = false
    private var value: Any? = null
    private val onFulfilled = ArrayList<(T) -> Unit>()
    private val onRejected = ArrayList<(Any?) -> Unit>()

    init {
        try {
            executor({ v -> settle(true, v) }, { e -> settle(false, e) })
        } catch (e: Throwable) {
            settle(false, e)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun settle(ok: Boolean, v: Any?) {
        if (settled) return
        settled = true
        fulfilled = ok
        value = v
        if (ok) onFulfilled.forEach { it(v as T) } else onRejected.forEach { it(v) }
    }

    @Suppress("UNCHECKED_CAST")
    fun then(handler: (T) -> Unit): UTSPromise<T> {
        // Unlike JS, then runs handlers synchronously and returns this promise, not a new one with
        // the handler's result.
        if (!settled) onFulfilled.add(handler) else if (fulfilled) handler(value as T)
        return this
    }

    fun `catch`(handler: (Any?) -> Unit): UTSPromise<T> {
        if (!settled) onRejected.add(handler) else if (!fulfilled) handler(value)
        return this
    }
}
