/*
 * Turns a JSON options object passed through UTSBridge into OpenAppAuthorizeSettingOptions and
 * hands it to openAppAuthorizeSetting. The dispatcher registered under
 * "_uni-openAppAuthorizeSetting" serves only methodId 0 with exactly one argument. It builds the
 * options with createUTSOpenAppAuthorizeSettingOptions. The options carry no data fields, only the
 * three optional callbacks, each wrapped in a Kotlin function that is cached on the UTSCallback's
 * fnJS and reused on later conversions.
 */
package uts.sdk.modules.DCloudUniOpenAppAuthorizeSetting

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

class UniUTSMethodRegister {
    companion object {
        fun createUTSOpenAppAuthorizeSettingOptions(options: UTSJSONObject): OpenAppAuthorizeSettingOptions {
            var success: ((OpenAppAuthorizeSettingSuccess) -> Unit)? = null
            // Both an absent key and a null value leave success as null, so the options may omit
            // any callback.
            if (options.hasOwnProperty("success") && options.get("success") != null) {
                var successValue = options.get("success") as UTSCallback;
                // Reuse the function cached on the callback, or create and cache one
                var successFn = successValue.fnJS
                if (successFn == null) {
                    // Each call reads the callback from options again rather than using
                    // successValue.
                    val fn: (OpenAppAuthorizeSettingSuccess) -> Unit = { res -> (options.get("success") as UTSCallback).invoke(res) }
                    successFn = fn
                    (options.get("success") as UTSCallback).fnJS = successFn
                }
                // The unchecked cast assumes that fnJS holds a function of this result type.
                success = successFn as (OpenAppAuthorizeSettingSuccess) -> Unit
            }
            var fail: ((OpenAppAuthorizeSettingFail) -> Unit)? = null
            if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                var failValue = options.get("fail") as UTSCallback;
                var failFn = failValue.fnJS
                if (failFn == null) {
                    val fn: (OpenAppAuthorizeSettingFail) -> Unit = { res -> (options.get("fail") as UTSCallback).invoke(res) }
                    failFn = fn
                    (options.get("fail") as UTSCallback).fnJS = failFn
                }
                fail = failFn as (OpenAppAuthorizeSettingFail) -> Unit
            }
            // Unlike the install-wgt adapter, complete here receives a typed
            // OpenAppAuthorizeSettingComplete result.
            var complete: ((OpenAppAuthorizeSettingComplete) -> Unit)? = null
            if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                var completeValue = options.get("complete") as UTSCallback;
                var completeFn = completeValue.fnJS
                if (completeFn == null) {
                    val fn: (OpenAppAuthorizeSettingComplete) -> Unit = { res -> (options.get("complete") as UTSCallback).invoke(res) }
                    completeFn = fn
                    (options.get("complete") as UTSCallback).fnJS = completeFn
                }
                complete = completeFn as (OpenAppAuthorizeSettingComplete) -> Unit
            }
            return OpenAppAuthorizeSettingOptions(
                success = success, fail = fail, complete = complete)
        }
        fun registerUTSMethod() {
            UTSBridge.registerUTSMethod("_uni-openAppAuthorizeSetting"){ methodId: Number, params: Array<Any?> ->
                when {
                    numberEquals(methodId, 0) -> {
                        // Any argument count other than one throws a UTSError naming the count
                        // received.
                        if (params.size != 1) {
                            throw UTSError(
                                "openAppAuthorizeSetting parameters length error, got " + params.size + " parameters")
                        }
                        // A non-UTSJSONObject argument fails this cast before
                        // openAppAuthorizeSetting is called.
                        openAppAuthorizeSetting(createUTSOpenAppAuthorizeSettingOptions(params[0] as UTSJSONObject))
                        // The bridge call itself yields Unit.
                        return@registerUTSMethod Unit
                    }
                    else -> {
                        // Unknown method ids throw, quoting the id in base 10 and the module name.
                        throw UTSError(
                            "methodId " + methodId.toString(10) + " not found in module _uni-openAppAuthorizeSetting")
                    }
                }
            }
        }
    }
}
