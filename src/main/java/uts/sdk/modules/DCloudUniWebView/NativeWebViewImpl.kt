/*
 * Wraps an android.webkit.WebView in a FrameLayout, configures it once in init, and turns the
 * engine's client, chrome-client, download and script-bridge callbacks into EventCallback calls.
 * Script messages arrive on the engine's thread and are posted to the main Handler before being
 * reported. Two requests leave the view and come back later: the file chooser and the location
 * permission. Their engine callbacks wait in fields until the host routes handleActivityResult or
 * handlePermissionsResult back in. destroy nulls androidWebView and events, so WebView calls and
 * reports made through them do nothing afterwards.
 */
package uts.sdk.modules.DCloudUniWebView

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.ActionMode
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import io.dcloud.uts.UTSAndroid
import uts.sdk.modules.uniWebView.R

/**
 * The web view's native side: a frame holding an android.webkit.WebView, with a loading bar along
 * its top. It reports the page's events through its EventCallback on the main thread. The page
 * talks to the app through the object `window.__nativeWebView`: `postMessage(json)` sends a page
 * message, `postServiceMessage(json)` a service message.
 */
open class NativeWebViewImpl(private val activity: Activity) : FrameLayout(activity) {
	/** The page's render container: a page's full-screen content (e.g. a video) is shown in it. */
	var mRenderContainer: View? = null
	/** Null once destroyed. */
	var androidWebView: WebView? = null
		/**
		 * Only init sets it and only destroy clears it; outside code can read it but not replace
		 * it.
		 */
		private set
	/**
	 * Set by setEventCallback; while it is null, every report through ?. is silently dropped.
	 */
	private var events: EventCallback? = null
	/**
	 * The horizontal style shows progress as a filling bar; init lays it over the top edge of the
	 * WebView.
	 */
	private val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
	/**
	 * When false, showProgress keeps the bar hidden whatever the progress.
	 */
	private var progressEnabled = true
	/**
	 * Read by PageWebView.startActionMode each time a selection starts, so a change takes effect
	 * at the next selection.
	 */
	private var selectMenuDisabled = false
	/**
	 * Both this and associativeContainer feed applyNestedScrolling; with the empty defaults,
	 * nested scrolling stays off.
	 */
	private var nestedScroll = ""
	private var associativeContainer = ""
	/**
	 * The last height sent through onContentHeightChange, so only changes are reported; because it
	 * starts at 0, a first height of 0 is never reported.
	 */
	private var reportedHeight = 0
	/**
	 * The chooser callback the engine is waiting on; a newer chooser, destroy or the activity
	 * result answers it once and clears it.
	 */
	private var fileCallback: ValueCallback<Array<Uri>>? = null
	/**
	 * Holds the origin and callback of a location request waiting on the runtime permission; a
	 * second request before the answer replaces the first.
	 */
	private var pendingLocation: Pair<String, GeolocationPermissions.Callback>? = null
	/**
	 * The full-screen view placed in mRenderContainer, kept so onHideCustomView can remove exactly
	 * that view.
	 */
	private var customView: View? = null
	/**
	 * Moves bridge calls from the engine's thread onto the main thread.
	 */
	private val main = Handler(Looper.getMainLooper())

