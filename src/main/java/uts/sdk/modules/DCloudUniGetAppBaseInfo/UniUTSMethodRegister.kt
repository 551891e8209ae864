/*
 * Registers the "_uni-getAppBaseInfo" bridge handler, where method id 0 calls getAppBaseInfo with
 * zero or one argument. A present argument is taken as a JSON object and turned into options built
 * from its "filter" array. An absent argument passes null options, and any other argument count or
 * id throws UTSError.
 */
package uts.sdk.modules.DCloudUniGetAppBaseInfo

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {
	companion object {
			fun createUTSGetAppBaseInfoOptions(options:UTSJSONObject):GetAppBaseInfoOptions {
					return GetAppBaseInfoOptions(options.get("filter") as UTSArray<String>)
			}
			fun registerUTSMethod() {
					UTSBridge.registerUTSMethod("_uni-getAppBaseInfo",fun(methodId:Number, parameters:Array<Any?>):Any? {
							if (numberEquals(methodId, 0)) {
									when (parameters.size) {
												 0 -> return getAppBaseInfo(null)
												// A null first argument is treated the same as no
												// argument.
												1 -> return getAppBaseInfo(if(parameters[0] != null) { parameters[0].let{ this.createUTSGetAppBaseInfoOptions(it as UTSJSONObject)} } else { null })
												else -> throw UTSError("getAppBaseInfo parameters length error, got " + parameters.size + " parameters")
										}
							}
							throw UTSError("methodId " + methodId.toString(10) + " not found in module _uni-getAppBaseInfo")
					}) 
			}
	}
}
