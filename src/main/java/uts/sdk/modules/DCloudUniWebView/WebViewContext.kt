/*
 * Declares the script-facing controls of one web-view: navigation, stopping, running script,
 * reading the content height and loading inline data.
 */
package uts.sdk.modules.DCloudUniWebView

/**
 * What script holds for a web-view found by id: it drives that element's web view.
 */
interface WebViewContext {
	fun back():Unit
	fun forward():Unit
	fun reload():Unit
	fun stop():Unit
	fun evalJS(js:String):Unit
	fun getContentHeight():Number
	fun loadData(options:UniWebViewContextLoadDataOptions):Unit
}
