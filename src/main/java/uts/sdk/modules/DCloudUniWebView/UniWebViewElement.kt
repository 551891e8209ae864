/*
 * Wraps a native web view as a page element, forwarding each navigation, script and loading call
 * to nativeWebView when one is attached.
 */
package uts.sdk.modules.DCloudUniWebView

import android.view.View
import android.webkit.WebView
import io.dcloud.uniappxv.runtime.UniNativeViewElementImpl

open class UniWebViewElement : UniNativeViewElementImpl {
	/**
	 * While null, every forwarding call does nothing and getContentHeight returns 0.
	 */
	open var nativeWebView:NativeWebView? = null
	override var tagName:String = "WEB-VIEW"
	override var nodeName:String = "WEB-VIEW"
	constructor():super()
	open fun back():Unit{
		this.nativeWebView?.back()
	}
	open fun forward():Unit{
		this.nativeWebView?.forward()
	}
	open fun reload():Unit{
		this.nativeWebView?.reload()
	}
	open fun stop():Unit{
		this.nativeWebView?.stop()
	}
	open fun evalJS(js:String):Unit{
		this.nativeWebView?.evalJS(js)
	}
	open fun getContentHeight():Number{
		return this.nativeWebView?.getContentHeight() ?: 0
	}
	open fun loadData(options:UniWebViewElementLoadDataOptions):Unit{
		this.nativeWebView?.loadData(options)
	}
	override fun <T:View> getAndroidView(): T {
		return this.nativeWebView?.webViewImpl?.androidWebView as T;
	}
	companion object {
		fun enableWholeDraw():Unit{
			// Process-wide Android switch that makes WebView draw the whole document instead of
			// only the visible part; it must run before any WebView is created.
			WebView.enableSlowWholeDocumentDraw()
		}
	}
}
