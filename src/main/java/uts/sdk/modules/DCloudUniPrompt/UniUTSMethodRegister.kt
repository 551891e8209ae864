/*
 * Registers the bridge handler for the _uni-prompt module, which picks showToast or hideToast by
 * numeric method id. The two factory functions turn each call's raw UTSJSONObject into a typed
 * options object. They copy plain fields with casts and wrap each present callback as a Kotlin
 * function. Each wrapper is saved back on the UTSCallback's fnJS, so later conversions of the same
 * callback reuse it instead of creating a new one. A wrong argument count or an unknown id throws
 * UTSError.
 */
package uts.sdk.modules.DCloudUniPrompt

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

internal class UniUTSMethodRegister {
    internal companion object {
        /**
         * A success, fail or complete key that is absent or null leaves that callback null, and an
         * allType value that is not a Boolean fails the cast.
         */
        fun createUTSHideToastOptions(options: UTSJSONObject): HideToastOptions {
            return HideToastOptions(
                allType = options["allType"] as Boolean?,
                // Reuse the cached native wrapper of the JS callback, creating it on first use
                success = if (options.hasOwnProperty("success") && options["success"] != null) {
                    // The wrapper reads options["success"] again when it is called rather than
                    // using fn, and the final cast gives either the cached or the new value the
                    // callback's function type.
                    val fn = options["success"] as UTSCallback
                    (fn.fnJS ?: fun(result: HideToastSuccess){
                        (options["success"] as UTSCallback).invoke(result)
                    }.also {
                        (options["success"] as UTSCallback).fnJS = it
                    }) as (result: HideToastSuccess) -> Unit
                } else {
                    null
                },
                fail = if (options.hasOwnProperty("fail") && options["fail"] != null) {
                    // The fail callback is wrapped and cached on fnJS the same way as success, so
                    // both lookups share one pattern.
                    val fn = options["fail"] as UTSCallback
                    (fn.fnJS ?: fun(result: IPromptError){
                        (options["fail"] as UTSCallback).invoke(result)
                    }.also {
                        (options["fail"] as UTSCallback).fnJS = it
                    }) as (result: IPromptError) -> Unit
                } else {
                    null
                },
                complete = if (options.hasOwnProperty("complete") && options["complete"] != null) {
                    val fn = options["complete"] as UTSCallback
                    (fn.fnJS ?: fun(result: Any){
                        (options["complete"] as UTSCallback).invoke(result)
                    }.also {
                        (options["complete"] as UTSCallback).fnJS = it
                    }) as (result: Any) -> Unit
                } else {
                    null
                }
            )
        }
        /**
         * This is the same conversion for showToast, but title is cast to a non-null String, so a
         * null or non-string title throws here instead of defaulting.
         */
        fun createUTSShowToastOptions(options: UTSJSONObject): ShowToastOptions {
            return ShowToastOptions(
                title = options["title"] as String,
                icon = options["icon"] as String?,
                image = options["image"] as String?,
                mask = options["mask"] as Boolean?,
                duration = options["duration"] as Number?,
                position = options["position"] as String?,
                success = if (options.hasOwnProperty("success") && options["success"] != null) {
                    val fn = options["success"] as UTSCallback
                    (fn.fnJS ?: fun(result: ShowToastSuccess){
                        (options["success"] as UTSCallback).invoke(result)
                    }.also {
                        (options["success"] as UTSCallback).fnJS = it
                    }) as (result: ShowToastSuccess) -> Unit
                } else {
                    null
                },
                fail = if (options.hasOwnProperty("fail") && options["fail"] != null) {
                    val fn = options["fail"] as UTSCallback
                    (fn.fnJS ?: fun(result: IPromptError){
                        (options["fail"] as UTSCallback).invoke(result)
                    }.also {
                        (options["fail"] as UTSCallback).fnJS = it
                    }) as (result: IPromptError) -> Unit
                } else {
                    null
                },
                complete = if (options.hasOwnProperty("complete") && options["complete"] != null) {
                    val fn = options["complete"] as UTSCallback
                    (fn.fnJS ?: fun(result: Any){
                        (options["complete"] as UTSCallback).invoke(result)
                    }.also {
                        (options["complete"] as UTSCallback).fnJS = it
                    }) as (result: Any) -> Unit
                } else {
                    null
                }
            )
        }
        /**
         * Installs a single handler for the module name, and whatever the lambda returns is passed
         * back through the bridge as the call's result.
         */
        fun registerUTSMethod() {
            UTSBridge.registerUTSMethod("_uni-prompt") { methodId: Number, params: Array<Any?> ->
                if (numberEquals(methodId, 0)) {
                    if (params.size != 1) {
                        throw UTSError("showToast parameters length error, got ${params.size} parameters")
                    }
                    
                    // params[0] is cast to UTSJSONObject without a null check, so a null options
                    // argument throws at this cast.
                    return@registerUTSMethod showToast(createUTSShowToastOptions(params[0] as UTSJSONObject))
                }
                // Id 1 is hideToast, whose options are optional, so no argument or a single null
                // argument both end in hideToast(null).
                if (numberEquals(methodId, 1)) {
                    when (params.size) {
                        0 -> {
                            return@registerUTSMethod hideToast(null)
                        }
                        1 -> {
                            return@registerUTSMethod hideToast(if (params[0] != null) {
                                createUTSHideToastOptions(params[0] as UTSJSONObject)
                            } else {
                                null
                            })
                        }
                        else -> throw UTSError("hideToast parameters length error, got ${params.size} parameters")
                    }
                }
                // This is reached only when the id matches neither branch; for example, id 5 gives
                // "methodId 5 not found in module _uni-prompt".
                throw UTSError("methodId " + methodId.toString(10) + " not found in module " + "_uni-prompt")
            };
        }
     }
}
