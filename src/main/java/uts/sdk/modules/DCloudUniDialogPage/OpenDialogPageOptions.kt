/*
 * Holds the options for opening a dialog page. url is the only required field, marked
 * @JsonNotNull; the animation, disableEscBack, parent page, triggerParentHide and callback
 * settings default to null.
 */
package uts.sdk.modules.DCloudUniDialogPage

import io.dcloud.uniapp.extapi.AsyncApiResult
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class OpenDialogPageOptions (
	@JsonNotNull
	var url: String,
	var animationType: String? = null,
	var animationDuration: Number? = null,
	var disableEscBack: Boolean? = null,
	var parentPage: UniPage? = null,
	var triggerParentHide: Boolean? = null,
	var success: ((res: OpenDialogPageSuccess) -> Unit)? = null,
	var fail: ((res: OpenDialogPageFail) -> Unit)? = null,
	var complete: ((res: AsyncApiResult) -> Unit)? = null,
): UTSObject()
