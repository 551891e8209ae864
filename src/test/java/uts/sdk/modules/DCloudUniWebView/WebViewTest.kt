/*
 * Drives the "_uni-web-view" module against a mounted UniWebViewElement and a local MockWebServer,
 * with WebEngine as the shadow for WebView. start mounts the element on the current page and
 * listens for five event types, each appending "type detail-json" to events. It then creates the
 * NativeWebView with method 15. Tests load pages, wait with await for a number of events, and
 * check the events, the server's requests and the shadow WebView's state. Some method ids take the
 * element and some the NativeWebView, while 33 and 34 look one up by the element's id "web".
 */
package uts.sdk.modules.DCloudUniWebView

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Looper
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebView
import io.dcloud.uniapp.extapi.getCurrentPages
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uniappxv.shareddata.ExtApiSharedDataNativeFactory
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.start.WebEngine
import io.dcloud.uniappxv.vue.nodesOf
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSBridge
import io.dcloud.uts._uO
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebEngine::class])
class WebViewTest {
    /**
     * Serves "<p>path</p>" for every path except /missing, which answers 404.
     */
    private val server = MockWebServer()
    private val events = ArrayList<String>()
    private lateinit var activity: MainActivity
    private lateinit var element: UniWebViewElement
    private lateinit var view: NativeWebView
    /**
     * Looked up on each access, so it reflects the view the element holds at that moment; the
     * result is nullable, hence the !! uses.
     */
    private val web get() = element.getAndroidView<WebView>()

    private fun call(id: Int, vararg params: Any?) = UTSBridge.callMethod("_uni-web-view", id, arrayOf(*params))

    private fun url(path: String) = server.url(path).toString()

