/*
 * Routes bridge calls for the network-type module: registerUTSMethod installs one dispatcher under
 * "_uni-getNetworkType". The dispatcher checks the argument count, then uses a numeric methodId to
 * pick getNetworkType, onNetworkStatusChange or offNetworkStatusChange. Script callbacks arrive as
 * UTSCallback objects and become Kotlin function values, either per key by
 * createUTSGetNetworkTypeOptions or directly for the listener calls. Because each wrapper is
 * stored in fnJS, registering and later removing the same callback hand over one identical
 * function object.
 */
package uts.sdk.modules.DCloudUniGetNetworkType

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {
    companion object {
        // Each wrapper is cached on its UTSCallback so a callback always maps to the same function.
        fun createUTSGetNetworkTypeOptions(options: UTSJSONObject): GetNetworkTypeOptions {
            // A key that is absent or set to null yields a null handler. Any other value must be a
            // UTSCallback, or the cast throws ClassCastException.
            val success = if (options.hasOwnProperty("success") && options["success"] != null) {
                ((options["success"] as UTSCallback).fnJS ?: (fun(result: GetNetworkTypeSuccess) {
                    (options["success"] as UTSCallback).invoke(result)
                }).also { (options["success"] as UTSCallback).fnJS = it }) as (result: GetNetworkTypeSuccess) -> Unit
            } else {
                null
            }
            val fail = if (options.hasOwnProperty("fail") && options["fail"] != null) {
                ((options["fail"] as UTSCallback).fnJS ?: (fun(result: UniError) {
                    (options["fail"] as UTSCallback).invoke(result)
                }).also { (options["fail"] as UTSCallback).fnJS = it }) as (result: UniError) -> Unit
            } else {
                null
            }
            val complete = if (options.hasOwnProperty("complete") && options["complete"] != null) {
                ((options["complete"] as UTSCallback).fnJS ?: (fun(result: Any) {
                    (options["complete"] as UTSCallback).invoke(result)
                }).also { (options["complete"] as UTSCallback).fnJS = it }) as (result: Any) -> Unit
            } else {
                null
            }
            return GetNetworkTypeOptions(success, fail, complete)
        }


        fun registerUTSMethod() {
            // methodId arrives as a generic Number, so numberEquals compares it by value against
            // 0, 1 and 2 instead of relying on boxed equality.
            UTSBridge.registerUTSMethod("_uni-getNetworkType", fun(methodId: Number, params: Array<Any?>): Any {
                if (numberEquals(methodId, 0)) {
                    if (params.size != 1) throw UTSError("getNetworkType parameters length error, got ${params.size} parameters")
                    // Any value returned by getNetworkType is discarded, and the bridge receives
                    // Unit.
                    getNetworkType(createUTSGetNetworkTypeOptions(params[0] as UTSJSONObject))
                    return Unit
                } else if (numberEquals(methodId, 1)) {
                    if (params.size != 1) throw UTSError("onNetworkStatusChange parameters length error, got ${params.size} parameters")
                    // Whatever onNetworkStatusChange returns goes back to the bridge unchanged.
                    // The cached fnJS wrapper means a later off call with the same callback passes
                    // this exact function.
                    return onNetworkStatusChange(((params[0] as UTSCallback).fnJS ?: (fun(result: OnNetworkStatusChangeCallbackResult) {
                        (params[0] as UTSCallback).invoke(result)
                    }).also { (params[0] as UTSCallback).fnJS = it }) as (result: OnNetworkStatusChangeCallbackResult) -> Unit)
                } else if (numberEquals(methodId, 2)) {
                    // Zero arguments pass null. One argument may be null, a UTSCallback resolved
                    // through the same fnJS cache used at registration, or otherwise a Number. Two
                    // or more arguments throw.
                    when (params.size) {
                        0 -> {
                            return offNetworkStatusChange(null)
                        }
                        1 -> {
                            return offNetworkStatusChange(if (params[0] == null) {
                                null
                            } else {
                                if (params[0] is UTSCallback) {
                                    ((params[0] as UTSCallback).fnJS ?: (fun(result: OnNetworkStatusChangeCallbackResult) {
                                        (params[0] as UTSCallback).invoke(result)
                                    }).also { (params[0] as UTSCallback).fnJS = it }) as (result: OnNetworkStatusChangeCallbackResult) -> Unit
                                } else {
                                    // A value that is neither null nor a UTSCallback is cast to
                                    // Number, so a string argument, for example, fails here with
                                    // ClassCastException rather than a UTSError.
                                    params[0] as Number
                                }
                            })
                        }
                        else -> {
                            throw UTSError("offNetworkStatusChange parameters length error, got ${params.size} parameters")
                        }
                    }
                }
                // Reached for any methodId other than 0, 1 or 2. For example, 3 gives "methodId 3
                // not found in module _uni-getNetworkType".
                throw UTSError("methodId ${toString(methodId, 10)} not found in module _uni-getNetworkType")
            }
            )
        }
    }
}
