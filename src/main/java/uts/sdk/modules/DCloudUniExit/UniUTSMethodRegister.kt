/*
 * Handles bridge calls for the "_uni-exit" module, where method id 0 calls exit with either
 * nothing or an ExitOptions built from a JSON options object. createUTSExitOptions turns the
 * object's success, fail and complete entries into Kotlin function values that forward results
 * back through each UTSCallback. It stores every wrapper on its callback, so converting the same
 * callback again yields the same function object.
 */
package uts.sdk.modules.DCloudUniExit

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

public open class UniUTSMethodRegister {
    companion object {
        // Each JS callback gets a cached native wrapper, created on first use
        public fun createUTSExitOptions(options: UTSJSONObject): ExitOptions {
            return ExitOptions(
                if (options.hasOwnProperty("success") && options.get("success") != null) {
                    var fnJS = (options.get("success") as UTSCallback).fnJS
                    if (fnJS == null) {
                        // The wrapper looks the callback up in options again on each invocation
                        // instead of capturing it.
                        fnJS = fun(res: ExitSuccess) {
                            (options.get("success") as UTSCallback).invoke(res)
                        }
                        (options.get("success") as UTSCallback).fnJS = fnJS
                    }
                    // fnJS is loosely typed, so it is cast to the function type that ExitOptions
                    // expects for success.
                    fnJS as (res: ExitSuccess) -> Unit
                } else {
                    // A missing key and an explicit null both leave success unset.
                    null
                },
                if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                    var fnJS = (options.get("fail") as UTSCallback).fnJS
                    if (fnJS == null) {
                        fnJS = fun(res: IExitError) {
                            (options.get("fail") as UTSCallback).invoke(res)
                        }
                        (options.get("fail") as UTSCallback).fnJS = fnJS
                    }
                    fnJS as (res: IExitError) -> Unit
                } else {
                    null
                },
                if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                    var fnJS = (options.get("complete") as UTSCallback).fnJS
                    if (fnJS == null) {
                        // The complete wrapper takes Any rather than a specific result type.
                        fnJS = fun(res: Any) {
                            (options.get("complete") as UTSCallback).invoke(res)
                        }
                        (options.get("complete") as UTSCallback).fnJS = fnJS
                    }
                    fnJS as (res: Any) -> Unit
                } else {
                    null
                }
            )
        }
        public fun registerUTSMethod() {
            UTSBridge.registerUTSMethod("_uni-exit", fun(methodId: Number, params: Array<Any?>): Any? {
                if (numberEquals(methodId, 0)) {
                    // Zero arguments and a single null argument both end in exit(null).
                    when (params.size) {
                        0 -> {
                            exit(null)
                            return Unit
                        }
                        1 -> {
                            exit(if (params[0] != null) {
                                // A non-null argument that isn't a UTSJSONObject throws
                                // ClassCastException here.
                                createUTSExitOptions((params[0] as UTSJSONObject))
                            } else {
                                null
                            })
                            return Unit
                        }
                        else -> throw UTSError("exit parameters length error, got " + params.size + " parameters")
                    }
                } else {
                    // Method id 0 is the only id this module accepts.
                    throw UTSError("methodId " + methodId.toString(10) + " not found in module _uni-exit")
                }
            })
        }
    }
}
