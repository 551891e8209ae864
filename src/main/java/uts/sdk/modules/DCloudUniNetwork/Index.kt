/*
 * Runs HTTP requests, uploads and downloads through one shared OkHttp client and reports their
 * events to script callbacks. Each call creates a task and a per-call client, then hands
 * NetworkManager.start a request builder, a fail handler and a reader. start enqueues the call and
 * the reader runs on OkHttp's thread. Every callback is posted to the main thread through one
 * Handler, so callbacks keep their order. A task's abort flag, which can be set from any thread,
 * turns a later failure or result into NETWORK_ABORT.
 */
package uts.sdk.modules.DCloudUniNetwork

import android.os.Handler
import android.os.Looper
import io.dcloud.uniapp.UniError
import io.dcloud.uniapp.common.network.CronetHelper
import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.lang.reflect.Type
import java.net.Inet4Address
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.Dns
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * T is the type that success's data is expected to have; the listener's type decides whether
 * parsed JSON is kept.
 */
open class RequestOptions<T>(
    open var url: String,
    open var data: Any? = null,
    open var header: UTSJSONObject? = null,
    open var method: String? = null,
    open var timeout: Number? = null,
    open var enableQuic: Boolean? = null,
    open var dataType: String? = null,
    open var responseType: String? = null,
    open var sslVerify: Boolean? = null,
    open var withCredentials: Boolean? = null,
    open var firstIpv4: Boolean? = null,
    open var enableChunked: Boolean? = null,
    open var success: ((option: RequestSuccess<T>) -> Unit)? = null,
    open var fail: ((option: RequestFail) -> Unit)? = null,
    open var complete: ((option: Any) -> Unit)? = null
) : UTSObject()

open class DownloadFileOptions(
    open var url: String,
    open var header: UTSJSONObject? = null,
    open var filePath: String? = null,
    open var timeout: Number? = null,
    open var success: ((result: DownloadFileSuccess) -> Unit)? = null,
    open var fail: ((result: DownloadFileFail) -> Unit)? = null,
    open var complete: ((result: Any) -> Unit)? = null
) : UTSObject()

open class UploadFileOptionFiles(open var name: String? = null, open var uri: String, open var file: Any? = null) : UTSObject()

open class UploadFileOptions(
    open var url: String,
    open var filePath: String? = null,
    open var name: String? = null,
    open var files: UTSArray<UploadFileOptionFiles>? = null,
    open var header: UTSJSONObject? = null,
    open var formData: UTSJSONObject? = null,
    open var timeout: Number? = null,
    open var success: ((result: UploadFileSuccess) -> Unit)? = null,
    open var fail: ((result: UploadFileFail) -> Unit)? = null,
    open var complete: ((result: Any) -> Unit)? = null
) : UTSObject()

/**
 * header is the UTSJSONObject of response headers, and cookies holds the raw Set-Cookie values.
 */
open class RequestSuccess<T>(
    open var data: T?,
    open var statusCode: Number,
    open var header: Any,
    open var cookies: UTSArray<String>,
    open var errMsg: String = "request:ok"
) : UTSObject()

open class UploadFileSuccess(open var data: String, open var statusCode: Number, open var errMsg: String = "uploadFile:ok") : UTSObject()

open class DownloadFileSuccess(open var tempFilePath: String, open var statusCode: Number, open var errMsg: String = "downloadFile:ok") : UTSObject()

open class OnProgressDownloadResult(open var progress: Number, open var totalBytesWritten: Number, open var totalBytesExpectedToWrite: Number) : UTSObject()

open class OnProgressUpdateResult(open var progress: Number, open var totalBytesSent: Number, open var totalBytesExpectedToSend: Number) : UTSObject()

open class RequestTaskOnChunkReceivedListenerResult(open var data: ArrayBuffer) : UTSObject()

open class RequestTaskOnHeadersReceivedListenerResult(open var header: Any) : UTSObject()

