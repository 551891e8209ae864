/*
 * Registers one bridge handler under "_uni-uasm" that picks loadUasm (id 0) or loadUasmSync (id 1)
 * by numeric method id and unpacks positional params for it. For id 0, params[0] is a two-argument
 * callback. It receives (result, null) on success or (null, error) on failure, and the bridge call
 * itself returns null. For id 1, the loader's result is returned directly. A script-side loader
 * callback is wrapped in a Kotlin lambda and stored on its fnJS field, so later calls with the
 * same callback reuse that wrapper.
 */
package uts.sdk.modules.DCloudUniUasm

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

@Suppress("UNCHECKED_CAST")
open class UniUTSMethodRegister {

    companion object {
    	fun registerUTSMethod() {
    	    UTSBridge.registerUTSMethod("_uni-uasm") { methodId: Number, params: Array<Any?> ->
                when {
                    // 0: loadUasm，params[0] 为结果回调
                    numberEquals(methodId, 0) -> {
                        // With only two params there is no loader, so loadUasm rejects with its
                        // "not compiled" error and the callback gets (null, error).
                        if (params.size == 2) {
					        loadUasm<Any>(params[1] as String).then(fun (res: Any?) {
					            (params[0] as Function2<Any?, Any?, Unit>).invoke(res, null);
					        }).`catch`(fun(error: Any?){
					            (params[0] as Function2<Any?, Any?, Unit>).invoke(null, error);
					        });
					    } else if (params.size == 3) {
					        val module = params[1] as String;
						    // A null params[2] gives a null loader, which loadUasm also turns into
						    // a rejection.
						    val loader: (() -> Any)? = if (params[2] != null) {
							    val fn = params[2] as UTSCallback
								var fnJS = fn.fnJS
								if (fnJS == null) {
									fnJS = { ->
										fn.invoke() as Any
									}
									fn.fnJS = fnJS;
								}
								fnJS as () -> Any;
						    } else null;
						    loadUasm(module, loader).then(fun (res: Any?) {
						        (params[0] as Function2<Any?, Any?, Unit>).invoke(res, null);
						    }).`catch`(fun(error: Any?){
						        (params[0] as Function2<Any?, Any?, Unit>).invoke(null, error);
						    });
						} else {
							// The reported count leaves out the callback at params[0]; four params
							// report 3.
							throw UTSError("loadUasm parameters length error, got ${params.size - 1} parameters")
						}
                        // The result arrives later through the callback, so this branch returns
                        // null at once.
                        null
                    }
                    // 1: loadUasmSync，直接返回结果
                    numberEquals(methodId, 1) -> {
                        // One param means no loader, so loadUasmSync returns null without loading
                        // any library.
                        if (params.size == 1) {
						    loadUasmSync<Any>(params[0] as String);
						} else if (params.size == 2) {
							val module = params[0] as String;
							val loader: (() -> Any)? = if (params[1] != null) {
								val fn = params[1] as UTSCallback
								var fnJS = fn.fnJS
								if (fnJS == null) {
									fnJS = { ->
										fn.invoke() as Any
									}
									fn.fnJS = fnJS;
								}
								fnJS as () -> Any;
							} else null;
							loadUasmSync(module, loader);
						} else {
						    // No callback slot here, so the raw param count is reported.
						    throw UTSError("loadUasmSync parameters length error, got ${params.size} parameters");
						}
                    }

                    else -> {
                        // Any id other than 0 or 1 ends here, with the id printed in base 10.
                        throw UTSError("methodId ${methodId.toString(10)} not found in module _uni-uasm")
                    }
                }
    	    }
    	}
    }
}
