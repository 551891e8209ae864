// Stand-in for the browser engine behind Robolectric's WebView (the start and the tests run on it).
package io.dcloud.uniappxv.start

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.IOException
import kotlin.concurrent.thread
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/**
 * The browser engine's stand-in. Robolectric's WebView only records what it is asked; this shadow
 * also does what an engine does with it: a URL is fetched over HTTP (from a server on loopback) and
 * reported to the view's WebViewClient as started, then finished, after an error for an HTTP error
 * or a failed fetch; a page that answered joins the back/forward list, and back, forward and reload
 * load their entry again. Loaded data reports its base URL and joins no list; a reload while it is
 * on show shows it again. stopLoading drops the load in flight. Scripts are recorded, not run: a
 * page's script calls the app through `callFromPage`. Each step is logged under "WebEngine".
 */
@Implements(WebView::class)
class WebEngine : ShadowWebView() {
    /**
     * The WebView this shadow stands behind; every WebViewClient callback passes it as the view.
     */
    @RealObject
    private lateinit var web: WebView
    /**
     * The fetch started by the latest navigate. Every new load, whether a URL or data, cancels it
     * first, and both Callback paths check isCanceled, so only one load at a time can still report
     * to the client.
     */
    private var loading: Call? = null
    /**
     * Client callbacks are posted here so they run on the main thread, in post order, after the
     * load method has returned. A test sees them only after it idles the main looper.
     */
    private val main = Handler(Looper.getMainLooper())
    /** The data on show, as loadDataWithBaseURL took it; null while a URL is. */
    private var shownData: Array<String?>? = null

