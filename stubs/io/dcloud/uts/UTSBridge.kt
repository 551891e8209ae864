// Stand-in for the script engine's bridge: keeps each module's handler and the class instances
// handed to script, and offers the script side one call to reach a module.
package io.dcloud.uts

object UTSBridge {
    private val modules = HashMap<String, (Number, Array<Any?>) -> Any?>()
    private val instances = LinkedHashMap<Int, Any>()
    private var nextInstanceId = 1

    fun registerUTSMethod(moduleName: String, fn: (methodId: Number, params: Array<Any?>) -> Any?) {
        modules[moduleName] = fn
    }

    /** Hands a native object to script; script passes the same object back in params. */
    fun registerJavaScriptClassInstance(instance: Any?): Any? {
        if (instance != null && instances.values.none { it === instance }) {
            instances[nextInstanceId++] = instance
        }
        return instance
    }

    fun isRegisteredInstance(instance: Any?): Boolean = instances.values.any { it === instance }

    internal fun releaseInstance(instance: Any) {
        instances.entries.removeAll { it.value === instance }
    }

    /** The script side's one call: module name, method id and params. */
    fun callMethod(moduleName: String, methodId: Number, params: Array<Any?>): Any? {
        val handler = modules[moduleName] ?: throw UTSError("module $moduleName not registered")
        return handler(methodId, params)
    }
}
