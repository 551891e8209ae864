/*
 * Turns JavaScript option objects that arrive over the UTS bridge into typed storage option
 * objects, and routes numbered bridge calls to the storage functions. registerUTSMethod installs
 * one handler for the "_uni-storage" module. For each call, that handler matches the numeric
 * method id, checks how many parameters came in, and converts any options object with the matching
 * createUTS*Options function. It then calls the storage function and hands either Unit or a
 * synchronous result back to the bridge. The only state shared across calls is the fnJS field on
 * each UTSCallback, which these converters fill in and later read back. Dispatch through this
 * handler needs registerUTSMethod to have run first.
 */
package uts.sdk.modules.DCloudUniStorage

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

/**
 * The class has no instance members, so callers use the companion functions through the class name
 * and never need an instance.
 */
open class UniUTSMethodRegister {
    companion object {
        // Each JS callback caches its native function wrapper in fnJS so it is only created once.
        fun createUTSSetStorageOptions(options: UTSJSONObject): SetStorageOptions {
            // If the key is null or not a String, this cast throws before any callback is looked
            // at, so no fnJS field is written for that call.
            val key: String = options["key"] as String
            // Casting to the non-null Any type throws on a null data value, so setStorage never
            // gets null data through this path.
            val data: Any = options["data"] as Any
            var successCallback: ((res: SetStorageSuccess) -> Unit)? = null
            // Both checks are needed: a key that is present but explicitly null counts as absent,
            // and successCallback then stays null rather than wrapping a null callback.
            if (options.hasOwnProperty("success") && options["success"] != null) {
                val successCallbackObject = options["success"] as UTSCallback
                // A non-null fnJS means an earlier conversion already wrapped this callback, so
                // that same function object is reused instead of a new lambda being built.
                var successCallbackFunctionRef = successCallbackObject.fnJS
                if (successCallbackFunctionRef == null) {
                    // The wrapper reads options["success"] again when it runs, rather than
                    // capturing successCallbackObject, and passes the typed result straight to
                    // invoke.
                    successCallbackFunctionRef = { res: SetStorageSuccess -> (options["success"] as UTSCallback).invoke(res) }
                    (options["success"] as UTSCallback).fnJS = successCallbackFunctionRef
                }
                // On the JVM this cast only checks that the object is a one-argument function; it
                // does not check the parameter type, so a mismatched cached wrapper would only
                // fail when it is called.
                successCallback = successCallbackFunctionRef as ((res: SetStorageSuccess) -> Unit)
            }
            // The fail branch follows the same lookup, cache and wrap steps as success, but types
            // its argument as UniError.
            var failCallback: ((res: UniError) -> Unit)? = null
            if (options.hasOwnProperty("fail") && options["fail"] != null) {
                val failCallbackObject = options["fail"] as UTSCallback
                var failCallbackFunctionRef = failCallbackObject.fnJS
                if (failCallbackFunctionRef == null) {
                    failCallbackFunctionRef = { res: UniError -> (options["fail"] as UTSCallback).invoke(res) }
                    (options["fail"] as UTSCallback).fnJS = failCallbackFunctionRef
                }
                failCallback = failCallbackFunctionRef as ((res: UniError) -> Unit)
            }
            // Complete is typed to take Any, so the same wrapper can receive either a success
            // result or an error.
            var completeCallback: ((res: Any) -> Unit)? = null
            if (options.hasOwnProperty("complete") && options["complete"] != null) {
                val completeCallbackObject = options["complete"] as UTSCallback
                var completeCallbackFunctionRef = completeCallbackObject.fnJS
                if (completeCallbackFunctionRef == null) {
                    completeCallbackFunctionRef = { res: Any -> (options["complete"] as UTSCallback).invoke(res) }
                    (options["complete"] as UTSCallback).fnJS = completeCallbackFunctionRef
                }
                completeCallback = completeCallbackFunctionRef as ((res: Any) -> Unit)
            }
            // Any callback that was absent or null goes into the constructor as null, so a bare {
            // key, data } object produces options with no callbacks.
            return SetStorageOptions(key, data, successCallback, failCallback, completeCallback)
        }
        /**
         * Same three callback steps as the setStorage converter, but there is no data field; only
         * the key is required, and a non-String key throws before any callback is wrapped.
         */
        fun createUTSGetStorageOptions(options: UTSJSONObject): GetStorageOptions {
            val key: String = options["key"] as String
            var successCallback: ((res: GetStorageSuccess) -> Unit)? = null
            if (options.hasOwnProperty("success") && options["success"] != null) {
                val successCallbackObject = options["success"] as UTSCallback
                var successCallbackFunctionRef = successCallbackObject.fnJS
                if (successCallbackFunctionRef == null) {
                    successCallbackFunctionRef = { res: GetStorageSuccess -> (options["success"] as UTSCallback).invoke(res) }
                    (options["success"] as UTSCallback).fnJS = successCallbackFunctionRef
                }
                // The success wrapper is typed for GetStorageSuccess. This only matters to Kotlin
                // callers, since the cached function forwards whatever it gets to invoke.
                successCallback = successCallbackFunctionRef as ((res: GetStorageSuccess) -> Unit)
            }
            var failCallback: ((res: UniError) -> Unit)? = null
            if (options.hasOwnProperty("fail") && options["fail"] != null) {
                val failCallbackObject = options["fail"] as UTSCallback
                var failCallbackFunctionRef = failCallbackObject.fnJS
                if (failCallbackFunctionRef == null) {
                    failCallbackFunctionRef = { res: UniError -> (options["fail"] as UTSCallback).invoke(res) }
                    (options["fail"] as UTSCallback).fnJS = failCallbackFunctionRef
                }
                failCallback = failCallbackFunctionRef as ((res: UniError) -> Unit)
            }
            var completeCallback: ((res: Any) -> Unit)? = null
            if (options.hasOwnProperty("complete") && options["complete"] != null) {
                val completeCallbackObject = options["complete"] as UTSCallback
                var completeCallbackFunctionRef = completeCallbackObject.fnJS
                if (completeCallbackFunctionRef == null) {
                    completeCallbackFunctionRef = { res: Any -> (options["complete"] as UTSCallback).invoke(res) }
                    (options["complete"] as UTSCallback).fnJS = completeCallbackFunctionRef
                }
                completeCallback = completeCallbackFunctionRef as ((res: Any) -> Unit)
            }
            return GetStorageOptions(key, successCallback, failCallback, completeCallback)
        }
        /**
         * There is no key to read, so an empty options object cannot throw here and simply yields
         * three null callbacks.
         */
        fun createUTSGetStorageInfoOptions(options: UTSJSONObject): GetStorageInfoOptions {
            var successCallback: ((res: GetStorageInfoSuccess) -> Unit)? = null
            if (options.hasOwnProperty("success") && options["success"] != null) {
                val successCallbackObject = options["success"] as UTSCallback
                var successCallbackFunctionRef = successCallbackObject.fnJS
                if (successCallbackFunctionRef == null) {
                    successCallbackFunctionRef = { res: GetStorageInfoSuccess -> (options["success"] as UTSCallback).invoke(res) }
                    (options["success"] as UTSCallback).fnJS = successCallbackFunctionRef
                }
                successCallback = successCallbackFunctionRef as ((res: GetStorageInfoSuccess) -> Unit)
            }
            var failCallback: ((res: UniError) -> Unit)? = null
            if (options.hasOwnProperty("fail") && options["fail"] != null) {
                val failCallbackObject = options["fail"] as UTSCallback
                var failCallbackFunctionRef = failCallbackObject.fnJS
                if (failCallbackFunctionRef == null) {
                    failCallbackFunctionRef = { res: UniError -> (options["fail"] as UTSCallback).invoke(res) }
                    (options["fail"] as UTSCallback).fnJS = failCallbackFunctionRef
                }
                failCallback = failCallbackFunctionRef as ((res: UniError) -> Unit)
            }
            var completeCallback: ((res: Any) -> Unit)? = null
            if (options.hasOwnProperty("complete") && options["complete"] != null) {
                val completeCallbackObject = options["complete"] as UTSCallback
                var completeCallbackFunctionRef = completeCallbackObject.fnJS
                if (completeCallbackFunctionRef == null) {
                    completeCallbackFunctionRef = { res: Any -> (options["complete"] as UTSCallback).invoke(res) }
                    (options["complete"] as UTSCallback).fnJS = completeCallbackFunctionRef
                }
                completeCallback = completeCallbackFunctionRef as ((res: Any) -> Unit)
            }
            return GetStorageInfoOptions(successCallback, failCallback, completeCallback)
        }
        /**
         * The key is required and is cast first, exactly as in the get converter. The callback
         * handling is the same three-step lookup, cache and wrap.
         */
        fun createUTSRemoveStorageOptions(options: UTSJSONObject): RemoveStorageOptions {
            val key: String = options["key"] as String
            var successCallback: ((res: RemoveStorageSuccess) -> Unit)? = null
            if (options.hasOwnProperty("success") && options["success"] != null) {
                val successCallbackObject = options["success"] as UTSCallback
                var successCallbackFunctionRef = successCallbackObject.fnJS
                if (successCallbackFunctionRef == null) {
                    successCallbackFunctionRef = { res: RemoveStorageSuccess -> (options["success"] as UTSCallback).invoke(res) }
                    (options["success"] as UTSCallback).fnJS = successCallbackFunctionRef
                }
                successCallback = successCallbackFunctionRef as ((res: RemoveStorageSuccess) -> Unit)
            }
            var failCallback: ((res: UniError) -> Unit)? = null
            if (options.hasOwnProperty("fail") && options["fail"] != null) {
                val failCallbackObject = options["fail"] as UTSCallback
                var failCallbackFunctionRef = failCallbackObject.fnJS
                if (failCallbackFunctionRef == null) {
                    failCallbackFunctionRef = { res: UniError -> (options["fail"] as UTSCallback).invoke(res) }
                    (options["fail"] as UTSCallback).fnJS = failCallbackFunctionRef
                }
                failCallback = failCallbackFunctionRef as ((res: UniError) -> Unit)
            }
            var completeCallback: ((res: Any) -> Unit)? = null
            if (options.hasOwnProperty("complete") && options["complete"] != null) {
                val completeCallbackObject = options["complete"] as UTSCallback
                var completeCallbackFunctionRef = completeCallbackObject.fnJS
                if (completeCallbackFunctionRef == null) {
                    completeCallbackFunctionRef = { res: Any -> (options["complete"] as UTSCallback).invoke(res) }
                    (options["complete"] as UTSCallback).fnJS = completeCallbackFunctionRef
                }
                completeCallback = completeCallbackFunctionRef as ((res: Any) -> Unit)
            }
            return RemoveStorageOptions(key, successCallback, failCallback, completeCallback)
        }
        /**
         * Like the info converter, this reads no key. The dispatcher only calls it when the single
         * clearStorage parameter is non-null.
         */
        fun createUTSClearStorageOptions(options: UTSJSONObject): ClearStorageOptions {
            var successCallback: ((res: ClearStorageSuccess) -> Unit)? = null
            if (options.hasOwnProperty("success") && options["success"] != null) {
                val successCallbackObject = options["success"] as UTSCallback
                var successCallbackFunctionRef = successCallbackObject.fnJS
                if (successCallbackFunctionRef == null) {
                    successCallbackFunctionRef = { res: ClearStorageSuccess -> (options["success"] as UTSCallback).invoke(res) }
                    (options["success"] as UTSCallback).fnJS = successCallbackFunctionRef
                }
                successCallback = successCallbackFunctionRef as ((res: ClearStorageSuccess) -> Unit)
            }
            var failCallback: ((res: UniError) -> Unit)? = null
            if (options.hasOwnProperty("fail") && options["fail"] != null) {
                val failCallbackObject = options["fail"] as UTSCallback
                var failCallbackFunctionRef = failCallbackObject.fnJS
                if (failCallbackFunctionRef == null) {
                    failCallbackFunctionRef = { res: UniError -> (options["fail"] as UTSCallback).invoke(res) }
                    (options["fail"] as UTSCallback).fnJS = failCallbackFunctionRef
                }
                failCallback = failCallbackFunctionRef as ((res: UniError) -> Unit)
            }
            var completeCallback: ((res: Any) -> Unit)? = null
            if (options.hasOwnProperty("complete") && options["complete"] != null) {
                val completeCallbackObject = options["complete"] as UTSCallback
                var completeCallbackFunctionRef = completeCallbackObject.fnJS
                if (completeCallbackFunctionRef == null) {
                    completeCallbackFunctionRef = { res: Any -> (options["complete"] as UTSCallback).invoke(res) }
                    (options["complete"] as UTSCallback).fnJS = completeCallbackFunctionRef
                }
                completeCallback = completeCallbackFunctionRef as ((res: Any) -> Unit)
            }
            return ClearStorageOptions(successCallback, failCallback, completeCallback)
        }
        // Dispatches bridge calls for the "_uni-storage" module by numeric method id.
        fun registerUTSMethod() {
            // The handler either returns a value to the bridge or throws UTSError. It returns Unit
            // for every method whose result goes back through callbacks rather than as a return
            // value.
            UTSBridge.registerUTSMethod("_uni-storage") { methodId: Number, params: Array<Any?> ->
                if (methodId.numberEquals(0)) {
                    // The asynchronous methods take exactly one options object. For example, two
                    // parameters throw "setStorage parameters length error, got 2 parameters"
                    // before any conversion happens.
                    if (params.count() != 1) {
                        throw UTSError("setStorage parameters length error, got ${params.count()} parameters")
                    }
                    // params[0] must be a UTSJSONObject, or the cast throws. Any exception thrown
                    // while building the options propagates out of the handler instead of reaching
                    // the fail callback.
                    setStorage(createUTSSetStorageOptions(params[0] as UTSJSONObject))
                    return@registerUTSMethod Unit
                }
                if (methodId.numberEquals(1)) {
                    if (params.count() != 2) {
                        throw UTSError("setStorageSync parameters length error, got ${params.count()} parameters")
                    }
                    // The synchronous setter takes the key and the value as two separate
                    // parameters, not as an options object. A null value makes the Any cast throw.
                    setStorageSync(params[0] as String, params[1] as Any)
                    return@registerUTSMethod Unit
                }
                if (methodId.numberEquals(2)) {
                    if (params.count() != 1) {
                        throw UTSError("getStorage parameters length error, got ${params.count()} parameters")
                    }
                    // Whatever getStorage finds goes back through the success callback, so the
                    // bridge result here is Unit.
                    getStorage(createUTSGetStorageOptions(params[0] as UTSJSONObject))
                    return@registerUTSMethod Unit
                }
                if (methodId.numberEquals(3)) {
                    if (params.count() != 1) {
                        throw UTSError("getStorageSync parameters length error, got ${params.count()} parameters")
                    }
                    // This is one of only two branches that return a storage result directly. The
                    // other is getStorageInfoSync.
                    return@registerUTSMethod getStorageSync(params[0] as String)
                }
                if (methodId.numberEquals(4)) {
                    if (params.count() != 1) {
                        throw UTSError("getStorageInfo parameters length error, got ${params.count()} parameters")
                    }
                    getStorageInfo(createUTSGetStorageInfoOptions(params[0] as UTSJSONObject))
                    return@registerUTSMethod Unit
                }
                // getStorageInfoSync takes no parameters, so even one extra argument throws a
                // length error.
                if (methodId.numberEquals(5)) {
                    if (params.count() != 0) {
                        throw UTSError("getStorageInfoSync parameters length error, got ${params.count()} parameters")
                    }
                    return@registerUTSMethod getStorageInfoSync()
                }
                if (methodId.numberEquals(6)) {
                    if (params.count() != 1) {
                        throw UTSError("removeStorage parameters length error, got ${params.count()} parameters")
                    }
                    removeStorage(createUTSRemoveStorageOptions(params[0] as UTSJSONObject))
                    return@registerUTSMethod Unit
                }
                if (methodId.numberEquals(7)) {
                    if (params.count() != 1) {
                        throw UTSError("removeStorageSync parameters length error, got ${params.count()} parameters")
                    }
                    // The key is cast to String with no other checks; empty or missing keys are
                    // left to removeStorageSync to handle.
                    removeStorageSync(params[0] as String)
                    return@registerUTSMethod Unit
                }
                if (methodId.numberEquals(8)) {
                    // clearStorage is the only method here that accepts more than one parameter
                    // count. Its options object is optional.
                    when (params.count()) {
                        0 -> {
                            // Calling with no parameters passes null straight through, so
                            // clearStorage gets no callbacks at all.
                            clearStorage(null)
                            return@registerUTSMethod Unit
                        }
                        1 -> {
                            // A single null parameter is treated like no parameters, giving
                            // clearStorage(null). A non-null parameter must be a UTSJSONObject.
                            clearStorage(if (params[0] != null) { createUTSClearStorageOptions(params[0] as UTSJSONObject) } else null)
                            return@registerUTSMethod Unit
                        }
                        else -> {
                            // Two or more parameters reach this branch. For example, three throw
                            // "clearStorage parameters length error, got 3 parameters".
                            throw UTSError("clearStorage parameters length error, got ${params.count()} parameters")
                        }
                    }
                }
                // The synchronous clear takes no parameters and returns Unit, so callers get no
                // count or status back.
                if (methodId.numberEquals(9)) {
                    if (params.count() != 0) {
                        throw UTSError("clearStorageSync parameters length error, got ${params.count()} parameters")
                    }
                    clearStorageSync()
                    return@registerUTSMethod Unit
                }
                // Any id outside 0 to 9 ends up here, and the error names both the id and the
                // module. Adding a new storage method means adding a branch above this throw with
                // its own parameter count check.
                throw UTSError("methodId ${methodId.toString(10)} not found in module _uni-storage")
            }
        }
    }
}
