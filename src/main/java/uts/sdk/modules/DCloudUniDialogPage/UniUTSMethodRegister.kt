/*
 * Exposes closeDialogPage and openDialogPage to script code through UTSBridge under the module
 * name "_uni-dialogPage". registerUTSMethod installs one dispatcher keyed by a numeric method id,
 * and it must run before script code can call either method. The dispatcher turns each incoming
 * UTSJSONObject into typed options with the two create functions. Those functions wrap each script
 * callback as a Kotlin function and cache it on the callback's fnJS field, so converting the same
 * callback object again reuses the same function.
 */
package uts.sdk.modules.DCloudUniDialogPage

import io.dcloud.uniapp.extapi.AsyncApiResult
import io.dcloud.uniapp.extapi.AsyncApiSuccessResult
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject

open class UniUTSMethodRegister {
    companion object {
        /**
         * Reads each key with an unchecked cast, so a value of the wrong type throws
         * ClassCastException. For success, fail and complete, a present non-null entry yields its
         * cached fnJS, or a new wrapper that forwards the result to UTSCallback.invoke; otherwise
         * the slot is null.
         */
        fun createUTSCloseDialogPageOptions(options: UTSJSONObject): CloseDialogPageOptions {
            return CloseDialogPageOptions(
                options.get("dialogPage") as UniPage?,
                options.get("animationType") as String?,
                options.get("animationDuration") as Number?,
                if (options.hasOwnProperty("success") && options.get("success") != null) {
                    ((options.get("success") as UTSCallback).fnJS ?: fun(res: AsyncApiSuccessResult){
                        (options.get("success")!! as UTSCallback).invoke(res)
                    }.also { fn -> (options.get("success") as UTSCallback).fnJS = fn }) as (result: AsyncApiSuccessResult) -> Unit
                } else {
                    null
                },
                if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                    ((options.get("fail") as UTSCallback).fnJS ?: fun(res: CloseDialogPageFail){
                        (options.get("fail")!! as UTSCallback).invoke(res)
                    }.also { fn -> (options.get("fail") as UTSCallback).fnJS = fn }) as (result: CloseDialogPageFail) -> Unit
                } else {
                    null
                },
                if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                    ((options.get("complete") as UTSCallback).fnJS ?: fun(res: AsyncApiResult){
                        (options.get("complete")!! as UTSCallback).invoke(res)
                    }.also { fn -> (options.get("complete") as UTSCallback).fnJS = fn }) as (result: AsyncApiResult) -> Unit
                } else {
                    null
                }
            );
        }

        /**
         * Uses the same callback wrapping as the close options. url is cast to a non-null String,
         * so a missing or null url throws instead of producing options; every other field may be
         * absent and becomes null.
         */
        fun createUTSOpenDialogPageOptions(options: UTSJSONObject): OpenDialogPageOptions {
            return OpenDialogPageOptions(
                options.get("url") as String,
                options.get("animationType") as String?,
                options.get("animationDuration") as Number?,
                options.get("disableEscBack") as Boolean?,
                options.get("parentPage") as UniPage?,
                options.get("triggerParentHide") as Boolean?,
                if (options.hasOwnProperty("success") && options.get("success") != null) {
                    ((options.get("success") as UTSCallback).fnJS ?: fun(res: OpenDialogPageSuccess){
                        (options.get("success")!! as UTSCallback).invoke(res)
                    }.also { fn -> (options.get("success") as UTSCallback).fnJS = fn }) as (result: OpenDialogPageSuccess) -> Unit
                } else {
                    null
                },
                if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                    ((options.get("fail") as UTSCallback).fnJS ?: fun(res: OpenDialogPageFail){
                        (options.get("fail")!! as UTSCallback).invoke(res)
                    }.also { fn -> (options.get("fail") as UTSCallback).fnJS = fn }) as (result: OpenDialogPageFail) -> Unit
                } else {
                    null
                },
                if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                    ((options.get("complete") as UTSCallback).fnJS ?: fun(res: AsyncApiResult){
                        (options.get("complete")!! as UTSCallback).invoke(res)
                    }.also { fn -> (options.get("complete") as UTSCallback).fnJS = fn }) as (result: AsyncApiResult) -> Unit
                } else {
                    null
                }
            );
        }

        fun registerUTSMethod(){
            // Dispatcher for this module: methodId 0 runs closeDialogPage and methodId 1 runs
            // openDialogPage. Any other id falls through to the final throw.
            UTSBridge.registerUTSMethod("_uni-dialogPage", fun(methodId: Number, params: Array<Any?>): Any? {
                if (methodId.numberEquals(0)) {
                    var options: CloseDialogPageOptions? = null
                    // closeDialogPage accepts zero or one argument; a single null argument leaves
                    // options null, the same as passing no arguments.
                    when (params.size) {
                        1 -> {
                            if (params[0] != null) {
                            options = createUTSCloseDialogPageOptions(params[0] as UTSJSONObject);
                            }
                            return closeDialogPage(options)
                        }
                        0 -> {
                            return closeDialogPage(null)
                        }
                        else -> {
                            // Two or more arguments are rejected with a UTSError that includes the
                            // count.
                            throw UTSError("closeDialogPage parameters length error, got "+params.size+" parameters")
                        }
                    }
                }
                if (methodId.numberEquals(1)) {
                    // openDialogPage requires exactly one argument, and it must be a non-null
                    // UTSJSONObject for the cast to succeed.
                    if (params.size == 1) {
                        return openDialogPage(createUTSOpenDialogPageOptions(params[0] as UTSJSONObject))
                    } else {
                        throw UTSError("openDialogPage parameters length error, got "+params.size+" parameters")
                    }
                }
                // toString(10) formats the id in decimal, so methodId 2 produces "methodId 2 not
                // found in module _uni-dialogPage".
                throw UTSError("methodId " + methodId.toString(10) + " not found in module _uni-dialogPage")
            })
        }
    }
}
