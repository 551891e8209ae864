/*
 * Exposes the app-wide event emitter's subscribe, unsubscribe, one-shot subscribe and emit
 * operations as top-level functions, each of which fetches the emitter on every call.
 */
package uts.sdk.modules.DCloudUniEvent

import io.dcloud.uniapp.extapi.getEmitter
import io.dcloud.uts.UTSArray

public val `$on`: (String, Function<*>) -> Number = { eventName, callback ->
    getEmitter().on(eventName, callback)
}

public val `$off`: (String, Any?) -> Unit = { eventName, callback ->
    getEmitter().off(eventName, callback)
}

public val `$once`: (String, Function<*>) -> Number = { eventName, callback ->
    getEmitter().once(eventName, callback)
}

public fun `$emit`(eventName: String, vararg spreadArgs: Any?) {
    // The varargs are packed into a UTSArray and then spread again into emit.
    val args = UTSArray(*spreadArgs)
    getEmitter().emit(eventName, *args.toTypedArray())
}
