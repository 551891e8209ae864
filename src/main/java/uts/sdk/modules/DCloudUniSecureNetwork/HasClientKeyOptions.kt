package uts.sdk.modules.DCloudUniSecureNetwork

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * success takes a nullable Boolean, so a callback may receive null instead of true or false.
 */
open class HasClientKeyOptions (
    @field:JsonNotNull
    open var spaceId: String,
    @field:JsonNotNull
    open var provider: String,
    open var success: ((exist: Boolean?) -> Unit)? = null,
    open var fail: ((error: SecureNetworkFail) -> Unit)? = null
) : UTSObject()
