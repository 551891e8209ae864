/*
 * Registers one bridge handler for the "_uni-getAppAuthorizeSetting" module that dispatches by
 * numeric method id. Id 0 with no arguments calls getAppAuthorizeSetting; a wrong argument count
 * or any other id throws UTSError.
 */
package uts.sdk.modules.DCloudUniGetAppAuthorizeSetting

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {
	companion object {
			fun registerUTSMethod() {
					UTSBridge.registerUTSMethod("_uni-getAppAuthorizeSetting",fun(methodId:Number, parameters:Array<Any?>):Any? {
							if (numberEquals(methodId, 0)) {
									when (parameters.size) {
												0 -> return getAppAuthorizeSetting()
												else -> throw UTSError("getAppAuthorizeSetting parameters length error, got " + parameters.size + " parameters")
										}
							}
							// Reached for every id other than 0.
							throw UTSError("methodId " + methodId.toString(10) + " not found in module _uni-getAppAuthorizeSetting")
					}) 
			}
	}
}
