/*
 * Registers the "_uni-getSystemSetting" bridge handler, which accepts only method id 0 with an
 * empty parameter list and then returns getSystemSetting(); anything else throws a UTSError.
 */
package uts.sdk.modules.DCloudUniGetSystemSetting

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {
companion object {
    fun registerUTSMethod(){
        UTSBridge.registerUTSMethod("_uni-getSystemSetting", { methodId: Number, params: Array<Any?> ->
            if (!numberEquals(methodId, 0)) {
                throw UTSError("methodId ${methodId.toString(10)} not found in module _uni-getSystemSetting")
            }
            if (params.size != 0) {
                throw UTSError("getSystemSetting parameters length error, got ${params.size} parameters")
            }
            getSystemSetting()
        })
    }
}
}
