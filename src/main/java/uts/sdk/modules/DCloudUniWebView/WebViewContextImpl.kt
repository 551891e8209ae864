/*
 * Gives callers web view controls through a context object that reaches its element only through a
 * weak reference, so the context does not keep the element alive.
 */
package uts.sdk.modules.DCloudUniWebView

import java.lang.ref.WeakReference

open class WebViewContextImpl(webviewElement: UniWebViewElement): WebViewContext {
	/**
	 * Once the element is garbage-collected, get() returns null and every method does nothing.
	 */
	private var webviewElementRef:WeakReference<UniWebViewElement?>? =  WeakReference<UniWebViewElement?>(webviewElement);

	override fun back():Unit{
		this.webviewElementRef?.get()?.back()
	}
	
	override fun forward():Unit{
		this.webviewElementRef?.get()?.forward()
	}
	
	override fun reload():Unit{
		this.webviewElementRef?.get()?.reload()
	}
	
	override fun stop():Unit{
		this.webviewElementRef?.get()?.stop()
	}
	
	override fun evalJS(js:String):Unit{
		this.webviewElementRef?.get()?.evalJS(js)
	}
	
	override fun getContentHeight():Number{
		// Returns 0 when the element is gone or has no native view.
		return this.webviewElementRef?.get()?.getContentHeight() ?: 0
	}
	
	override fun loadData(options:UniWebViewContextLoadDataOptions):Unit{
		this.webviewElementRef?.get()?.loadData(UniWebViewElementLoadDataOptions(
			data = options.data,
			baseURL = options.baseURL,
			mimeType = options.mimeType,
			encoding = options.encoding
		))
	}
}
