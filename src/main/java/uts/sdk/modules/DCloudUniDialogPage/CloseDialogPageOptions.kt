/*
 * Holds the options for closing a dialog page: the target page, the animation type and duration,
 * and the success, fail and complete callbacks. The complete callback receives the result of
 * either outcome.
 */
package uts.sdk.modules.DCloudUniDialogPage

import io.dcloud.uniapp.extapi.AsyncApiResult
import io.dcloud.uniapp.extapi.AsyncApiSuccessResult
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uts.UTSObject

open class CloseDialogPageOptions (
	var dialogPage: UniPage? = null,
	var animationType: String? = null,
	var animationDuration: Number? = null,
	var success: ((res: AsyncApiSuccessResult) -> Unit)? = null,
	var fail: ((res: CloseDialogPageFail) -> Unit)? = null,
	var complete: ((res: AsyncApiResult) -> Unit)? = null,
): UTSObject()
