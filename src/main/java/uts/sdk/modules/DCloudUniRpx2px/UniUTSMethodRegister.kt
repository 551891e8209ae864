/*
 * Registers with UTSBridge a handler for module "_uni-rpx2px" that sends method id 0 to rpx2px.
 */
package uts.sdk.modules.DCloudUniRpx2px

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {
    companion object {
        fun registerUTSMethod() {
            UTSBridge.registerUTSMethod("_uni-rpx2px") { methodId: Number, params: Array<Any?> ->
                if (!numberEquals(methodId, 0))
                    throw UTSError("methodId "+methodId.toString(10)+" not found in module _uni-rpx2px")
                if (params.count() != 1)
                    throw UTSError("rpx2px parameters length error, got ${params.count()} parameters")
                rpx2px.invoke(params[0] as Number)
            }
        }
    }
}
