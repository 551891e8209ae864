/*
 * Pairs a JsonNotNull data field that is a UTSJSONObject rather than a string with optional
 * success and fail callbacks defaulting to null.
 */
package uts.sdk.modules.DCloudUniSecureNetwork

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

open class EncryptGetClientKeyPayloadOptions (
    @field:JsonNotNull
    open var data: UTSJSONObject,
    open var success: ((res: UTSJSONObject) -> Unit)? = null,
    open var fail: ((error: SecureNetworkFail) -> Unit)? = null
) : UTSObject()
