/*
 * Declares the result shapes for installing a wgt package: a success object with a fixed subject
 * and message, and a fail interface carrying a numeric code.
 */
package uts.sdk.modules.DCloudUniInstallWgt

import io.dcloud.uts.UTSObject

/** What success receives: the 103600 entry of InstallWgtErrors. */
interface InstallWgtSuccess {
    var errSubject: String
    var errMsg: String
}

open class InstallWgtSuccessImpl() : UTSObject(), InstallWgtSuccess {
    override var errSubject: String = UniInstallWgtErrorSubject
    /**
     * Falls back to an empty message when InstallWgtErrors has no entry for this code.
     */
    override var errMsg: String = InstallWgtErrors.get(103600) ?: ""
}

/** What fail receives; InstallWgtFailImpl adds it to UniError. */
interface InstallWgtFail {
    var errCode: Number
}
