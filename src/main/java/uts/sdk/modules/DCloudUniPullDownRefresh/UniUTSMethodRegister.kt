/*
 * Exposes starting and stopping pull-down refresh to the UTS bridge by registering one handler
 * under "_uni-pullDownRefresh" that chooses a call by a numeric method id. Arguments arrive as an
 * untyped array and are checked for count before use. An options object for the start call is
 * turned into StartPullDownRefreshOptions, whose callbacks forward to bridge callbacks. Wrong
 * argument counts and unknown ids throw UTSError.
 */
package uts.sdk.modules.DCloudUniPullDownRefresh

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

class UniUTSMethodRegister {
    companion object {
        /** A callback is used only when its key exists and is non-null; its wrapper is cached in fnJS. */
        fun createUTSStartPullDownRefreshOptions(options: UTSJSONObject): StartPullDownRefreshOptions {
            return StartPullDownRefreshOptions(
                success = if (options.hasOwnProperty("success") && options["success"] != null) {
                    val fn = options["success"] as UTSCallback
                    (fn.fnJS ?: fun(result: StartPullDownRefreshSuccess) {
                        fn.invoke(result)
                    }.also { fn.fnJS = it }) as (result: StartPullDownRefreshSuccess) -> Unit
                } else {
                    null
                },
                complete = if (options.hasOwnProperty("complete") && options["complete"] != null) {
                    val fn = options["complete"] as UTSCallback
                    (fn.fnJS ?: fun(result: Any) {
                        fn.invoke(result)
                    }.also { fn.fnJS = it }) as (result: Any) -> Unit
                } else {
                    null
                }
            )
        }

        fun registerUTSMethod() {
            // Method id 0 maps to startPullDownRefresh and 1 to stopPullDownRefresh.
            UTSBridge.registerUTSMethod("_uni-pullDownRefresh") { methodId: Number, params: Array<Any?> ->
                if (numberEquals(methodId, 0)) {
                    // startPullDownRefresh takes zero or one argument; a null one is treated like none.
                    when (params.size) {
                        0 -> return@registerUTSMethod startPullDownRefresh(null)
                        // The non-null argument is cast to UTSJSONObject, so any other type fails
                        // with a ClassCastException before startPullDownRefresh runs.
                        1 -> return@registerUTSMethod startPullDownRefresh(if (params[0] != null) createUTSStartPullDownRefreshOptions(params[0] as UTSJSONObject) else null)
                        else -> throw UTSError("startPullDownRefresh parameters length error, got ${params.size} parameters")
                    }
                }
                if (numberEquals(methodId, 1)) {
                    // stopPullDownRefresh takes no arguments; passing one throws "got 1
                    // parameters".
                    if (params.size != 0) {
                        throw UTSError("stopPullDownRefresh parameters length error, got ${params.size} parameters")
                    }
                    return@registerUTSMethod stopPullDownRefresh()
                }
                // Reached only for ids other than 0 and 1, since both branches return or throw; id
                // 2 gives "methodId 2 not found…".
                throw UTSError("methodId " + methodId.toString(10) + " not found in module " + "_uni-pullDownRefresh")
            }
        }
    }
}