/** Error codes of the three calls: a network error, a timeout, an abort, a file that can't be read or written. */
const val NETWORK_ERROR = 1
const val NETWORK_TIMEOUT = 2
const val NETWORK_ABORT = 3
const val NETWORK_FILE_ERROR = 4

/**
 * errMsg goes to UniError's own field and errSubject is fixed, so all request failures share one
 * subject.
 */
open class RequestFail(open var errCode: Number, errMsg: String) : UniError() {
    init {
        this.errSubject = "uni-request"
        this.errMsg = errMsg
    }
}

open class UploadFileFail(open var errCode: Number, errMsg: String) : UniError() {
    init {
        this.errSubject = "uni-uploadFile"
        this.errMsg = errMsg
    }
}

open class DownloadFileFail(open var errCode: Number, errMsg: String) : UniError() {
    init {
        this.errSubject = "uni-downloadFile"
        this.errMsg = errMsg
    }
}

/** What the three tasks share: the call to abort. Fields hold no call, so a task prints plainly. */
abstract class NetworkTask {
    /**
     * Volatile because abort may be called on any thread, while OkHttp's thread and the main
     * thread read the flag.
     */
    @Volatile
    internal var aborted = false
    /**
     * Set by start once the call exists. An abort before then only sets the flag, and the outcome
     * is still reported as an abort.
     */
    internal var cancel: (() -> Unit)? = null

    open fun abort() {
        // The flag is set before cancelling so the IOException the cancel causes is reported as
        // NETWORK_ABORT, not as a network error.
        aborted = true
        cancel?.invoke()
    }
}

/** Listeners by id; off takes a listener, an id, or null for all. */
class NetworkListeners<R> {
    /**
     * Ids start at 1 and are never reused, even after off.
     */
    private var nextId = 1
    /**
     * Insertion order is kept, so fire calls listeners in the order they were added.
     */
    private val byId = LinkedHashMap<Number, (R) -> Unit>()

    fun on(listener: (R) -> Unit): Number = nextId++.also { byId[it] = listener }

    /**
     * An id is matched by its integer value, so 2 and 2.0 remove the same listener; any other
     * value removes the listeners identical to it.
     */
    fun off(listener: Any?) {
        when (listener) {
            null -> byId.clear()
            is Number -> byId.keys.removeAll { it.toInt() == listener.toInt() }
            else -> byId.values.removeAll { it === listener }
        }
    }

    /**
     * Iterates a copy, so a listener may call on or off while being fired.
     */
    fun fire(result: R) = byId.values.toList().forEach { it(result) }
}

open class RequestTask : NetworkTask() {
    internal val chunkListeners = NetworkListeners<RequestTaskOnChunkReceivedListenerResult>()
    internal val headersListeners = NetworkListeners<RequestTaskOnHeadersReceivedListenerResult>()

    /**
     * Returns the id to pass to offChunkReceived.
     */
    open fun onChunkReceived(listener: (result: RequestTaskOnChunkReceivedListenerResult) -> Unit): Any? = chunkListeners.on(listener)

    open fun offChunkReceived(listener: Any?) = chunkListeners.off(listener)

    open fun onHeadersReceived(listener: (result: RequestTaskOnHeadersReceivedListenerResult) -> Unit): Any? = headersListeners.on(listener)

    open fun offHeadersReceived(listener: Any?) = headersListeners.off(listener)
}

open class DownloadTask : NetworkTask() {
    internal val progressListeners = NetworkListeners<OnProgressDownloadResult>()

    open fun onProgressUpdate(listener: (result: OnProgressDownloadResult) -> Unit) {
        progressListeners.on(listener)
    }
}

open class UploadTask : NetworkTask() {
    internal val progressListeners = NetworkListeners<OnProgressUpdateResult>()

    open fun onProgressUpdate(listener: (result: OnProgressUpdateResult) -> Unit) {
        progressListeners.on(listener)
    }
}

/**
 * Repeated header names are joined with a comma and a space, so Vary: a followed by Vary: b gives
 * "a, b".
 */
