// Stand-in for the script engine's object types: the JS object, the base of option and result
// classes, the script error and the required-field marker.
package io.dcloud.uts

open class UTSJSONObject() : LinkedHashMap<String, Any?>() {
    operator fun set(key: String, value: Any?) {
        put(key, value)
    }

    fun hasOwnProperty(key: String): Boolean = containsKey(key)

    fun getString(key: String): String? = get(key) as? String

    fun getNumber(key: String): Number? = get(key) as? Number

    fun getBoolean(key: String): Boolean? = get(key) as? Boolean

    fun getJSON(key: String): UTSJSONObject? = get(key) as? UTSJSONObject

    fun getArray(key: String): UTSArray<Any?>? = get(key) as? UTSArray<Any?>

    override fun toString(): String = JSON.stringify(this) ?: "{}"
}

fun _uO(vararg pairs: Pair<String, Any?>): UTSJSONObject {
    val o = UTSJSONObject()
    for ((k, v) in pairs) o[k] = v
    return o
}

open class UTSObject() {
    override fun toString(): String = JSON.stringify(this) ?: "{}"
}

open class UTSError(message: String = "") : Exception(message)

@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonNotNull
