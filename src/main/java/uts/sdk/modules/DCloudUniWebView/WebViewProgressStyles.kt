package uts.sdk.modules.DCloudUniWebView

import io.dcloud.uts.UTSObject

/**
 * The loading bar's color, as a CSS color; null keeps the current one.
 */
open class WebViewProgressStyles (
	 open var color:String? = null,
):UTSObject()