private fun headerObject(headers: Headers): UTSJSONObject {
    val o = UTSJSONObject()
    for ((name, value) in headers) o[name] = (o[name] as String?)?.let { "$it, $value" } ?: value
    return o
}

/**
 * Each Set-Cookie header becomes one string, in the order received.
 */
private fun cookies(headers: Headers) = UTSArray(*headers.values("Set-Cookie").toTypedArray())

/**
 * Receives one request's HTTP events on the main thread and hands them to the script: headers and
 * chunks to the task's listeners, the body (parsed as JSON for dataType json, else text, or raw
 * bytes for responseType arraybuffer) to success, errors to fail, then complete.
 */
open class RequestNetworkListener<T>(val options: RequestOptions<T>, val type: Type, val className: String) {
    // Until task is set, header and chunk events reach no listener and are dropped.
    var task: RequestTask? = null

    open fun onHeadersReceived(headers: Headers) {
        task?.headersListeners?.fire(RequestTaskOnHeadersReceivedListenerResult(headerObject(headers)))
    }

    open fun onChunkReceived(bytes: ByteArray) {
        task?.chunkListeners?.fire(RequestTaskOnChunkReceivedListenerResult(ArrayBuffer(bytes)))
    }

    open fun onComplete(statusCode: Int, headers: Headers, body: ByteArray) {
        // The body is decoded as UTF-8 even when raw bytes are delivered, and a missing dataType
        // counts as json.
        val text = String(body, Charsets.UTF_8)
        val data: Any? = when {
            options.responseType == "arraybuffer" -> ArrayBuffer(body)
            (options.dataType ?: "json") != "json" -> text
            // The parsed value when it is of the requested type, else the text as it came.
            else -> JSON.parse(text)?.takeIf { (type as? Class<*>)?.isInstance(it) != false } ?: text
        }
        @Suppress("UNCHECKED_CAST")
        val res = RequestSuccess(data as T?, statusCode, headerObject(headers), cookies(headers))
        options.success?.invoke(res)
        options.complete?.invoke(res)
    }

    // The message gets the request:fail prefix, for example request:fail timeout.
    open fun onFail(errCode: Number, errMsg: String) {
        val err = RequestFail(errCode, "request:fail $errMsg")
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }
}

/** The app's HTTP client, on OkHttp; Cronet joins it for enableQuic when CronetHelper supports it. */
class NetworkManager private constructor() {
    private val main = Handler(Looper.getMainLooper())
    /**
     * Made on first use, after CronetHelper gets the context. Per-call clients are derived from it
     * with newBuilder, so they share its connection pool and dispatcher.
     */
    private val base: OkHttpClient by lazy {
        UTSAndroid.getAppContext()?.let { CronetHelper.setContext(it) }
        OkHttpClient()
    }

    /** The cookies kept for calls made withCredentials. */
    private val cookieJar = object : CookieJar {
        // Shared by every call made withCredentials, across hosts; only the cookie rules in
        // loadForRequest keep them apart.
        private val kept = ArrayList<Cookie>()

        // Synchronized because calls on different OkHttp threads save and load cookies at the same
        // time.
        @Synchronized
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // A new cookie replaces a kept one with the same name, domain and path; all others
            // accumulate.
            kept.removeAll { old -> cookies.any { it.name == old.name && it.domain == old.domain && it.path == old.path } }
            kept.addAll(cookies)
        }

