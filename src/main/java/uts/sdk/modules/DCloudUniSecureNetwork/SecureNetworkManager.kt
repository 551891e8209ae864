/*
 * Declares the secure-network calls and the error that their fail callbacks receive. Each call
 * takes an options object and answers through its callbacks rather than a return value.
 */
package uts.sdk.modules.DCloudUniSecureNetwork

import io.dcloud.uniapp.UniError

interface SecureNetworkManager {
    fun hasClientKey(options: HasClientKeyOptions)
    fun encryptGetClientKeyPayload(options: EncryptGetClientKeyPayloadOptions)
    fun setClientKey(options: SetClientKeyOptions)
    fun encrypt(options: EncryptOptions)
    fun decrypt(options: DecryptOptions)
}

interface SecureNetworkFail {
    var errCode: Number
    var errMsg: String
}

/** The error handed to fail: a code of SecureNetworkErrors and its message. */
open class SecureNetworkFailImpl(override var errCode: Number) : UniError(), SecureNetworkFail {
    init {
        this.errSubject = "uni-secure-network"
        // A code with no entry in SecureNetworkErrors leaves the message empty.
        this.errMsg = SecureNetworkErrors.get(errCode) ?: ""
    }
}
