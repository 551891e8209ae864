/*
 * Declares the page events a NativeWebViewImpl pushes to its owner: loading and loaded URLs,
 * main-frame load and HTTP errors, downloads, script messages, content-height changes and console
 * lines.
 */
package uts.sdk.modules.DCloudUniWebView

/**
 * What a NativeWebViewImpl reports of its page, on the main thread.
 */
interface EventCallback {
	fun onError(errCode : Number, errMsg : String, fullUrl : String)
	fun onLoading(url: String)
	fun onLoad(url: String)
	fun onDownload(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Number)
	/** Type 1 is a page message, type 2 a service message; params is the JSON text the page sent. */
	fun onMessage(params: String, type : Number)
	fun onContentHeightChange(height: Number)
	fun onConsoleMessage(message: String, lineNumber: Number, sourceId: String)
}
