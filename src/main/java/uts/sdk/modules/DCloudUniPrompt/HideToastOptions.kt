/*
 * Carries hideToast options: an optional allType flag and optional success, fail and complete
 * callbacks, all nullable.
 */
package uts.sdk.modules.DCloudUniPrompt

import io.dcloud.uts.UTSObject

open class HideToastOptions (
    /**
     * 是否强制所有toast
     */
    var allType: Boolean? = null,
    var success: ((HideToastSuccess) -> Unit)? = null,
    var fail: ((IPromptError) -> Unit)? = null,
    var complete: ((Any) -> Unit)? = null,
) : UTSObject()