        // Only cookies that match the URL and have not expired are sent; expiry is compared in
        // milliseconds since the epoch.
        @Synchronized
        override fun loadForRequest(url: HttpUrl): List<Cookie> = kept.filter { it.matches(url) && it.expiresAt > System.currentTimeMillis() }
    }

    /**
     * Everything shown to the script goes through here, on the main looper, in posting order.
     */
    internal fun post(action: () -> Unit) {
        main.post(action)
    }

    /** Hands a call's result to the script on the main thread, or the abort if that came first. */
    internal fun finish(task: NetworkTask, fail: (Number, String) -> Unit, deliver: () -> Unit) =
        post { if (task.aborted) fail(NETWORK_ABORT, "abort") else deliver() }

    internal fun client(options: RequestOptions<*>?, timeout: Number?): OkHttpClient {
        // callTimeout bounds the whole call, from connect through body, at 60000 ms (60 s) unless
        // a timeout is given.
        val builder = base.newBuilder().callTimeout((timeout ?: 60000).toLong(), TimeUnit.MILLISECONDS)
        if (options?.enableQuic == true) CronetHelper.supportCronet(builder)
        // Cookies are sent and stored only with withCredentials; otherwise the client keeps base's
        // default jar, which holds none.
        if (options?.withCredentials == true) builder.cookieJar(cookieJar)
        // A stable sort: IPv4 addresses move ahead, and each address family keeps the system's
        // order.
        if (options?.firstIpv4 == true) builder.dns(object : Dns {
            override fun lookup(hostname: String) = Dns.SYSTEM.lookup(hostname).sortedBy { if (it is Inet4Address) 0 else 1 }
        })
        // With sslVerify false, any certificate chain and any host name are accepted for this
        // call's client.
        if (options?.sslVerify == false) {
            val trustAll = object : X509TrustManager {
                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}

                override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}

                override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
            }
            val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), null) }
            builder.sslSocketFactory(ssl.socketFactory, trustAll).hostnameVerifier { _, _ -> true }
        }
        return builder.build()
    }

    /**
     * Starts a call for a task: read runs on OkHttp's thread with the response; any failure, or an
     * abort, reaches fail on the main thread with its code.
     */
    internal fun start(task: NetworkTask, client: OkHttpClient, request: () -> Request, fail: (Number, String) -> Unit, read: (Response) -> Unit) {
        // Abort is checked first, so a cancelled call never shows as a timeout. OkHttp reports an
        // expired callTimeout as InterruptedIOException.
        val failed = { e: Throwable ->
            val (code, msg) = when {
                task.aborted -> NETWORK_ABORT to "abort"
                e is InterruptedIOException -> NETWORK_TIMEOUT to "timeout"
                // The calls throw UTSError only for a file they can't read or write.
                e is UTSError -> NETWORK_FILE_ERROR to (e.message ?: "")
                else -> NETWORK_ERROR to (e.message ?: e.javaClass.simpleName)
            }
            post { fail(code, msg) }
        }
        // Building the request may throw, for a bad URL or a missing file. That is reported
        // through failed, and no call starts.
        val call = try {
            client.newCall(request())
        } catch (e: Exception) {
            failed(e)
            return
        }
        // Stored before enqueue so abort can cancel the call from then on.
        task.cancel = call::cancel
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = failed(e)

            // use closes the response after read, even if read throws; the exception then reaches
            // fail like any other failure.
            override fun onResponse(call: Call, response: Response) = try {
                response.use(read)
            } catch (e: Exception) {
                failed(e)
            }
        })
    }

    /**
     * Headers, each chunk and the final result are all posted in the order read, so listeners see
     * headers first and success last.
     */
    fun <T> request(options: RequestOptions<T>, listener: RequestNetworkListener<T>): RequestTask {
        val task = RequestTask()
        start(task, client(options, options.timeout), { buildRequest(options) }, listener::onFail) { response ->
            post { listener.onHeadersReceived(response.headers) }
            val body = Buffer()
            // The body is read 8192 bytes at a time and all of it is kept, so a large response is
            // held in memory whatever enableChunked says.
            val source = response.body!!.source()
            while (true) {
                val chunk = Buffer()
                if (source.read(chunk, 8192) == -1L) break
                val bytes = chunk.readByteArray()
                body.write(bytes)
                // Each chunk has its own byte array, so later reads don't change what a posted
                // listener gets.
                if (options.enableChunked == true) post { listener.onChunkReceived(bytes) }
            }
            val bytes = body.readByteArray()
            // finish delivers on the main thread, where a late abort still wins over the result.
            finish(task, listener::onFail) { listener.onComplete(response.code, response.headers, bytes) }
        }
        return task
    }

    companion object {
        /**
         * One manager per process, created on the first getInstance.
         */
        private val shared by lazy { NetworkManager() }

        fun getInstance(): NetworkManager = shared
    }
}