	init {
		// PageWebView is an inner class, so its overrides read selectMenuDisabled and call
		// reportContentHeight on this frame.
		val web = PageWebView()
		androidWebView = web
		web.settings.javaScriptEnabled = true
		web.settings.domStorageEnabled = true
		web.settings.setGeolocationEnabled(true)
		// The page reaches PageBridge under BRIDGE_NAME; this only works because JavaScript is
		// enabled above.
		web.addJavascriptInterface(PageBridge(), BRIDGE_NAME)
		web.webViewClient = PageClient()
		web.webChromeClient = PageChromeClient()
		// Null text fields are passed as empty strings, so onDownload never receives null.
		web.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
			events?.onDownload(url, userAgent ?: "", contentDisposition ?: "", mimetype ?: "", contentLength)
		}
		// Added before the bar: FrameLayout draws later children on top, so the bar shows above
		// the page.
		addView(web, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
		progressBar.max = 100
		// Hidden until showProgress receives a value below 100.
		progressBar.visibility = GONE
		// 2dp tall: for example, density 3.0 gives 6 pixels, and density 1.5 gives exactly 3
		// pixels after toInt truncates.
		addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, (2 * resources.displayMetrics.density).toInt()))
	}

	fun setEventCallback(cb: EventCallback) {
		events = cb
	}

	fun loadUrl(url: String) {
		androidWebView?.loadUrl(url)
	}

	/** The bar shows while a page loads; a color, when given, tints it. */
	fun setProgressStyle(enable: Boolean, color: String? = null) {
		progressEnabled = enable
		// colorWithString turns the CSS color text into an ARGB int, which then tints the filled
		// part of the bar.
		if (color != null) progressBar.progressTintList = ColorStateList.valueOf(UTSAndroid.colorWithString(color))
		// Enabling does not show the bar at once; it appears with the next showProgress value
		// below 100.
		if (!enable) progressBar.visibility = GONE
	}

	fun setHorizontalScrollBarAccess(access: Boolean) {
		androidWebView?.isHorizontalScrollBarEnabled = access
	}

	fun setVerticalScrollBarAccess(access: Boolean) {
		androidWebView?.isVerticalScrollBarEnabled = access
	}

	fun enableBounces(enable: Boolean) {
		// NEVER removes the edge bounce and glow; ALWAYS keeps them even when the page fits
		// without scrolling.
		androidWebView?.overScrollMode = if (enable) OVER_SCROLL_ALWAYS else OVER_SCROLL_NEVER
	}

	/** "none" keeps the page's scrolling to itself. */
	fun setNestedScroll(type: String) {
		nestedScroll = type
		applyNestedScrolling()
	}

	/** The container the page scrolls together with (e.g. "nested-scroll-view"); "" or "none" for none. */
	fun setAssociativeContainer(type: String) {
		associativeContainer = type
		applyNestedScrolling()
	}

	private fun applyNestedScrolling() {
		// On only when a real container is named and nestedScroll is not "none". For example,
		// "nested-scroll-view" with nestedScroll "" gives true, the same container with "none"
		// gives false, and a container of "" or "none" gives false.
		androidWebView?.isNestedScrollingEnabled = associativeContainer.isNotEmpty() && associativeContainer != "none" && nestedScroll != "none"
	}

	fun enableDarkMode(enable: Boolean) {
		val settings = androidWebView?.settings ?: return
		// API 33 and later use algorithmic darkening; earlier levels fall back to the forceDark
		// setting.
		if (Build.VERSION.SDK_INT >= 33) {
			settings.isAlgorithmicDarkeningAllowed = enable
		} else {
			@Suppress("DEPRECATION")
			settings.forceDark = if (enable) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_OFF
		}
	}

	/** Text can still be selected, but no selection menu opens. */
	fun disableUserSelectMenu(disable: Boolean) {
		selectMenuDisabled = disable
	}

	fun back() {
		androidWebView?.goBack()
	}

	fun forward() {
		androidWebView?.goForward()
	}

	fun reload() {
		androidWebView?.reload()
	}

	fun stop() {
		androidWebView?.stopLoading()
		// Passing 100 hides the bar, since showProgress shows only values below 100.
		showProgress(100)
	}

	fun evalJS(js: String) {
		// No result callback is passed, so the script's return value is dropped.
		androidWebView?.evaluateJavascript(js, null)
	}

	fun loadData(options: UniWebViewElementLoadDataOptions) {
		// The last argument is the history URL, which is left null.
		androidWebView?.loadDataWithBaseURL(options.baseURL, options.data, options.mimeType, options.encoding, null)
	}

	/** The page's height in its own (CSS) pixels; 0 once destroyed. */
	fun getContentHeight(): Number = androidWebView?.contentHeight ?: 0

	/** Stops and destroys the WebView and takes it out of this frame; nothing is reported after. */
	fun destroy() {
		// A second call finds null and returns, so the teardown runs only once.
		val web = androidWebView ?: return
		// The view and callback are cleared before stopping, so anything raised while the WebView
		// stops and is destroyed finds no view and reports nothing.
		androidWebView = null
		events = null
		// Answers a waiting file chooser with null, so the engine is not left holding an
		// unanswered callback.
		fileCallback?.onReceiveValue(null)
		fileCallback = null
		removeView(web)
		web.stopLoading()
		web.destroy()
	}

	/** The file chooser's answer: the file picked, or none. */
	fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Results for any other request code were not started here and are ignored.
		if (requestCode != FILE_CHOOSER_REQUEST) return
		// RESULT_OK with a returned URI gives a one-item array. A cancel, or OK without data,
		// gives null, which tells the page nothing was picked.
		fileCallback?.onReceiveValue(if (resultCode == Activity.RESULT_OK) data?.data?.let { arrayOf(it) } else null)
		fileCallback = null
	}

	/** The answer to the location permission the page asked for. */
	fun handlePermissionsResult(requestCode: Int, grantResults: IntArray) {
		if (requestCode != LOCATION_REQUEST) return
		// With nothing pending, for example when an answer was already used, there is nothing to
		// answer.
		val (origin, callback) = pendingLocation ?: return
		pendingLocation = null
		// Granted only if every returned result is a grant; an empty array, as happens when the
		// request is interrupted, counts as denied.
		val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
		if (!granted) Toast.makeText(activity, R.string.uniappx_webview_no_location_permission, Toast.LENGTH_SHORT).show()
		// retain is false, so the engine does not remember the answer and asks again on the page's
		// next request.
		callback.invoke(origin, granted, false)
	}

	private fun showProgress(progress: Int) {
		progressBar.progress = progress
		// For example, 40 shows the bar at 40%, while 100 hides it; with progressEnabled false,
		// the bar stays hidden at any value.
		progressBar.visibility = if (progressEnabled && progress < 100) VISIBLE else GONE
	}

	private fun reportContentHeight() {
		// Returns once destroyed, so no report is made.
		val height = androidWebView?.contentHeight ?: return
		// Skips unchanged heights, so frequent calls from onDraw send nothing extra.
		if (height == reportedHeight) return
		reportedHeight = height
		events?.onContentHeightChange(height)
	}

	/**
	 * Checks the runtime permission the Activity holds at the moment of the call.
	 */
	private fun granted(permission: String) = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

	private inner class PageWebView : WebView(activity) {
		override fun onDraw(canvas: Canvas) {
			super.onDraw(canvas)
			// The height is checked on every draw as well as at page finish, so growth after load,
			// such as late images or script, is still reported.
			reportContentHeight()
		}

		/**
		 * Returning null keeps the selection menu from opening, while the text stays selectable.
		 */
		override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? =
			if (selectMenuDisabled) null else super.startActionMode(callback, type)
	}

	/** What the page's script reaches as `window.__nativeWebView`; called on the engine's thread. */
	inner class PageBridge {
		/**
		 * Only methods with this annotation are visible to page script.
		 */
		@JavascriptInterface
		fun postMessage(json: String) {
			// The bridge runs on the engine's own thread, so the report is posted to the main
			// thread; type 1 marks a page message.
			main.post { events?.onMessage(json, 1) }
		}

		@JavascriptInterface
		fun postServiceMessage(json: String) {
			// Posted the same way as postMessage; type 2 marks a service message.
			main.post { events?.onMessage(json, 2) }
		}
	}

	private inner class PageClient : WebViewClient() {
		override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
			// Resets the bar to empty and shows it before reporting the start.
			showProgress(0)
			events?.onLoading(url)
		}

		override fun onPageFinished(view: WebView, url: String) {
			showProgress(100)
			events?.onLoad(url)
			// The height is reported again once the page has loaded, in case the first post-load
			// draw came before the final layout.
			reportContentHeight()
		}

		override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
			// Only main-frame failures are reported; a failing sub-resource such as an image is
			// ignored.
			if (request.isForMainFrame) events?.onError(error.errorCode, error.description.toString(), request.url.toString())
		}

		override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, response: WebResourceResponse) {
			// The HTTP status, such as 404, goes in as errCode, with the reason phrase as the
			// message, or "" when there is none.
			if (request.isForMainFrame) events?.onError(response.statusCode, response.reasonPhrase ?: "", request.url.toString())
		}

		/** Asks the user whether to go on to a page whose certificate is not trusted. */
		override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
			// The load waits for the user: Continue calls proceed, while Cancel or dismissing the
			// dialog calls cancel.
			AlertDialog.Builder(activity)
				.setTitle(R.string.uniappx_webview_safety_warning)
				.setMessage(error.url)
				.setPositiveButton(R.string.uniappx_webview_certificate_continue) { _, _ -> handler.proceed() }
				.setNegativeButton(android.R.string.cancel) { _, _ -> handler.cancel() }
				.setOnCancelListener { handler.cancel() }
				.show()
		}
	}

	private inner class PageChromeClient : WebChromeClient() {
		override fun onProgressChanged(view: WebView, newProgress: Int) {
			// Every progress step drives the bar, and reaching 100 hides it.
			showProgress(newProgress)
		}

		override fun onConsoleMessage(message: ConsoleMessage): Boolean {
			events?.onConsoleMessage(message.message(), message.lineNumber(), message.sourceId())
			// Returning true marks the message as handled, so the engine does not also log it.
			return true
		}

		/** Lets the user pick a file, or take a photo when the page asks for capture and the camera is allowed. */
		override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
			// A chooser that is still waiting is answered with null first, so each engine callback
			// gets exactly one answer.
			fileCallback?.onReceiveValue(null)
			fileCallback = callback
			// createIntent builds the picker from the page's accepted types; the chooser wraps it
			// under a localized title.
			val chooser = Intent.createChooser(params.createIntent(), activity.getString(R.string.uniappx_webview_choose_an_action))
			if (params.isCaptureEnabled) {
				if (granted(Manifest.permission.CAMERA)) {
					// With the camera permission held, a camera capture is offered as an extra
					// choice beside the picker.
					chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE)))
				} else {
					// Without the permission, the picker still opens without the camera, after a
					// short notice.
					Toast.makeText(activity, R.string.uniappx_webview_no_camera_permission, Toast.LENGTH_SHORT).show()
				}
			}
			// The answer comes back through handleActivityResult under FILE_CHOOSER_REQUEST.
			activity.startActivityForResult(chooser, FILE_CHOOSER_REQUEST)
			// Returning true tells the engine that the callback will be answered later.
			return true
		}

		override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
			if (granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
				// Already granted: the origin is allowed at once, and the answer is not
				// remembered.
				callback.invoke(origin, true, false)
			} else {
				// The callback waits here until handlePermissionsResult answers it.
				pendingLocation = origin to callback
				activity.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST)
			}
		}

		override fun onShowCustomView(view: View, callback: CustomViewCallback) {
			// Without a ViewGroup render container, the full-screen request ends at once.
			val container = mRenderContainer as? ViewGroup ?: return callback.onCustomViewHidden()
			// The full-screen view fills the whole container.
			container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
			customView = view
		}

		override fun onHideCustomView() {
			// Removes only the view that onShowCustomView added; with none shown, nothing happens.
			customView?.let { (mRenderContainer as? ViewGroup)?.removeView(it) }
			customView = null
		}
	}

	companion object {
		/**
		 * The name under which page script finds PageBridge.
		 */
		private const val BRIDGE_NAME = "__nativeWebView"
		/**
		 * These codes tie results back to this class; handleActivityResult and
		 * handlePermissionsResult ignore every other code.
		 */
		private const val FILE_CHOOSER_REQUEST = 0x5701
		private const val LOCATION_REQUEST = 0x5702
	}
}
