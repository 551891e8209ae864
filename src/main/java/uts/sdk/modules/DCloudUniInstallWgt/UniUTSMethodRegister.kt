/*
 * Turns a JSON options object passed through UTSBridge into InstallWgtOptions and hands it to
 * installWgt. registerUTSMethod installs a dispatcher under "_uni-install-wgt" that accepts only
 * methodId 0 with exactly one argument. It converts that argument with createUTSInstallWgtOptions.
 * Each success, fail or complete callback becomes a Kotlin function cached on the UTSCallback's
 * fnJS, so converting the same callback again yields the same function object.
 */
package uts.sdk.modules.DCloudUniInstallWgt

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

class UniUTSMethodRegister {
    companion object {
        fun createUTSInstallWgtOptions(options: UTSJSONObject): InstallWgtOptions {
            // filePath is cast to a non-null String, so an absent or non-string value throws here;
            // ignoreVersion may be absent, and then it stays null.
            var filePath = options.get("filePath") as String
            var ignoreVersion = options.get("ignoreVersion") as Boolean?
            var success: ((InstallWgtSuccess) -> Unit)? = null
            // A missing key and an explicit null are treated alike: success stays null.
            if (options.hasOwnProperty("success") && options.get("success") != null) {
                var successValue = options.get("success") as UTSCallback;
                // Reuse the function cached on the callback, or create and cache one
                var successFn = successValue.fnJS
                if (successFn == null) {
                    // On each call the wrapper looks the callback up in options again instead of
                    // capturing successValue.
                    val fn: (InstallWgtSuccess) -> Unit = { res -> (options.get("success") as UTSCallback).invoke(res) }
                    successFn = fn
                    (options.get("success") as UTSCallback).fnJS = successFn
                }
                success = successFn as (InstallWgtSuccess) -> Unit
            }
            var fail: ((InstallWgtFail) -> Unit)? = null
            if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                var failValue = options.get("fail") as UTSCallback;
                var failFn = failValue.fnJS
                if (failFn == null) {
                    val fn: (InstallWgtFail) -> Unit = { res -> (options.get("fail") as UTSCallback).invoke(res) }
                    failFn = fn
                    (options.get("fail") as UTSCallback).fnJS = failFn
                }
                fail = failFn as (InstallWgtFail) -> Unit
            }
            // complete accepts Any, so the wrapper forwards whatever result it is given.
            var complete: ((Any) -> Unit)? = null
            if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                var completeValue = options.get("complete") as UTSCallback;
                var completeFn = completeValue.fnJS
                if (completeFn == null) {
                    val fn: (Any) -> Unit = { res -> (options.get("complete") as UTSCallback).invoke(res) }
                    completeFn = fn
                    (options.get("complete") as UTSCallback).fnJS = completeFn
                }
                complete = completeFn as (Any) -> Unit
            }
            return InstallWgtOptions(
                filePath = filePath, ignoreVersion = ignoreVersion, success = success, fail = fail, complete = complete)
        }
        fun registerUTSMethod() {
            UTSBridge.registerUTSMethod("_uni-install-wgt"){ methodId: Number, params: Array<Any?> ->
                when {
                    numberEquals(methodId, 0) -> {
                        // Exactly one argument, the options object, is accepted; any other count
                        // throws before installWgt runs.
                        if (params.size != 1) {
                            throw UTSError(
                                "installWgt parameters length error, got " + params.size + " parameters")
                        }
                        // A first argument that is not a UTSJSONObject fails this cast.
                        installWgt(createUTSInstallWgtOptions(params[0] as UTSJSONObject))
                        return@registerUTSMethod Unit
                    }
                    else -> {
                        // Any methodId other than 0 is rejected, with the id printed in base 10.
                        throw UTSError(
                            "methodId " + methodId.toString(10) + " not found in module _uni-install-wgt")
                    }
                }
            }
        }
    }
}
