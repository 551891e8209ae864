/*
 * Connects a uni-app x native view element to a NativeWebViewImpl. The constructor creates the
 * implementation from the element's Android activity, registers an activity callback, binds the
 * view and links itself back to the element. Web view callbacks become UniNativeViewEvent objects
 * dispatched on that element. The setter and navigation methods forward to the implementation
 * through null-safe calls, so after destroy clears the reference they do nothing and
 * getContentHeight returns 0.
 */
package uts.sdk.modules.DCloudUniWebView

import android.content.pm.PackageManager
import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uniappxv.runtime.UniNativeViewEvent
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import io.dcloud.uts.console
import io.dcloud.uts.includes
import io.dcloud.uts.indexOf
import io.dcloud.uts.numberEquals
import io.dcloud.uts.slice
import io.dcloud.uts.toString
import android.net.Uri

open class NativeWebView {
	open var webViewImpl : NativeWebViewImpl? = null
	private var activityCallback : WebViewActivityCallback? = null
	

	@Throws(PackageManager.NameNotFoundException::class)
	constructor(element : UniNativeViewElement){
		// The non-null assertion throws if the element has no Android activity, so the element
		// must be attached before this view is built.
		webViewImpl = NativeWebViewImpl(element.getAndroidActivity()!!)
		
		// The callback wraps the implementation so activity callbacks can reach it. It is kept in
		// a field so destroy can unregister the same instance that is registered below.
		activityCallback = WebViewActivityCallback(webViewImpl!!);
 
		UTSAndroid.onActivityCallback(activityCallback!!)
		element.bindAndroidView(webViewImpl!!)
		(element as UniWebViewElement).nativeWebView = this

		// Walk up to the page's BODY element, which hosts the render container
		var bodyElement = element as UniElement
		// Stops at the first BODY ancestor. If there is none, it stops at the topmost element,
		// whose androidView then becomes the render container.
		while (bodyElement.parentElement != null && bodyElement.tagName != "BODY") {
			bodyElement = bodyElement.parentElement!!
		}
		 
		webViewImpl!!.mRenderContainer = bodyElement.androidView
		webViewImpl?.setEventCallback(object : EventCallback {
			
			override fun onError(errCode : Number, errMsg : String, fullUrl : String){
				var url = fullUrl
				if(!fullUrl.startsWith("file://")){
					val uri = Uri.parse(fullUrl)
					url = uri.scheme + "://" + uri.authority
				}
				val event = UniNativeViewEvent("error", _uO(
					"errSubject" to "",
					"errCode" to errCode,
					"errMsg" to errMsg,
					"url" to url,
					"fullUrl" to fullUrl,
					"src" to fullUrl
				))
				element.dispatchEvent("error", event)
			}
			override fun onLoading(url: String){
				val event = UniNativeViewEvent("loading", _uO(
					"url" to url,
					"src" to url
				))
				element.dispatchEvent("loading", event)
			}; 
			override fun onLoad(url: String){
				val event = UniNativeViewEvent("load", _uO(
					"url" to url,
					"src" to url
				))
				// Each finished load fires two events, load and then loaded, with the same url and
				// src.
				element.dispatchEvent("load", event)
				
				val loadedEvent = UniNativeViewEvent("loaded", _uO(
					"url" to url,
					"src" to url
				))
				element.dispatchEvent("loaded", loadedEvent)
			}; 
			override fun onDownload(url: String,userAgent: String,contentDisposition: String,mimetype: String,contentLength: Number){
				val event = UniNativeViewEvent("download", _uO(
					"url" to url,
					"userAgent" to userAgent,
					"contentDisposition" to contentDisposition,
					"mimetype" to mimetype,
					"contentLength" to contentLength
				))
				element.dispatchEvent("download", event)
			};
			override fun onMessage(params: String,type : Number){
				// For type 1, the "data" field of the JSON is wrapped in a one-item array, and a
				// missing field or unparseable params give an empty object. For type 2, the whole
				// parsed object is passed on. Any other type is dropped.
				if(numberEquals(type, 1)){
					var message = JSON.parseObject(params)
					var data : UTSJSONObject
					if(message!= null){
						data = message.getJSON("data") ?: _uO()
					}else{
						data = _uO()
					}
					val event = UniNativeViewEvent("message", _uO(
						"data" to UTSArray.of(data)
					))
					element.dispatchEvent("message", event)
				}else if(numberEquals(type, 2)){
					val data = JSON.parseObject(params)
					val event =  UniNativeViewEvent("onWebViewServiceMessage", _uO(
                        "data" to data
					))
					element.dispatchEvent("onWebViewServiceMessage", event)
				} 
			};
			override fun onContentHeightChange(height: Number){
				val event = UniNativeViewEvent("contentheightchange", _uO(
					"height" to height
				))
				element.dispatchEvent("contentheightchange", event)
			};
			override fun onConsoleMessage(message: String,lineNumber: Number,sourceId: String){
                // Only forward messages from local hybrid or static pages
                if(!sourceId.startsWith("file://")){
                    return;
                }
                if(sourceId.includes("/hybrid")){
                    console.log("${message} at " + sourceId.slice(sourceId.indexOf("hybrid")) + ":" + lineNumber.toString(10))
                }else if(sourceId.includes("/static")){
                    console.log("${message} at " + sourceId.slice(sourceId.indexOf("static")) + ":" + lineNumber.toString(10))
                } 
			};
		})

	}

