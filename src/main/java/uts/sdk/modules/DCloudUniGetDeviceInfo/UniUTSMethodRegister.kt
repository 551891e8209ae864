/*
 * Registers the "_uni-getDeviceInfo" bridge handler, which dispatches on method id. Id 0 calls
 * getDeviceInfo with no argument or with one JSON object whose "filter" array becomes the options,
 * and id 1 calls isSimulator with no arguments. A null argument to id 0 passes null options. Any
 * other argument count or id throws UTSError naming the method or the id.
 */
package uts.sdk.modules.DCloudUniGetDeviceInfo

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {
	companion object {
			fun createUTSGetDeviceInfoOptions(options:UTSJSONObject):GetDeviceInfoOptions {
					return GetDeviceInfoOptions(options.get("filter") as UTSArray<String>)
			}
			fun registerUTSMethod() {
					UTSBridge.registerUTSMethod("_uni-getDeviceInfo",fun(methodId:Number, parameters:Array<Any?>):Any? {
							if (numberEquals(methodId, 0)) {
									when (parameters.size) {
												 0 -> return getDeviceInfo(null)
												1 -> return getDeviceInfo(if(parameters[0] != null) { parameters[0].let{ this.createUTSGetDeviceInfoOptions(it as UTSJSONObject)} } else { null })
												else -> throw UTSError("getDeviceInfo parameters length error, got " + parameters.size + " parameters")
										}
							} else if (numberEquals(methodId, 1)) {
									when (parameters.size) {
												0 -> return isSimulator()
												else -> throw UTSError("isSimulator parameters length error, got " + parameters.size + " parameters")
										}
							}
							// Reached by ids other than 0 and 1, and the id is printed in base 10.
							throw UTSError("methodId " + methodId.toString(10) + " not found in module _uni-getDeviceInfo")
					}) 
			}
	}
}
