/*
 * Finds an element by id and wraps it in WebViewContextImpl. Without a component, it searches the
 * topmost page from getCurrentPages, then that page's topmost dialog page if nothing matched. With
 * a component, it searches under the parent of the component's root element. The result is null
 * when no element matches, and createWebviewContext repeats the same lookup under a second name.
 */
package uts.sdk.modules.DCloudUniWebView

import io.dcloud.uniapp.extapi.ComponentPublicInstance
import io.dcloud.uniapp.extapi.getCurrentPages
import io.dcloud.uniappxv.runtime.UniDialogPage
import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus

val createWebViewContext = fun(webviewId: String, component: ComponentPublicInstance?): WebViewContext? {
	var webviewElement: UniElement? = null
	if (component == null) {
		// 此API未指定在组件内执行，直接在当前页面中查找
		val pages = getCurrentPages()
		if (pages.length > 0) {
			// The last entry is the topmost page; with 3 pages, index 2 is searched.
			val currentPage = pages[pages.length - 1] as UniPage
			webviewElement = currentPage.querySelector("#" + webviewId)
			if (webviewElement == null) {
				// 从原生子窗体中查找指定 webview 组件
				val dialogPages = currentPage.getDialogPages()
				if (dialogPages.length > 0) {
					// Only the last dialog page is searched, never earlier ones.
					val currentPageDialogPage: UniDialogPage =
						dialogPages[dialogPages.length - 1]
					webviewElement = currentPageDialogPage.querySelector("#" + webviewId)
				}
			}
		}
	} else {
		// 此API指定在组件内执行，在指定组件中查找指定webview组件
		val parentElement = (component.`$el`)?.parentElement
		// A missing $el or parent yields null, so no context is created.
		if (parentElement == null) {
			webviewElement = null
		} else {
			// Searching from the parent can match the component's root and its siblings, not only
			// descendants.
			webviewElement = parentElement.querySelector("#" + webviewId)
		}
	}
	if (webviewElement == null) {
		return null
	}
	// The cast throws if the element with this id is not a UniWebViewElement.
	return WebViewContextImpl(webviewElement as UniWebViewElement)
}

/**
 * @deprecated createWebviewContext 是错误的写法，这里临时兼容
 */
val createWebviewContext = fun(
		webviewId: String,
		component: ComponentPublicInstance?
): WebViewContext? {
	// Repeats createWebViewContext step for step, so any lookup change must be made in both.
	var webviewElement: UniElement? = null
	if (component == null) {
		// 此API未指定在组件内执行，直接在当前页面中查找
		val pages = getCurrentPages()
		if (pages.length > 0) {
			val currentPage = pages[pages.length - 1] as UniPage
			webviewElement = currentPage.querySelector("#" + webviewId)
			if (webviewElement == null) {
				// 从原生子窗体中查找指定 webview 组件
				val dialogPages = currentPage.getDialogPages()
				if (dialogPages.length > 0) {
					val currentPageDialogPage: UniDialogPage =
						dialogPages[dialogPages.length - 1]
					webviewElement = currentPageDialogPage.querySelector("#" + webviewId)
				}
			}
		}
	} else {
		// 此API指定在组件内执行，在指定组件中查找指定webview组件
		val parentElement = (component.`$el`)?.parentElement
		if (parentElement == null) {
			webviewElement = null
		} else {
			webviewElement = parentElement.querySelector("#" + webviewId)
		}
	}
	if (webviewElement == null) {
		return null
	}
	return WebViewContextImpl(webviewElement as UniWebViewElement)
}
