/*
 * Carries the four required strings for a client-key request plus optional callbacks; success
 * receives the boolean result from SNS.
 */
package uts.sdk.modules.DCloudUniSecureNetwork

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SetClientKeyOptions (
	@JsonNotNull
	var spaceId: String,
	@JsonNotNull
	var provider: String,
	@JsonNotNull
	var clientKey: String,
	@JsonNotNull
	var key: String,
	var success: ((res: Boolean) -> Unit)? = null,
	var fail: ((err: SecureNetworkFail) -> Unit)? = null
): UTSObject()
