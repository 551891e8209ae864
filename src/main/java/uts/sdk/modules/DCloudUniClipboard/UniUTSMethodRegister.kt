/*
 * Connects a JavaScript-facing bridge to two clipboard operations, setClipboardData and
 * getClipboardData, by registering a handler under the module name "_uni-clipboard". Each bridge
 * call carries a numeric method id and a parameter array; the handler checks that exactly one
 * parameter was passed and turns that JSON object into a typed options object. The two create
 * methods share one pattern: each present, non-null success, fail or complete entry becomes a
 * Kotlin function that forwards its result to the JS callback, and that function is reused on
 * later calls. registerUTSMethod must run before any bridge call can reach these operations.
 */
package uts.sdk.modules.DCloudUniClipboard

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {
    companion object {
        // The native wrapper of a JS callback is created once and cached on the callback as fnJS.
        fun createUTSGetClipboardDataOptions(options: UTSJSONObject): GetClipboardDataOptions {
            // A key counts only if it exists and holds a non-null value, so an explicit null
            // callback becomes a null field rather than a failed cast.
            return GetClipboardDataOptions(
                success = if (options.hasOwnProperty("success") && options.get("success") != null) {
                    ((options.get("success") as UTSCallback).fnJS ?: run {
                        // The wrapper looks the callback up in options again when it runs instead
                        // of capturing it, so it forwards to whatever object currently sits under
                        // that key.
                        val fn = fun(res: GetClipboardDataSuccess) {
                            (options.get("success") as UTSCallback).invoke(res)
                        }
                        (options.get("success") as UTSCallback).fnJS = fn
                        fn
                    }) as (res: GetClipboardDataSuccess) -> Unit
                } else {
                    null
                },
                fail = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                    ((options.get("fail") as UTSCallback).fnJS ?: run {
                        val fn = fun(res: IClipBoardError) {
                            (options.get("fail") as UTSCallback).invoke(res)
                        }
                        (options.get("fail") as UTSCallback).fnJS = fn
                        fn
                    }) as (res: IClipBoardError) -> Unit
                } else {
                    null
                },
                complete = if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                    ((options.get("complete") as UTSCallback).fnJS ?: run {
                        val fn = fun(res: Any) {
                            (options.get("complete") as UTSCallback).invoke(res)
                        }
                        (options.get("complete") as UTSCallback).fnJS = fn
                        fn
                    }) as (res: Any) -> Unit
                } else {
                    null
                }
            )
        }

        fun createUTSSetClipboardDataOptions(options: UTSJSONObject): SetClipboardDataOptions {
            // data is cast to a non-null String, so a missing or non-string value throws here
            // before setClipboardData runs, while showToast may be absent and stays null.
            return SetClipboardDataOptions(
                data = options.get("data") as String,
                showToast = options.get("showToast") as Boolean?,
                success = if (options.hasOwnProperty("success") && options.get("success") != null) {
                    ((options.get("success") as UTSCallback).fnJS ?: run {
                        val fn = fun(res: SetClipboardDataSuccess) {
                            (options.get("success") as UTSCallback).invoke(res)
                        }
                        (options.get("success") as UTSCallback).fnJS = fn
                        fn
                    }) as (res: SetClipboardDataSuccess) -> Unit
                } else {
                    null
                },
                fail = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                    ((options.get("fail") as UTSCallback).fnJS ?: run {
                        val fn = fun(res: IClipBoardError) {
                            (options.get("fail") as UTSCallback).invoke(res)
                        }
                        (options.get("fail") as UTSCallback).fnJS = fn
                        fn
                    }) as (res: IClipBoardError) -> Unit
                } else {
                    null
                },
                complete = if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                    ((options.get("complete") as UTSCallback).fnJS ?: run {
                        val fn = fun(res: Any) {
                            (options.get("complete") as UTSCallback).invoke(res)
                        }
                        (options.get("complete") as UTSCallback).fnJS = fn
                        fn
                    }) as (res: Any) -> Unit
                } else {
                    null
                }
            )
        }

        /**
         * Call once at setup; the lambda is the only route from the bridge into this module's
         * operations.
         */
        fun registerUTSMethod() {
            UTSBridge.registerUTSMethod("_uni-clipboard") { methodId: Number, params: Array<Any?> ->
                if (numberEquals(methodId, 0)) {
                    // Both ids demand exactly one argument, so a call with zero or two parameters
                    // fails with its count in the message instead of reading a missing or extra
                    // slot.
                    if (params.size != 1) {
                        throw UTSError("setClipboardData parameters length error, got ${params.size} parameters")
                    }
                    // params[0] must be a UTSJSONObject; any other value makes the cast throw
                    // before the options are built.
                    setClipboardData(UniUTSMethodRegister.createUTSSetClipboardDataOptions(params[0] as UTSJSONObject))
                    // The handler returns Unit to the bridge whatever the clipboard call does, so
                    // outcomes can reach JS only through the callbacks in the options.
                    return@registerUTSMethod Unit
                }
                // Id 1 selects the read path, which takes only callbacks and no data field.
                if (numberEquals(methodId, 1)) {
                    if (params.size != 1) {
                        throw UTSError("getClipboardData parameters length error, got ${params.size} parameters")
                    }
                    getClipboardData(UniUTSMethodRegister.createUTSGetClipboardDataOptions(params[0] as UTSJSONObject))
                    return@registerUTSMethod Unit
                }
                // Any id other than 0 or 1 ends here; for example, id 2 is printed in radix 10,
                // giving "methodId 2 not found in module _uni-clipboard".
                throw UTSError("methodId ${methodId.toString(10)} not found in module _uni-clipboard")
            }
        }
    }
}
