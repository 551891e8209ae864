/*
 * Bundles four JsonNotNull strings (data, key, spaceId, provider) with optional success and fail
 * callbacks that default to null; success gets a UTSJSONObject, fail gets a SecureNetworkFail.
 */
package uts.sdk.modules.DCloudUniSecureNetwork

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

open class DecryptOptions (
    @field:JsonNotNull
    open var data: String,
    @field:JsonNotNull
    open var key: String,
    @field:JsonNotNull
    open var spaceId: String,
    @field:JsonNotNull
    open var provider: String,
    open var success: ((res: UTSJSONObject) -> Unit)? = null,
    open var fail: ((error: SecureNetworkFail) -> Unit)? = null
) : UTSObject()
