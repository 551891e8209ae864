/*
 * Holds the result and error types for openDialogPage and closeDialogPage. Success objects carry
 * the "…:ok" message. The fail classes are UniErrors whose errSubject names the API and whose
 * errMsg is the text they are given. Close success has no interface of its own and implements
 * AsyncApiSuccessResult directly.
 */
package uts.sdk.modules.DCloudUniDialogPage

import io.dcloud.uniapp.UniError
import io.dcloud.uniapp.extapi.AsyncApiResult
import io.dcloud.uniapp.extapi.AsyncApiSuccessResult
import io.dcloud.uts.UTSObject

interface OpenDialogPageSuccess : AsyncApiSuccessResult

interface OpenDialogPageFail : AsyncApiResult

interface CloseDialogPageFail : AsyncApiResult

open class OpenDialogPageSuccessImpl(open var errMsg: String = "openDialogPage:ok") : UTSObject(), OpenDialogPageSuccess

open class OpenDialogPageFailImpl(errMsg: String) : UniError(), OpenDialogPageFail {
    init {
        this.errSubject = "uni-openDialogPage"
        this.errMsg = errMsg
    }
}

open class CloseDialogPageSuccessImpl(open var errMsg: String = "closeDialogPage:ok") : UTSObject(), AsyncApiSuccessResult

open class CloseDialogPageFailImpl(errMsg: String) : UniError(), CloseDialogPageFail {
    init {
        this.errSubject = "uni-closeDialogPage"
        this.errMsg = errMsg
    }
}