    /** Runs the main looper until that many events have come, then a little longer. */
    private fun await(count: Int) {
        // Five seconds bound the wait; if it runs out, the loop ends quietly and the assertions
        // decide.
        val end = System.currentTimeMillis() + 5000
        while (events.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The extra sleep and idle let late events arrive, so a test can tell that no more came
        // than it expected.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/missing") MockResponse().setResponseCode(404) else MockResponse().setBody("<p>${request.path}</p>")
        }
        server.start()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = getCurrentPages().last()
        // Creates the component's shared data on the native side and mounts it on the page, taking
        // the first mounted node as the element.
        val data = ExtApiSharedDataNativeFactory.createFromNative("UniWebViewComponentSharedData", page.scope, UniSharedDataComponentOptions())
        element = nodesOf(page.mount(data as UniSharedDataComponent)).first() as UniWebViewElement
        // The id "web" is what methods 33 and 34 use to find the element.
        element.setId("web")
        for (type in listOf("loading", "load", "error", "message", "onWebViewServiceMessage")) {
            // Each listener records its type and the JSON of the event's detail, so events keeps
            // the delivery order across all types.
            element.addEventListener(type) { events.add(type + " " + JSON.stringify(it.detail)) }
        }
        // Method 15 creates the NativeWebView for the element, and later URL loads go through it.
        view = call(15, element) as NativeWebView
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun createsAWebViewOnTheElementAndLoadsAPageFromTheServer() {
        // Method 16 loads a URL; a loading event and then a load event follow, each carrying url
        // and src as the full server URL.
        call(16, view, url("/first"))
        await(2)
        shadowOf(Looper.getMainLooper()).idle()
        // The WebView sits directly inside view.webViewImpl, and walking its parents reaches the
        // activity's decor view.
        assertSame(view.webViewImpl, web!!.parent)
        assertTrue(generateSequence(web as View) { it.parent as? View }.any { it === activity.window.decorView })
        assertEquals("/first", server.takeRequest().path)
        val at = """{"url":"${url("/first")}","src":"${url("/first")}"}"""
        assertEquals(listOf("loading $at", "load $at"), events)
    }

    @Test
    fun loadsHtmlDataAtItsBaseUrl() {
        // Method 11 loads an HTML string with a baseURL, and both events name that base URL.
        call(11, element, _uO("data" to "<p>Hi</p>", "baseURL" to url("/base/")))
        await(2)
        assertEquals("<p>Hi</p>", shadowOf(web).lastLoadDataWithBaseURL.data)
        assertEquals(listOf("loading", "load"), events.map { it.substringBefore(' ') })
        assertTrue(events.all { it.contains(url("/base/")) })
    }

    @Test
    fun evaluatesScriptInThePage() {
        // Method 9 hands the script over exactly as given, which is what the shadow records.
        call(9, element, "document.title")
        assertEquals("document.title", shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun goesBackAndForwardAndReloads() {
        call(16, view, url("/a"))
        await(2)
        call(16, view, url("/b"))
        await(4)
        // Methods 5, 6 and 7 go back, forward and reload; each ends in a load event, so the
        // awaited count grows by two per step.
        call(5, element)
        await(6)
        call(6, element)
        await(8)
        call(7, element)
        await(10)
        val loaded = events.filter { it.startsWith("load ") }.map { JSON.parseObject(it.substringAfter(' '))!!.getString("url")!!.substringAfterLast('/') }
        assertEquals(listOf("a", "b", "a", "b", "b"), loaded)
        // Five loads mean five requests, so back, forward and reload each fetch the page again.
        assertEquals(5, server.requestCount)
    }

    @Test
    fun stopDropsTheLoadInFlight() {
        call(16, view, url("/slow"))
        // Method 28, called before the looper runs, stops the load, so only the loading event
        // arrives.
        call(28, view)
        await(2)
        assertEquals(listOf("loading"), events.map { it.substringBefore(' ') })
    }

    @Test
    fun anHttpErrorIsAnErrorEventWhoseUrlIsTheServer() {
        call(16, view, url("/missing"))
        await(3)
        val error = JSON.parseObject(events[1].substringAfter("error "))!!
        assertEquals(404, (error["errCode"] as Number).toInt())
        // For an HTTP error, url is the server origin without its trailing slash, while fullUrl is
        // the requested page; the load event still follows at index 2.
        assertEquals(url("/").removeSuffix("/"), error["url"])
        assertEquals(url("/missing"), error["fullUrl"])
        assertTrue(events[2].startsWith("load "))
    }

    @Test
    fun pageMessagesReachTheMessageEvents() {
        // The WebEngine shadow lets the test invoke the page-to-native bridge functions directly.
        val engine = Shadow.extract<WebEngine>(web)
        engine.callFromPage("__nativeWebView.postMessage", """{"data":{"a":1}}""")
        engine.callFromPage("__nativeWebView.postMessage", "not json")
        engine.callFromPage("__nativeWebView.postServiceMessage", """{"b":2}""")
        await(3)
        // Page messages have their data wrapped in an array, and text that is not JSON yields an
        // empty object; a service message's whole payload becomes data as sent.
        assertEquals(listOf("""message {"data":[{"a":1}]}""", """message {"data":[{}]}""", """onWebViewServiceMessage {"data":{"b":2}}"""), events)
    }

    @Test
    fun aContextFoundByIdDrivesTheSameView() {
        // Method 33 finds a context by element id and returns null for an unknown id; method 39 on
        // that context evaluates script in the same WebView.
        val context = call(33, "web")
        call(39, context, "history.length")
        assertEquals("history.length", shadowOf(web).lastEvaluatedJavascript)
        assertTrue(UTSBridge.isRegisteredInstance(call(34, "web")))
        assertNull(call(33, "none"))
    }

    @Test
    fun destroyReleasesTheView() {
        val webView = web!!
        // Method 32 destroys the WebView, detaches it and unregisters the NativeWebView, after
        // which method 10 on the element returns 0.
        call(32, view)
        assertTrue(shadowOf(webView).wasDestroyCalled())
        assertNull(webView.parent)
        assertFalse(UTSBridge.isRegisteredInstance(view))
        assertEquals(0, call(10, element))
    }

    @Test
    fun certificateAndLocationPromptsShowTheModuleTexts() {
        var proceeded = false
        val handler = object : SslErrorHandler() {
            override fun proceed() {
                proceeded = true
            }
        }
        // The certificate prompt is an AlertDialog, and pressing its positive button calls proceed
        // on the handler.
        shadowOf(web).webViewClient.onReceivedSslError(web, handler, SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, url("/")))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("This page's security certificate is not trusted", shadowOf(dialog).title)
        assertEquals("Continue", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(proceeded)

        var allowed: Boolean? = null
        shadowOf(web).webChromeClient.onGeolocationPermissionsShowPrompt("http://here", GeolocationPermissions.Callback { _, allow, _ -> allowed = allow })
        val asked = shadowOf(activity).lastRequestedPermission
        // Denying the location permission passes false to the geolocation callback and shows the
        // module's toast.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(false, allowed)
        assertEquals("Location is not allowed for this app", ShadowToast.getTextOfLatestToast())
    }
}