    @Implementation
    override fun loadUrl(url: String) {
        // super keeps Robolectric's record of the load; the history list and the url read by
        // goBack, goForward and reload come from it.
        super.loadUrl(url)
        // push=true means a fresh load, which joins the history list, but only once the server
        // answers (see onResponse).
        navigate(url, true)
    }

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        // Cancelling the URL fetch here means a response that arrives late can't report over the
        // data now on show.
        loading?.cancel()
        shownData = arrayOf(baseUrl, data, mimeType, encoding, historyUrl)
        // A null base URL is reported as about:blank. For example, loadDataWithBaseURL(null,
        // "<p>", ...) sends onPageStarted and then onPageFinished, both with "about:blank".
        val url = baseUrl ?: "about:blank"
        log("data at $url: ${mimeType ?: "text/html"}, ${data?.length ?: 0} chars")
        // The client is read now, not inside the posted block, so the events go to the client that
        // was set when the call was made.
        val client = webViewClient
        // Started and finished go out in a single post because data needs no fetch, so nothing can
        // happen between them.
        main.post {
            client?.onPageStarted(web, url, null)
            client?.onPageFinished(web, url)
        }
    }

    @Implementation
    override fun goBack() {
        // With no entry that way, nothing happens: no super call and no events.
        if (!canGoBack()) return
        super.goBack()
        // Once super.goBack has moved the list, url names the entry to fetch. push=false fetches
        // it again without adding a copy to the list.
        navigate(url, false)
    }

    @Implementation
    override fun goForward() {
        if (!canGoForward()) return
        super.goForward()
        navigate(url, false)
    }

    @Implementation
    override fun reload() {
        super.reload()
        val data = shownData
        // Data on show is loaded again with the same five arguments. Otherwise the current URL is
        // fetched again without a new history entry, and when there is no URL nothing is loaded.
        if (data != null) loadDataWithBaseURL(data[0], data[1], data[2], data[3], data[4]) else url?.let { navigate(it, false) }
    }

    @Implementation
    protected fun stopLoading() {
        // This logs only for a call that isn't cancelled yet, so stopping twice logs once. A
        // stopped load sends no further client events, because both Callback paths check
        // isCanceled.
        if (loading?.isCanceled() == false) log("stop ${loading!!.request().url}")
        loading?.cancel()
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        // The script is only recorded by super and logged; nothing here runs it.
        log("script $script")
    }

    @Implementation
    override fun destroy() {
        super.destroy()
        log("destroyed")
    }

    /** The page's script calling `window.<object>.<method>(message)` on an object the app gave it. */
    fun callFromPage(target: String, message: String) {
        // target has the form "object.method". The part before the first dot names the object the
        // app registered as a JavaScript interface, and the part after it names a method that
        // takes one String; getMethod throws if there is no such method.
        val bridge = getJavascriptInterface(target.substringBefore('.')) ?: throw IllegalStateException("the page has no ${target.substringBefore('.')}")
        val method = bridge.javaClass.getMethod(target.substringAfter('.'), String::class.java)
        // As in a real engine, only methods marked @JavascriptInterface can be reached; any other
        // method fails here with IllegalStateException.
        check(method.isAnnotationPresent(JavascriptInterface::class.java)) { "$target is not open to the page" }
        log("page calls $target($message)")
        // The method runs on a thread other than the caller's, and join makes callFromPage return
        // only after it has finished. An exception thrown in it stays on that thread.
        thread { method.invoke(bridge, message) }.join()
    }

    private fun navigate(url: String, push: Boolean) {
        loading?.cancel()
        // A URL load ends any data on show, so a later reload fetches this URL instead.
        shownData = null
        val client = webViewClient
        val request = mainFrameRequest(url)
        // Started is posted before any fetch, even for a URL that can't be fetched, so every load
        // reports started first and finished last.
        main.post { client?.onPageStarted(web, url, null) }
        // toHttpUrlOrNull accepts only http and https URLs. Any other scheme, such as file: or
        // about:, fails at once with ERROR_UNSUPPORTED_SCHEME and starts no call.
        val httpUrl = url.toHttpUrlOrNull() ?: return failed(client, request, WebViewClient.ERROR_UNSUPPORTED_SCHEME, "unsupported scheme")
        val call = http.newCall(Request.Builder().url(httpUrl).build())
        loading = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A cancelled call's failure is the cancel itself, so it reports nothing; every
                // other IOException becomes ERROR_CONNECT.
                if (!call.isCanceled()) failed(client, request, WebViewClient.ERROR_CONNECT, e.message ?: "connection failed")
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read and closed on OkHttp's thread; only its size is kept, for the
                // log.
                val size = response.use { it.body?.bytes()?.size ?: 0 }
                main.post {
                    // The check runs on the main thread, so a stop or a new load that ran before
                    // this post still silences the old response.
                    if (call.isCanceled()) return@post
                    log("GET $url: ${response.code} ${response.message}, $size bytes")
                    // Any answer joins the list, a 404 included; a connection that failed never
                    // does.
                    if (push) pushEntryToHistory(url)
                    if (response.code >= 400) {
                        // For example, a 404 whose reason phrase is empty is reported with the
                        // reason "HTTP 404". onReceivedHttpError always comes before
                        // onPageFinished.
                        val reason = response.message.ifEmpty { "HTTP ${response.code}" }
                        client?.onReceivedHttpError(web, request, WebResourceResponse("text/html", "utf-8", response.code, reason, emptyMap(), null))
                    }
                    client?.onPageFinished(web, url)
                }
            }
        })
    }

    private fun failed(client: WebViewClient?, request: WebResourceRequest, code: Int, description: String) {
        // Failures, too, report on the main thread: the error first, then finished with the same
        // URL.
        main.post {
            log("GET ${request.url} failed: $description")
            client?.onReceivedError(web, request, object : WebResourceError() {
                override fun getErrorCode() = code
                override fun getDescription() = description
            })
            client?.onPageFinished(web, request.url.toString())
        }
    }

    /**
     * The request handed to the error callbacks: a plain top-level GET, with no redirect, no
     * gesture and no headers.
     */
    private fun mainFrameRequest(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun log(text: String) = Log.d("WebEngine", text)

    companion object {
        // A single OkHttpClient in the companion, shared by every WebEngine.
        private val http = OkHttpClient()
    }
}
