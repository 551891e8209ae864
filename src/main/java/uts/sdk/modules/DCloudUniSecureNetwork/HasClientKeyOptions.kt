package uts.sdk.modules.DCloudUniSecureNetwork

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * success receives true or false: whether a client key is kept for spaceId and provider.
 */
open class HasClientKeyOptions (
    @field:JsonNotNull
    open var spaceId: String,
    @field:JsonNotNull
    open var provider: String,
    open var success: ((exist: Boolean) -> Unit)? = null,
    open var fail: ((error: SecureNetworkFail) -> Unit)? = null
) : UTSObject()