/**
 * Null values are skipped and the others are turned into strings.
 */
private fun headers(header: UTSJSONObject?): Headers =
    Headers.Builder().apply { header?.forEach { (k, v) -> if (v != null) add(k, v.toString()) } }.build()

/**
 * The request of a call: data goes in the query for GET and HEAD; otherwise a string as it is, an
 * object as JSON, or as a form when the content type says so.
 */
private fun buildRequest(options: RequestOptions<*>): Request {
    // A missing method means GET, and any letter case is accepted, so post becomes POST.
    val method = (options.method ?: "GET").uppercase()
    val headers = headers(options.header)
    val data = options.data
    var url = options.url.toHttpUrl()
    var body: RequestBody? = null
    // Data of other types, such as a number, is ignored for GET and HEAD.
    if (method == "GET" || method == "HEAD") {
        if (data is kotlin.collections.Map<*, *>) {
            // Each entry becomes a query parameter, strings as they are and other values as JSON
            // text.
            url = url.newBuilder().apply { data.forEach { (k, v) -> addQueryParameter(k.toString(), (v as? String) ?: JSON.stringify(v)) } }.build()
        } else if (data is String && data.isNotEmpty()) {
            // A string is appended to the query as already encoded: x=1 with data y=2 gives
            // x=1&y=2.
            url = url.newBuilder().encodedQuery(listOfNotNull(url.encodedQuery, data).joinToString("&")).build()
        }
    } else {
        // The header lookup ignores case; with no Content-Type, JSON in UTF-8 is assumed.
        val contentType = headers["Content-Type"] ?: "application/json; charset=utf-8"
        body = when {
            // OkHttp requires a body for POST, PUT and PATCH, so null data sends an empty one
            // there; other methods go without a body.
            data == null -> if (method in listOf("POST", "PUT", "PATCH")) ByteArray(0).toRequestBody(null) else null
            data is String -> data.toRequestBody(contentType.toMediaType())
            // A map becomes a form only when the content type contains x-www-form-urlencoded;
            // otherwise it is sent as JSON.
            data is kotlin.collections.Map<*, *> && contentType.contains("x-www-form-urlencoded") ->
                FormBody.Builder().apply { data.forEach { (k, v) -> add(k.toString(), (v as? String) ?: JSON.stringify(v) ?: "") } }.build()
            else -> (JSON.stringify(data) ?: "").toRequestBody(contentType.toMediaType())
        }
    }
    return Request.Builder().url(url).headers(headers).method(method, body).build()
}

/** A body that reports the bytes written as they go. */
private class ProgressBody(private val body: RequestBody, private val onSent: (Long, Long) -> Unit) : RequestBody() {
    override fun contentType() = body.contentType()

    override fun contentLength() = body.contentLength()

    /**
     * The count starts at 0 on every write, so a body written twice reports from the start again.
     */
    override fun writeTo(sink: BufferedSink) {
        var sent = 0L
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                sent += byteCount
                // Runs on OkHttp's writing thread for each buffer passed through; total is -1 when
                // the length is unknown.
                onSent(sent, contentLength())
            }
        }.buffer()
        body.writeTo(counting)
        // Flushing pushes the last buffered bytes through the counter before writeTo returns.
        counting.flush()
    }
}

/**
 * Whole percent, rounded down: 512 of 2048 gives 25, and an unknown or zero total gives 0.
 */
private fun percent(done: Long, total: Long): Int = if (total > 0) (done * 100 / total).toInt() else 0

