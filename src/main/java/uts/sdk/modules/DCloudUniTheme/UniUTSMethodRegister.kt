/*
 * Bridges script-side calls for module "_uni-theme" to the Kotlin theme functions.
 * registerUTSMethod installs a single dispatcher with UTSBridge; until it runs, no call reaches
 * these functions. The dispatcher picks a function by numeric methodId from 0 to 6, and it rejects
 * any call that does not carry exactly one parameter. Script callbacks arrive as UTSCallback and
 * are wrapped as typed Kotlin lambdas. For setAppTheme, createUTSSetAppThemeOptions first turns
 * the raw UTSJSONObject into SetAppThemeOptions.
 */
package uts.sdk.modules.DCloudUniTheme

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {
    companion object {
        // Each callback wrapper is cached in the UTSCallback's fnJS and reused on later calls
        open fun createUTSSetAppThemeOptions(options: UTSJSONObject): SetAppThemeOptions {
            // The "theme" value is cast straight to String, so the conversion throws if that key
            // is missing, null or not a string. Each of success, fail and complete becomes a
            // lambda only when the key exists with a non-null value; otherwise that slot is passed
            // as null.
            return SetAppThemeOptions(options.get("theme") as String, if (options.hasOwnProperty("success") && options.get("success") != null) {
                var successFunction = (options.get("success") as UTSCallback).fnJS;
                if (successFunction == null) {
                    successFunction = fun(res: SetAppThemeSuccessResult){
                        (options.get("success") as UTSCallback).invoke(
                            res
                        )
                    };
                    (options.get("success") as UTSCallback).fnJS = successFunction;
                }
                // This cast to a generic function type is unchecked because of erasure. A cached
                // fnJS with a different signature would fail only when it is invoked, not here.
                successFunction as (result: SetAppThemeSuccessResult) -> Unit
            } else {
                null
            }, if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                var failFunction = (options.get("fail") as UTSCallback).fnJS;
                if (failFunction == null) {
                    failFunction = fun(res: IAppThemeFail){
                        (options.get("fail") as UTSCallback).invoke(
                            res
                        )
                    };
                    (options.get("fail") as UTSCallback).fnJS = failFunction;
                }
                failFunction as (result: IAppThemeFail) -> Unit
            } else {
                null
            }, if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                var completeFunction = (options.get("complete") as UTSCallback).fnJS;
                if (completeFunction == null) {
                    // The complete callback takes Any, so it can be reached from either outcome
                    // with whichever result object is given.
                    completeFunction = fun(res: Any){
                        (options.get("complete") as UTSCallback).invoke(
                            res
                        )
                    };
                    (options.get("complete") as UTSCallback).fnJS = completeFunction;
                }
                completeFunction as (result: Any) -> Unit
            } else {
                null
            })
        }
        open fun registerUTSMethod() {
            // Only one dispatcher is registered for the whole module, and its ids are tested in
            // order. numberEquals compares the incoming Number with each integer id.
            UTSBridge.registerUTSMethod("_uni-theme", fun(methodId: Number, params: Array<Any?>): Any? {
                if (numberEquals(methodId, 0)) {
                    var len = params.size;
                    // Every branch enforces the same arity rule. For example, two parameters for
                    // id 0 throw a UTSError reading "onOsThemeChange parameters length error, got
                    // 2 parameters".
                    if (len != 1) {
                        throw UTSError("onOsThemeChange parameters length error, got " + len + " parameters");
                    }
                    var callback = (params[0] as UTSCallback).fnJS;
                    if (callback == null) {
                        callback = fun(res: OsThemeChangeResult){
                            (params[0] as UTSCallback).invoke(
                                res
                            )
                        };
                        (params[0] as UTSCallback).fnJS = callback;
                    }
                    // Whatever onOsThemeChange returns goes back to the bridge caller unchanged.
                    // The off handlers at ids 1, 4 and 6 take a single Number instead of a
                    // callback.
                    return onOsThemeChange(
                        callback as (res: OsThemeChangeResult) -> Unit
                    );
                }
                if (numberEquals(methodId, 1)) {
                    var len = params.size;
                    if (len != 1) {
                        throw UTSError("offOsThemeChange parameters length error, got " + len + " parameters");
                    }
                    // The argument is cast to Number, so passing a callback here throws. The
                    // branch then returns Unit, so the caller gets no value.
                    offOsThemeChange(params[0] as Number);
                    return Unit;
                }
                if (numberEquals(methodId, 2)) {
                    var len = params.size;
                    if (len != 1) {
                        throw UTSError("setAppTheme parameters length error, got " + len + " parameters");
                    }
                    // The one parameter must be a UTSJSONObject; its callbacks are wrapped before
                    // setAppTheme sees them. Results reach script only through those callbacks,
                    // since the branch returns Unit.
                    setAppTheme(
                        createUTSSetAppThemeOptions(params[0] as UTSJSONObject)
                    );
                    return Unit;
                }
                if (numberEquals(methodId, 3)) {
                    var len = params.size;
                    if (len != 1) {
                        throw UTSError("onAppThemeChange parameters length error, got " + len + " parameters");
                    }
                    // The wrapper is typed as AppThemeChangeResult. A UTSCallback whose fnJS was
                    // already cached for another result type is reused as it stands.
                    var callback = (params[0] as UTSCallback).fnJS;
                    if (callback == null) {
                        callback = fun(res: AppThemeChangeResult){
                            (params[0] as UTSCallback).invoke(
                                res
                            )
                        };
                        (params[0] as UTSCallback).fnJS = callback;
                    }
                    return onAppThemeChange(
                        callback as (res: AppThemeChangeResult) -> Unit
                    );
                }
                if (numberEquals(methodId, 4)) {
                    var len = params.size;
                    if (len != 1) {
                        throw UTSError("offAppThemeChange parameters length error, got " + len + " parameters");
                    }
                    offAppThemeChange(params[0] as Number);
                    return Unit;
                }
                if (numberEquals(methodId, 5)) {
                    var len = params.size;
                    if (len != 1) {
                        throw UTSError("onHostThemeChange parameters length error, got " + len + " parameters");
                    }
                    var callback = (params[0] as UTSCallback).fnJS;
                    if (callback == null) {
                        // The host-theme listener receives OnHostThemeChangeCallbackResult, and
                        // its return value is handed back like those of the other on handlers.
                        callback = fun(res: OnHostThemeChangeCallbackResult){
                            (params[0] as UTSCallback).invoke(
                                res
                            )
                        };
                        (params[0] as UTSCallback).fnJS = callback;
                    }
                    return onHostThemeChange(
                        callback as (result: OnHostThemeChangeCallbackResult) -> Unit
                    );
                }
                if (numberEquals(methodId, 6)) {
                    var len = params.size;
                    if (len != 1) {
                        throw UTSError("offHostThemeChange parameters length error, got " + len + " parameters");
                    }
                    offHostThemeChange(params[0] as Number);
                    return Unit;
                }
                // Any id outside 0 to 6 ends here. For example, methodId 7 throws "methodId 7 not
                // found in module _uni-theme", with the id written in base 10.
                throw UTSError("methodId " + methodId.toString(10) + " not found in module _uni-theme");
            });
        }
    }
}
