/*
 * Registers one bridge dispatcher under "_uni-getSystemInfo" that checks the argument count and
 * then routes by methodId. Id 0 goes to the callback-based getSystemInfo, while 1 and 2 go to the
 * synchronous getSystemInfoSync and getWindowInfo. Before getSystemInfo runs,
 * createUTSGetSystemInfoOptions turns the UTSCallback values of the options object into nullable
 * Kotlin handlers.
 */
package uts.sdk.modules.DCloudUniGetSystemInfo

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
        fun createUTSGetSystemInfoOptions(options: UTSJSONObject): GetSystemInfoOptions {
            // Missing or null keys give a null handler. A non-null value that is not a UTSCallback
            // makes the cast throw.
            val success = if (options.hasOwnProperty("success") && options["success"] != null) {
                ((options["success"] as UTSCallback).fnJS ?: (fun(result: GetSystemInfoResult) {
                    (options["success"] as UTSCallback).invoke(result)
                }).also { (options["success"] as UTSCallback).fnJS = it }) as (result: GetSystemInfoResult) -> Unit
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
            return GetSystemInfoOptions(success, fail, complete)
        }


        fun registerUTSMethod() {
            UTSBridge.registerUTSMethod("_uni-getSystemInfo", fun(methodId: Number, params: Array<Any?>): Any {
                if (numberEquals(methodId, 0)) {
                    if (params.size != 1) throw UTSError("getSystemInfo parameters length error, got ${params.size} parameters")
                    getSystemInfo(createUTSGetSystemInfoOptions(params[0] as UTSJSONObject))
                    // Any return value of getSystemInfo is dropped and the bridge gets Unit. The
                    // synchronous branches below instead return their result directly.
                    return Unit
                } else if (numberEquals(methodId, 1)) {
                    // The synchronous calls take no arguments, so even one extra parameter throws
                    // a UTSError before any work is done.
                    if (params.size != 0) throw UTSError("getSystemInfoSync parameters length error, got ${params.size} parameters")
                    return getSystemInfoSync()
                } else if (numberEquals(methodId, 2)) {
                    if (params.size != 0) throw UTSError("getWindowInfo parameters length error, got ${params.size} parameters")
                    return getWindowInfo()
                }
                // Any other methodId ends here. For example, 5 gives "methodId 5 not found in
                // module _uni-getSystemInfo".
                throw UTSError("methodId ${toString(methodId, 10)} not found in module _uni-getSystemInfo")
            }
            )
        }
    }
}
