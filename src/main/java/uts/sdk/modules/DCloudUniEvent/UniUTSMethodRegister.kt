/*
 * Routes bridge calls for the "_uni-event" module to this package's emitter functions, choosing
 * the operation by method id: 0 is on, 1 is off, 2 is once and 3 is emit. registerUTSMethod must
 * run before any such call arrives. Each branch checks the argument count and throws UTSError on a
 * mismatch. on and once return the emitter's numeric result, while off and emit return Unit.
 */
package uts.sdk.modules.DCloudUniEvent

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

public open class UniUTSMethodRegister {
    companion object {
        public fun registerUTSMethod() {
            UTSBridge.registerUTSMethod("_uni-event", fun(methodId: Number, params: Array<Any?>): Any? {
                if (numberEquals(methodId, 0)) {
                    if (params.size == 2) {
                        // These casts throw ClassCastException if the caller passes a name that
                        // isn't a String or a callback that isn't a function.
                        return `$on`(params[0] as String, params[1] as Function<*>)
                    }
                    throw UTSError("\$on parameters length error, got " + params.size + " parameters")
                } else if (numberEquals(methodId, 1)) {
                    when (params.size) {
                        1 -> {
                            // With only a name supplied, null is passed to off as the callback.
                            `$off`(params[0] as String, null)
                            return Unit
                        }
                        2 -> {
                            `$off`(params[0] as String, params[1])
                            return Unit
                        }
                        else -> throw UTSError("\$off parameters length error, got " + params.size + " parameters")
                    }
                } else if (numberEquals(methodId, 2)) {
                    if (params.size == 2) {
                        return `$once`(params[0] as String, params[1] as Function<*>)
                    }
                    throw UTSError("\$once parameters length error, got " + params.size + " parameters")
                } else if (numberEquals(methodId, 3)) {
                    if (params.size == 2) {
                        // Each element of the argument array is forwarded as its own argument
                        `$emit`(params[0] as String, *(params[1] as UTSArray<Any?>).toTypedArray())
                        return Unit
                    }
                    throw UTSError("\$emit parameters length error, got " + params.size + " parameters")
                } else {
                    // Any id outside 0 to 3 ends here; for example, id 4 gives "methodId 4 not
                    // found in module _uni-event".
                    throw UTSError("methodId " + methodId.toString(10) + " not found in module _uni-event")
                }
            })
        }
    }
}
