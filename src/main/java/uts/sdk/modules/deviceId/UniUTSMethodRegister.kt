/*
 * Registers the device-id bridge module, routing method id 0 with no arguments to nativeDeviceId
 * and rejecting any other id.
 */
package uts.sdk.modules.deviceId

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister
{

  companion object
  {

    fun registerUTSMethod()
    {
      UTSBridge.registerUTSMethod("device-id") { methodId, params ->
        if (numberEquals(methodId, 0)) {
          // Any argument count other than zero throws rather than being ignored.
          if (params.size != 0) throw UTSError("nativeDeviceId parameters length error, got " + params.size + " parameters")
          nativeDeviceId()
        } else throw UTSError("methodId " + methodId.toString(10) + " not found in module device-id")
      }
    }
  }
}
