/*
 * Registers the _uni-zstd-decompress bridge handler, which accepts only method id 0 and forwards
 * its arguments to __zstdDecompressFile, returning that result object.
 */
package uts.sdk.modules.DCloudUniZstdDecompress

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {

	companion object {

		fun registerUTSMethod() {
			UTSBridge.registerUTSMethod("_uni-zstd-decompress", fun(methodId: Number, params: Array<Any?>): Any? {
				if (!numberEquals(methodId, 0)) {
					throw UTSError("methodId ${methodId.toString(10)} not found in module _uni-zstd-decompress")
				}
				// The argument count picks the call: two means no output limit, so null is passed;
				// with three, the third value may itself be null.
				when (params.size) {
				
					2 -> return __zstdDecompressFile(params[0] as String, params[1] as String, null)
				
					3 -> return __zstdDecompressFile(params[0] as String, params[1] as String, params[2] as Number?)
				
					else -> throw UTSError("__zstdDecompressFile parameters length error, got ${params.size} parameters")
				}
			})
		}
	}
}
