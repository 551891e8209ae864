/*
 * Registers the app-log bridge handler, which maps method ids 0 to 3 onto logd, logi, logw and
 * loge in that order. Each id needs exactly two arguments, both cast to String, and the log
 * function's return value goes back to the bridge.
 */
package uts.sdk.modules.appLog

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {

	companion object {

		fun registerUTSMethod() {
			UTSBridge.registerUTSMethod("app-log", fun(methodId: Number, params: Array<Any?>): Any? {
				// 根据methodId判定应该调用哪个方法
				if (numberEquals(methodId, 0)) {
					// A wrong count throws a UTSError before any cast, so a short array never
					// reaches the index reads below.
					if (params.size != 2) {
						throw UTSError("logd parameters length error, got ${params.size} parameters")
					}
					return logd(params[0] as String, params[1] as String)
				}
				if (numberEquals(methodId, 1)) {
					if (params.size != 2) {
						throw UTSError("logi parameters length error, got ${params.size} parameters")
					}
					return logi(params[0] as String, params[1] as String)
				}
				if (numberEquals(methodId, 2)) {
					if (params.size != 2) {
						throw UTSError("logw parameters length error, got ${params.size} parameters")
					}
					return logw(params[0] as String, params[1] as String)
				}
				if (numberEquals(methodId, 3)) {
					if (params.size != 2) {
						throw UTSError("loge parameters length error, got ${params.size} parameters")
					}
					return loge(params[0] as String, params[1] as String)
				}
				// Any id outside 0 to 3 falls through every check and ends here.
				throw UTSError("methodId ${methodId.toString(10)} not found in module app-log")
			})
		}
	}
}