/** Sends the files (files, or filePath under name) and formData as one multipart form. */
fun uploadFile(options: UploadFileOptions): UploadTask {
    val task = UploadTask()
    val manager = NetworkManager.getInstance()
    // Used by start for every failure and by finish when an abort overtakes success.
    val fail: (Number, String) -> Unit = { code, msg ->
        val err = UploadFileFail(code, "uploadFile:fail $msg")
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }
    // Runs inside start, so a UTSError thrown here reaches fail as NETWORK_FILE_ERROR. When files
    // is given, it takes the place of filePath and name.
    val request = {
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
        options.formData?.forEach { (k, v) -> form.addFormDataPart(k, (v as? String) ?: JSON.stringify(v) ?: "") }
        val files = options.files?.map { (it.name ?: "file") to it.uri }
            ?: listOf((options.name ?: "file") to (options.filePath ?: throw UTSError("filePath or files is required")))
        for ((name, uri) in files) {
            val file = File(UTSAndroid.convert2AbsFullPath(uri))
            // Each path must name an existing regular file; a directory or a missing file stops
            // the upload before any byte is sent.
            if (!file.isFile) throw UTSError("file not found: $uri")
            form.addFormDataPart(name, file.name, file.asRequestBody("application/octet-stream".toMediaType()))
        }
        var shown = -1
        val body = ProgressBody(form.build()) { sent, total ->
            val progress = percent(sent, total)
            // Only a change of whole percent is posted, so at most one event per percent reaches
            // the listeners.
            if (progress != shown) {
                shown = progress
                manager.post { task.progressListeners.fire(OnProgressUpdateResult(progress, sent, total)) }
            }
        }
        Request.Builder().url(options.url).headers(headers(options.header)).post(body).build()
    }
    // Passing no RequestOptions means uploads use none of quic, cookies, IPv4 preference or
    // sslVerify.
    manager.start(task, manager.client(null, options.timeout), request, fail) { response ->
        val res = UploadFileSuccess(response.body!!.string(), response.code)
        // The reply has already been read whole as a string on OkHttp's thread; only its delivery
        // waits for the main thread.
        manager.finish(task, fail) {
            options.success?.invoke(res)
            options.complete?.invoke(res)
        }
    }
    return task
}

/** Saves the response body to filePath, or to a new file under the cache folder. */
fun downloadFile(options: DownloadFileOptions): DownloadTask {
    val task = DownloadTask()
    val manager = NetworkManager.getInstance()
    val fail: (Number, String) -> Unit = { code, msg ->
        val err = DownloadFileFail(code, "downloadFile:fail $msg")
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }
    val request = { Request.Builder().url(options.url).headers(headers(options.header)).build() }
    manager.start(task, manager.client(null, options.timeout), request, fail) { response ->
        val target = options.filePath?.let { File(UTSAndroid.convert2AbsFullPath(it)) } ?: run {
            // A new temp file in cache/uni-download is named after the URL's last path segment, or
            // after file when the URL ends in a slash.
            val dir = File(UTSAndroid.getAppContext()!!.cacheDir, "uni-download").apply { mkdirs() }
            File.createTempFile("download-", "-" + response.request.url.pathSegments.last().ifEmpty { "file" }, dir)
        }
        // Makes the folders for a caller-given filePath; an existing file there is overwritten.
        target.parentFile?.mkdirs()
        val body = response.body!!
        // contentLength is -1 when the server sends no length, and progress then stays at 0.
        val total = body.contentLength()
        var written = 0L
        var shown = -1
        val output = try {
            target.outputStream()
        } catch (e: IOException) {
            // A file that can't be opened becomes a UTSError, so start reports NETWORK_FILE_ERROR.
            throw UTSError("can not write ${target.path}")
        }
        output.use { out ->
            val buffer = ByteArray(8192)
            val input = body.byteStream()
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                out.write(buffer, 0, n)
                written += n
                val progress = percent(written, total)
                if (progress != shown) {
                    shown = progress
                    // A copy, because the posted lambda would otherwise read written when it runs,
                    // not when it was posted.
                    val done = written
                    manager.post { task.progressListeners.fire(OnProgressDownloadResult(progress, done, total)) }
                }
            }
        }
        val res = DownloadFileSuccess(target.absolutePath, response.code)
        manager.finish(task, fail) {
            options.success?.invoke(res)
            options.complete?.invoke(res)
        }
    }
    return task
}
