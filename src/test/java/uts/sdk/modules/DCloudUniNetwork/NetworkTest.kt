/*
 * Drives the "_uni-network" module through UTSBridge.callMethod against a local MockWebServer,
 * checking requests, uploads, downloads, aborts, timeouts and listener removal. Every callback
 * made by cb appends its name and first argument to calls, so the order of names in calls is the
 * order the module delivered them, and got reads the first argument stored under a name. Each test
 * first enqueues server responses and then starts a call that returns a task object. It attaches
 * task listeners by method id with that task as the first parameter, then pumps the main looper
 * with await until the final callback arrives before asserting.
 */
package uts.sdk.modules.DCloudUniNetwork

import android.os.Looper
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    /**
     * JUnit builds a fresh instance for every test, so each test gets its own server and calls
     * list; start binds the server and stop shuts it down.
     */
    private val server = MockWebServer()
    private val calls = ArrayList<Pair<String, Any?>>()

    /**
     * Records args[0] under the given name and returns null as the callback's result; any further
     * arguments are dropped.
     */
    private fun cb(name: String) = UTSCallback { args -> calls.add(name to args[0]); null }

    /**
     * Spreads the varargs into an Object array, so parameters reach the module in order, with the
     * task object first for task methods.
     */
    private fun call(id: Int, vararg params: Any?) = UTSBridge.callMethod("_uni-network", id, arrayOf(*params))

    /**
     * first throws NoSuchElementException when no callback of that name came, so a missing
     * callback fails the test here instead of yielding null.
     */
    private fun got(name: String): Any? = calls.first { it.first == name }.second

    /** Runs the main looper until a callback of that name has come. */
    private fun await(name: String) {
        // The ten-second limit bounds the wait; if it runs out, the loop ends quietly and the
        // later assertions fail instead.
        val end = System.currentTimeMillis() + 10000
        while (calls.none { it.first == name } && System.currentTimeMillis() < end) {
            // Robolectric's main looper runs posted work only when idled, so callbacks posted
            // there appear in calls only after this; the sleep gives background threads time
            // between passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One last idle runs anything posted right after the awaited callback.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Before
    fun start() {
        server.start()
        // MainActivity is built and resumed before any module call, so every call runs with the
        // app context and an activity in place.
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun requestSendsMethodHeaderAndObjectDataAndParsesJson() {
        // The JSON body, the X-Reply header and the Set-Cookie value are all checked on the
        // success result below.
        server.enqueue(MockResponse().setBody("""{"ok":true,"n":3}""").addHeader("X-Reply", "yes").addHeader("Set-Cookie", "s=1"))
        // The lower-case method "post" must go out as POST, and the object data as a JSON body;
        // the task is handed to id 8 before the looper is idled, so the headers listener cannot
        // miss the headers.
        val task = call(0, _uO("url" to server.url("/api").toString(), "method" to "post", "header" to _uO("X-Token" to "t"), "data" to _uO("name" to "Ada"), "success" to cb("success"), "complete" to cb("complete")))
        call(8, task, cb("headers"))
        await("complete")
        val sent = server.takeRequest()
        assertEquals("POST", sent.method)
        assertEquals("t", sent.getHeader("X-Token"))
        assertEquals("""{"name":"Ada"}""", sent.body.readUtf8())
        // The headers listener fires before success, and complete comes last.
        assertEquals(listOf("headers", "success", "complete"), calls.map { it.first })
        val res = got("success") as RequestSuccess<*>
        assertEquals(200, res.statusCode)
        assertEquals(true, (res.data as UTSJSONObject)["ok"])
        assertEquals("yes", (res.header as UTSJSONObject)["X-Reply"])
        // Cookies come back as a UTS array of the raw Set-Cookie values, here "s=1".
        assertEquals(_uA("s=1"), res.cookies)
        assertEquals("yes", ((got("headers") as RequestTaskOnHeadersReceivedListenerResult).header as UTSJSONObject)["X-Reply"])
    }

    @Test
    fun getPutsObjectDataInTheQueryAndTextOrBytesStayUnparsed() {
        server.enqueue(MockResponse().setBody("""{"a":1}"""))
        server.enqueue(MockResponse().setBody("abc"))
        // With no method given, the object data goes into the query string, the space in "v w"
        // encoded as %20 and the number 2 written as "2"; dataType "text" keeps the JSON body as a
        // plain string.
        call(0, _uO("url" to server.url("/q").toString(), "data" to _uO("k" to "v w", "n" to 2), "dataType" to "text", "success" to cb("text")))
        await("text")
        // responseType "arraybuffer" delivers the body as an io.dcloud.uts.ArrayBuffer whose bytes
        // are the raw body "abc".
        call(0, _uO("url" to server.url("/b").toString(), "responseType" to "arraybuffer", "success" to cb("bytes")))
        await("bytes")
        // takeRequest returns requests in arrival order, so this is the /q request.
        assertEquals("/q?k=v%20w&n=2", server.takeRequest().path)
        assertEquals("""{"a":1}""", (got("text") as RequestSuccess<*>).data)
        assertEquals("abc", String((((got("bytes") as RequestSuccess<*>).data) as io.dcloud.uts.ArrayBuffer).bytes))
    }

    @Test
    fun uploadFileSendsFilesAndFormDataWithProgress() {
        // The file sits in the app's files directory and is handed to the module by its path as
        // uri.
        val file = File(UTSAndroid.getAppContext()!!.filesDir, "up.txt").apply { writeText("file body") }
        server.enqueue(MockResponse().setBody("stored"))
        val task = call(1, _uO("url" to server.url("/up").toString(), "files" to _uA(_uO("name" to "doc", "uri" to file.path)), "formData" to _uO("note" to "hi"), "success" to cb("success")))
        // id 11 adds an upload progress listener to the task; the last progress it receives must
        // be 100.
        call(11, task, cb("progress"))
        await("success")
        val body = server.takeRequest().body.readUtf8()
        // The multipart body names the part "doc" with the file's own name "up.txt" as its
        // filename, and the formData field becomes a part named "note".
        assertTrue(body.contains("name=\"doc\"; filename=\"up.txt\"") && body.contains("file body"))
        assertTrue(body.contains("name=\"note\"") && body.contains("hi"))
        assertEquals("stored", (got("success") as UploadFileSuccess).data)
        assertEquals(100, (calls.last { it.first == "progress" }.second as OnProgressUpdateResult).progress)
    }

    @Test
    fun downloadFileWritesToATempFileOrTheFilePathWithProgress() {
        server.enqueue(MockResponse().setBody("first"))
        server.enqueue(MockResponse().setBody("second"))
        // Without filePath, the body lands in a temporary file whose name ends with the URL's last
        // segment, a.txt.
        val task = call(2, _uO("url" to server.url("/files/a.txt").toString(), "success" to cb("temp")))
        // id 4 adds a download progress listener; the body "first" is 5 bytes, so the expected
        // result is 100 with both byte counts at 5.
        call(4, task, cb("progress"))
        await("temp")
        // A relative filePath resolves under the app's files directory, so "saved/b.txt" is
        // written to filesDir/saved/b.txt.
        call(2, _uO("url" to server.url("/b").toString(), "filePath" to "saved/b.txt", "success" to cb("path")))
        await("path")
        val temp = got("temp") as DownloadFileSuccess
        assertTrue(temp.tempFilePath.endsWith("a.txt"))
        assertEquals("first", File(temp.tempFilePath).readText())
        assertEquals(File(UTSAndroid.getAppContext()!!.filesDir, "saved/b.txt").readText(), "second")
        // The comparison goes through toString, so it checks the printed fields rather than object
        // identity.
        assertEquals(OnProgressDownloadResult(100, 5L, 5L).toString(), got("progress").toString())
    }

    @Test
    fun abortAndTimeoutFailWithTheirCodes() {
        // Whether the answer is on its way or already read, an abort before delivery wins.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/slow") MockResponse().setBody("late").setHeadersDelay(3, TimeUnit.SECONDS) else MockResponse().setBody("soon")
        }
        val task = call(0, _uO("url" to server.url("/now").toString(), "success" to cb("success"), "fail" to cb("aborted")))
        // id 5 aborts the task right after it starts; /now answers at once, yet success never
        // fires and fail gets the abort.
        call(5, task)
        await("aborted")
        // The 300 ms timeout ends well before the three-second header delay, so fail gets
        // NETWORK_TIMEOUT.
        call(0, _uO("url" to server.url("/slow").toString(), "timeout" to 300, "fail" to cb("timeout")))
        await("timeout")
        // Only the two fail callbacks appear, which confirms that the aborted request never
        // reached success.
        assertEquals(listOf("aborted", "timeout"), calls.map { it.first })
        assertEquals(NETWORK_ABORT, (got("aborted") as RequestFail).errCode)
        assertEquals("request:fail abort", (got("aborted") as RequestFail).errMsg)
        assertEquals(NETWORK_TIMEOUT, (got("timeout") as RequestFail).errCode)
    }

    @Test
    fun offRemovesListenersByCallbackByIdOrAll() {
        server.enqueue(MockResponse().setBody("chunk"))
        // The request asks for chunked delivery, and id 6 later adds chunk listeners to it.
        val task = call(0, _uO("url" to server.url("/c").toString(), "enableChunked" to true, "complete" to cb("complete")))
        val byCallback = cb("headers.a")
        call(8, task, byCallback)
        // Registering returns an id, which id 9 later accepts in place of the callback to remove
        // that one listener.
        val id = call(8, task, cb("headers.b"))
        call(8, task, cb("headers.c"))
        call(6, task, cb("chunk.a"))
        call(6, task, cb("chunk.b"))
        // id 9 removes listener a by the same callback object and listener b by its id, leaving
        // only c among the header listeners.
        call(9, task, byCallback)
        call(9, task, id)
        // id 7 given only the task removes every chunk listener, so neither chunk.a nor chunk.b
        // fires.
        call(7, task)
        await("complete")
        // Only headers.c and complete remain.
        assertEquals(listOf("headers.c", "complete"), calls.map { it.first })
    }
}
