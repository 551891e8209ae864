/*
 * Builds the error passed to fail and complete: subject "uni-install-wgt", the given code, and the
 * given message or else the table text.
 */
package uts.sdk.modules.DCloudUniInstallWgt

import io.dcloud.uniapp.SourceError
import io.dcloud.uniapp.UniError
import io.dcloud.uts.numberEquals

open class InstallWgtFailImpl(errCode: Number, message: String, cause: String) : UniError(), InstallWgtFail {
    override lateinit var errCode: Number
    init {
        this.errSubject = UniInstallWgtErrorSubject
        this.errCode = errCode
        // For example, code 103607 with an empty message gets "ZIP extraction failed".
        this.errMsg = if (message.length > 0) {
            message
        } else {
            InstallWgtErrors.get(this.errCode) ?: ""
        }
        // Only staging and internal errors carry the underlying cause
        if ((numberEquals(errCode, 103602) || numberEquals(errCode, 103612)) && cause.length > 0) {
            this.cause = SourceError(cause)
        }
    }
}
