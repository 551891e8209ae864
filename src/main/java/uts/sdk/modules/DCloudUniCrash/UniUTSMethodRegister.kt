/*
 * Routes calls to the _uni-crash module by numeric method id. The registered function checks how
 * many parameters each id expects, unwraps them, calls the matching crash function and returns
 * Unit or that function's result. Ids 0 to 4 map in order to registering the crash callback,
 * creating a crash, removing the callback, reading crash info and deleting crash info. Any other
 * id throws a UTSError that prints the id in base 10.
 */
package uts.sdk.modules.DCloudUniCrash

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

class UniUTSMethodRegister {
	companion object {
        /**
         * Registers the method dispatcher of the _uni-crash module.
         */
		fun registerUTSMethod() {
			UTSBridge.registerUTSMethod("_uni-crash", fun(methodId: Number, params: Array<Any?>): Any? {
				when {
					numberEquals(methodId, 0) -> {
						if (params.size != 1) {
							throw UTSError("__onAppCrash parameters length error, got ${params.size} parameters")
						}
						// reuse the cached JS callback wrapper, creating it on first use
						var fnJS = (params[0] as UTSCallback).fnJS
						if (fnJS == null) {
							fnJS = fun() {
								(params[0] as UTSCallback).invoke()
							}
							(params[0] as UTSCallback).fnJS = fnJS
						}
						__onAppCrash(fnJS as (() -> Unit))
						return Unit
					}
					
					numberEquals(methodId, 1) -> {
						if (params.size != 0) {
							throw UTSError("__createAppCrash parameters length error, got ${params.size} parameters")
						}
						__createAppCrash()
						return Unit
					}
					
					numberEquals(methodId, 2) -> {
						if (params.size != 0) {
							throw UTSError("__offAppCrash parameters length error, got ${params.size} parameters")
						}
						__offAppCrash()
						return Unit
					}
					
					numberEquals(methodId, 3) -> {
						if (params.size != 0) {
							throw UTSError("__getAppCrashInfo parameters length error, got ${params.size} parameters")
						}
						return __getAppCrashInfo()
					}
					
					// Id 4 takes an optional argument: no parameters deletes with null, one
					// parameter is cast to String?, and two or more throw.
					numberEquals(methodId, 4) -> when {
						params.size == 0 -> {
							__deleteAppCrashInfo(null)
							return Unit
						}
						
						params.size == 1 -> {
							__deleteAppCrashInfo(params[0] as String?)
							return Unit
						}
						
						else -> throw UTSError("__deleteAppCrashInfo parameters length error, got ${params.size} parameters")
					}
					
					else -> throw UTSError("methodId ${methodId.toString(10)} not found in module _uni-crash")
				}
			})
		}
	}
}