	open fun setSrc(src : String?) {
		// A null src is ignored, and the current page stays loaded.
		if (src != null) {
			webViewImpl?.loadUrl(src)
		}
	}
	open fun setWebViewStyles(styles : Any) {
		// A progress object turns the bar on with its color, and a boolean only switches it. Any
		// other progress value, or a styles value of another type, changes nothing.
		if(styles is WebViewStyles) {
			val progress = styles.progress
			if(progress is WebViewProgressStyles){
				webViewImpl?.setProgressStyle(true, progress.color)
			} else if (UTSAndroid.`typeof`(progress) == "boolean" ) {
				webViewImpl?.setProgressStyle(progress as Boolean)
			}
		} else if(styles is UTSJSONObject){
			val progress = styles["progress"]
			if(progress is UTSJSONObject){
				val color = progress.getString("color")
				webViewImpl?.setProgressStyle(true, color)
			}else if(UTSAndroid.`typeof`(progress) == "boolean"){
				webViewImpl?.setProgressStyle(progress as Boolean);
			}
		}
		
	}
	open fun setHorizontalScrollBarAccess(access : Boolean){
		webViewImpl?.setHorizontalScrollBarAccess(access)
	}
	open fun setVerticalScrollBarAccess(access : Boolean){
		webViewImpl?.setVerticalScrollBarAccess(access)
	}
	open fun setBounces(enable : Boolean){
		webViewImpl?.enableBounces(enable)
	}
	open fun setNestedScroll(type : String){
		webViewImpl?.setNestedScroll(type)
	}
	open fun setAssociativeContainer(type : String){
		webViewImpl?.setAssociativeContainer(type)
	}
	open fun setDarkMode(enable : Boolean){
		webViewImpl?.enableDarkMode(enable)
	}
	open fun setDisableUserSelectMenu(disable : Boolean){
		webViewImpl?.disableUserSelectMenu(disable)
	}
	open fun back(){
		webViewImpl?.back()
	}
	open fun forward(){
		webViewImpl?.forward()
	}
	open fun reload(){
		webViewImpl?.reload()
	}
	open fun stop(){
		webViewImpl?.stop()
	}

	open fun evalJS(js: String) {
		webViewImpl?.evalJS(js)
	}
	
	open fun loadData(options : UniWebViewElementLoadDataOptions){
		webViewImpl?.loadData(options);
	}

	open fun getContentHeight() : Number{
		// Returns 0 once the implementation is gone.
		return webViewImpl?.getContentHeight() ?: 0
	}

	open fun destroy(){
		// The activity callback is unregistered and destroyed before the implementation. Both
		// fields are then nulled, so a second destroy call skips these blocks.
		activityCallback?.let {
			UTSAndroid.offActivityCallback(it)
			it.destroy()
			activityCallback = null
		}  
		webViewImpl?.let {
			it.destroy()
			 
			webViewImpl = null
		}
		UTSAndroid.destroyInstance(this)
	}
}
