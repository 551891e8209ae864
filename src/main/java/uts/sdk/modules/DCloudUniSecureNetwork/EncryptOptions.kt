/*
 * Has the same fields as DecryptOptions except key: JsonNotNull data, spaceId and provider
 * strings, plus optional success and fail callbacks defaulting to null.
 */
package uts.sdk.modules.DCloudUniSecureNetwork

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

open class EncryptOptions (
    @field:JsonNotNull
    open var data: String,
    @field:JsonNotNull
    open var spaceId: String,
    @field:JsonNotNull
    open var provider: String,
    open var success: ((res: UTSJSONObject) -> Unit)? = null,
    open var fail: ((error: SecureNetworkFail) -> Unit)? = null
) : UTSObject()
