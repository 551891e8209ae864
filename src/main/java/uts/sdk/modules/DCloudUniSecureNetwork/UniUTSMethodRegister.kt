/*
 * Connects a JavaScript module registered as "_uni-secure-network" to Kotlin calls on
 * SecureNetworkManager. registerUTSMethod installs one dispatcher that picks an action by numeric
 * methodId and checks the argument count. For ids 1 to 5 it turns the raw UTSJSONObject argument
 * into a typed options object through the matching create factory. Each factory casts its required
 * fields and turns the optional success and fail JS callbacks into Kotlin function values. Each
 * wrapper is stored on the callback's fnJS, so any later conversion of the same callback object
 * reuses that function value instead of building a new one.
 */
package uts.sdk.modules.DCloudUniSecureNetwork

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

/**
 * Holds no instance state; all work happens in the companion object, so callers use the class
 * name.
 */
open class UniUTSMethodRegister() {
    companion object {
        /**
         * Builds DecryptOptions from four required string fields: data, key, spaceId and provider.
         * A field that is missing or not a String makes its `as String` cast throw before any
         * callback is wrapped. success and fail become null when their key is absent or holds
         * null.
         */
        fun createUTSDecryptOptions(options: UTSJSONObject): DecryptOptions {
            return DecryptOptions(data = options.get("data") as String, key = options.get("key") as String, spaceId = options.get("spaceId") as String, provider = options.get("provider") as String, success = if (options.hasOwnProperty("success") && options.get("success") != null) {
                val successOpts = options.get("success") as UTSCallback;
                // fnJS serves as the cache slot; it is null the first time this callback object is
                // converted.
                var successResultCallback = successOpts.fnJS

                // Reuse the wrapper cached on the callback, or create and cache one
                if (successResultCallback === null) {
                    // The wrapper looks up "success" in options again on every call instead of
                    // using successOpts, so it invokes whatever options holds under that key when
                    // it runs.
                    fun _success(result: UTSJSONObject){
                        (options.get("success") as UTSCallback).invoke(result)
                    }
                    // Caching the reference means that converting the same UTSCallback again
                    // yields the identical function value, not a second wrapper.
                    successOpts.fnJS = ::_success
                    successResultCallback = ::_success
                }

                // Because of generic erasure, this cast only checks that the value is a Function1;
                // the UTSJSONObject and Unit type arguments are not verified at runtime.
                successResultCallback as Function1<UTSJSONObject, Unit>
            } else {
                null
            }, fail = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                val failOpts = options.get("fail") as UTSCallback;
                var failResultCallback = failOpts.fnJS

                if (failResultCallback === null) {
                    // The fail wrapper hands the SecureNetworkFail object unchanged to the JS
                    // callback, using the same caching scheme as success.
                    fun _fail(result: SecureNetworkFail){
                        (options.get("fail") as UTSCallback).invoke(result)
                    }
                    failOpts.fnJS = ::_fail
                    failResultCallback = ::_fail
                }

                failResultCallback as Function1<SecureNetworkFail, Unit>
            } else {
                null
            })
        }
        /**
         * Unlike the other factories, data is cast to a UTSJSONObject rather than a String, and no
         * spaceId or provider is read.
         */
        fun createUTSEncryptGetClientKeyPayloadOptions(options: UTSJSONObject): EncryptGetClientKeyPayloadOptions {
            return EncryptGetClientKeyPayloadOptions(
                data = options.get("data") as UTSJSONObject, success = if (options.hasOwnProperty("success") && options.get("success") != null) {
                val successOpts = options.get("success") as UTSCallback;
                var successResultCallback = successOpts.fnJS

                if (successResultCallback === null) {
                    fun _success(result: UTSJSONObject){
                        (options.get("success") as UTSCallback).invoke(result)
                    }
                    successOpts.fnJS = ::_success
                    successResultCallback = ::_success
                }

                successResultCallback as Function1<UTSJSONObject, Unit>
            } else {
                null
            }, fail = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                val failOpts = options.get("fail") as UTSCallback;
                var failResultCallback = failOpts.fnJS

                if (failResultCallback === null) {
                    fun _fail(result: SecureNetworkFail){
                        (options.get("fail") as UTSCallback).invoke(result)
                    }
                    failOpts.fnJS = ::_fail
                    failResultCallback = ::_fail
                }

                failResultCallback as Function1<SecureNetworkFail, Unit>
            } else {
                null
            })
        }
        /**
         * Reads the same fields as createUTSDecryptOptions except key, which EncryptOptions does
         * not take.
         */
        fun createUTSEncryptOptions(options: UTSJSONObject): EncryptOptions {
            return EncryptOptions(data = options.get("data") as String, spaceId = options.get("spaceId") as String, provider = options.get("provider") as String, success = if (options.hasOwnProperty("success") && options.get("success") != null) {
                val successOpts = options.get("success") as UTSCallback;
                var successResultCallback = successOpts.fnJS

                if (successResultCallback === null) {
                    fun _success(result: UTSJSONObject){
                        (options.get("success") as UTSCallback).invoke(result)
                    }
                    successOpts.fnJS = ::_success
                    successResultCallback = ::_success
                }

                successResultCallback as Function1<UTSJSONObject, Unit>
            } else {
                null
            }, fail = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                val failOpts = options.get("fail") as UTSCallback;
                var failResultCallback = failOpts.fnJS

                if (failResultCallback === null) {
                    fun _fail(result: SecureNetworkFail){
                        (options.get("fail") as UTSCallback).invoke(result)
                    }
                    failOpts.fnJS = ::_fail
                    failResultCallback = ::_fail
                }

                failResultCallback as Function1<SecureNetworkFail, Unit>
            } else {
                null
            })
        }
        /**
         * The success wrapper here takes a Boolean result, and the only required fields are
         * spaceId and provider.
         */
        fun createUTSHasClientKeyOptions(options: UTSJSONObject): HasClientKeyOptions {
            return HasClientKeyOptions(spaceId = options.get("spaceId") as String, provider = options.get("provider") as String, success = if (options.hasOwnProperty("success") && options.get("success") != null) {
                val successOpts = options.get("success") as UTSCallback;
                var successResultCallback = successOpts.fnJS

                if (successResultCallback === null) {
                    fun _success(result: Boolean){
                        (options.get("success") as UTSCallback).invoke(result)
                    }
                    successOpts.fnJS = ::_success
                    successResultCallback = ::_success
                }

                successResultCallback as Function1<Boolean, Unit>
            } else {
                null
            }, fail = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                val failOpts = options.get("fail") as UTSCallback;
                var failResultCallback = failOpts.fnJS

                if (failResultCallback === null) {
                    fun _fail(result: SecureNetworkFail){
                        (options.get("fail") as UTSCallback).invoke(result)
                    }
                    failOpts.fnJS = ::_fail
                    failResultCallback = ::_fail
                }

                failResultCallback as Function1<SecureNetworkFail, Unit>
            } else {
                null
            })
        }
        /**
         * Needs four required strings: spaceId, provider, clientKey and key. Any missing one
         * throws at its cast, and success reports a Boolean.
         */
        fun createUTSSetClientKeyOptions(options: UTSJSONObject): SetClientKeyOptions {
            return SetClientKeyOptions(spaceId = options.get("spaceId") as String, provider = options.get("provider") as String, clientKey = options.get("clientKey") as String, key = options.get("key") as String, success = if (options.hasOwnProperty("success") && options.get("success") != null) {
                val successOpts = options.get("success") as UTSCallback;
                var successResultCallback = successOpts.fnJS

                if (successResultCallback === null) {
                    fun _success(result: Boolean){
                        (options.get("success") as UTSCallback).invoke(result)
                    }
                    successOpts.fnJS = ::_success
                    successResultCallback = ::_success
                }

                successResultCallback as Function1<Boolean, Unit>
            } else {
                null
            }, fail = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                val failOpts = options.get("fail") as UTSCallback;
                var failResultCallback = failOpts.fnJS

                if (failResultCallback === null) {
                    fun _fail(result: SecureNetworkFail){
                        (options.get("fail") as UTSCallback).invoke(result)
                    }
                    failOpts.fnJS = ::_fail
                    failResultCallback = ::_fail
                }

                failResultCallback as Function1<SecureNetworkFail, Unit>
            } else {
                null
            })
        }
        fun registerUTSMethod() {
            // Registers a single function for the whole module. Id 0 takes no arguments. Ids 1 to
            // 5 expect args[0] to be a SecureNetworkManager and args[1] to be the options object.
            UTSBridge.registerUTSMethod("_uni-secure-network", fun(methodId: Number, args: Array<Any?>): Any? {
                if (numberEquals(methodId, 0)) {
                    if (args.size != 0) {
                        // Id 0 accepts no arguments at all, so the count in the message is the raw
                        // args.size.
                        throw UTSError("__getSecureNetworkManager parameters length error, got ${args.size} parameters")
                    }
                    // The manager is wrapped with registerJavaScriptClassInstance, and that
                    // wrapped value is what the dispatcher returns for id 0.
                    return UTSBridge.registerJavaScriptClassInstance(__getSecureNetworkManager())
                } else if (numberEquals(methodId, 1)) {
                    if (args.size != 2) {
                        // The message subtracts one because args[0] is the receiver, not a user
                        // parameter: a call with 3 args reports "got 2 parameters".
                        throw UTSError("SecureNetworkManager.hasClientKey parameters length error, got ${args.size - 1} parameters")
                    }
                    // args[1] is converted by its factory before hasClientKey runs, so a malformed
                    // options object throws here and hasClientKey is never called; its return
                    // value passes straight back through the bridge.
                    return (args[0] as SecureNetworkManager).hasClientKey(createUTSHasClientKeyOptions(args[1] as UTSJSONObject))
                } else if (numberEquals(methodId, 2)) {
                    if (args.size != 2) {
                        throw UTSError("SecureNetworkManager.encryptGetClientKeyPayload parameters length error, got ${args.size - 1} parameters")
                    }
                    // Converts args[1] with createUTSEncryptGetClientKeyPayloadOptions, which
                    // needs "data" to be an object rather than a string.
                    return (args[0] as SecureNetworkManager).encryptGetClientKeyPayload(createUTSEncryptGetClientKeyPayloadOptions(args[1] as UTSJSONObject))
                } else if (numberEquals(methodId, 3)) {
                    if (args.size != 2) {
                        throw UTSError("SecureNetworkManager.setClientKey parameters length error, got ${args.size - 1} parameters")
                    }
                    // Converts args[1] with createUTSSetClientKeyOptions before calling
                    // setClientKey on the receiver in args[0].
                    return (args[0] as SecureNetworkManager).setClientKey(createUTSSetClientKeyOptions(args[1] as UTSJSONObject))
                } else if (numberEquals(methodId, 4)) {
                    if (args.size != 2) {
                        throw UTSError("SecureNetworkManager.encrypt parameters length error, got ${args.size - 1} parameters")
                    }
                    // Converts args[1] with createUTSEncryptOptions before calling encrypt on the
                    // receiver in args[0].
                    return (args[0] as SecureNetworkManager).encrypt(createUTSEncryptOptions(args[1] as UTSJSONObject))
                } else if (numberEquals(methodId, 5)) {
                    if (args.size != 2) {
                        throw UTSError("SecureNetworkManager.decrypt parameters length error, got ${args.size - 1} parameters")
                    }
                    // Converts args[1] with createUTSDecryptOptions; decrypt is the only id here
                    // whose options need both data and key as strings.
                    return (args[0] as SecureNetworkManager).decrypt(createUTSDecryptOptions(args[1] as UTSJSONObject))
                } else {
                    // Any id outside 0 to 5 ends here; toString(10) prints it in base 10, so id 7
                    // gives "methodId 7 not found".
                    throw UTSError("methodId ${methodId.toString(10)} not found in module _uni-secure-network")
                }
            })
        }
    }
}
