package uts.sdk.modules.DCloudUniWebView

import io.dcloud.uts.UTSObject

/**
 * progress is a WebViewProgressStyles (the bar on, in its color) or a Boolean (the bar on or off).
 */
open class WebViewStyles (
	 open var progress:Any? = null,
):UTSObject()
