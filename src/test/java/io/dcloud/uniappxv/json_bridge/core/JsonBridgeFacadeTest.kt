/*
 * Drives JsonBridgeFacade end to end from JSON request strings, with a Robolectric MainActivity
 * set up before each test. invokeSync returns its reply directly, and its `json` field is parsed
 * here. invokeAsync instead pushes envelopes into the Script fake, whose blocking queue lets the
 * test wait for replies that arrive from other threads. The tests check four things: when success
 * callbacks arrive relative to the "return" envelope, the error envelopes, lookup by module,
 * method and parameter count, and kept instances that persist across calls until a releasing call
 * drops them.
 */
package io.dcloud.uniappxv.json_bridge.core

import android.os.Looper
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uniappxv.json_bridge.compat.JSCallback
import io.dcloud.uniappxv.json_bridge.compat.NativeCallbackOwner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import uts.sdk.modules.DCloudUniClipboard.GetClipboardDataSuccess

/** A suspend target, reached as `io.dcloud.uniappxv.json_bridge.core.JsonBridgeFacadeTestKt.echoLater`. */
suspend fun echoLater(text: String): String {
    // The one-millisecond delay makes the function really suspend, so the async bridge has to
    // resume it before "hi" can come back as the return data.
    delay(1)
    return text
}

@RunWith(RobolectricTestRunner::class)
class JsonBridgeFacadeTest {
    /**
     * Fakes both the script callback and the owner. Plain replies are queued as they arrive, while
     * terminal replies are wrapped under a "terminal" key, so a test can tell which of the two
     * paths delivered a message.
     */
    private class Script : JSCallback, NativeCallbackOwner {
        val messages = LinkedBlockingQueue<Any>()
        var released = false

        override fun invoke(data: Any?) {
            messages.add(data!!)
        }

        override fun invokeTerminal(message: Map<String, Any?>) {
            messages.add(mapOf("terminal" to message))
        }

        override fun releaseInvocation() {
            released = true
        }

        /**
         * poll gives up after ten seconds and returns null, and the cast then throws, so a missing
         * reply fails the test instead of hanging it.
         */
        fun next(): Map<*, *> = messages.poll(10, TimeUnit.SECONDS) as Map<*, *>
    }

    private val script = Script()

    /**
     * Every module name gets the "uts.sdk.modules." prefix. The vararg becomes the JSON "params"
     * list, so numbers and maps pass through as JSON values.
     */
    private fun request(module: String, method: String, vararg params: Any?) =
        JSONObject.toJSONString(mapOf("module" to "uts.sdk.modules.$module", "method" to method, "params" to params.toList()))

    /**
     * Every sync call uses page "page" and this test's Script, so `released` reflects the latest
     * sync call.
     */
    private fun sync(request: String): JSONObject = JSONObject.parseObject(JsonBridgeFacade.invokeSync("page", request, script).json)

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    @Config(qualifiers = "w375dp-h667dp-xxhdpi")
    fun invokeSyncReturnsTheSerializedResultOfAFunctionTypedValAndReleasesTheOwner() {
        // The config qualifier gives a 375dp-wide screen, under which 750 is expected to come back
        // as 375.0.
        val reply = sync(request("DCloudUniRpx2px.IndexKt", "rpx2px", 750))
        assertEquals("return", reply.getString("type"))
        assertEquals(375.0, reply.getDoubleValue("data"), 1e-9)
        // The owner is released once the sync reply is produced.
        assertTrue(script.released)
    }

    @Test
    fun invokeAsyncDeliversTheSuccessCallbackThenTheResponse() {
        // The clipboard is filled synchronously first, and without a toast, so that the async get
        // has "hi" to read.
        sync(request("DCloudUniClipboard.IndexKt", "setClipboardData", mapOf("data" to "hi", "showToast" to false)))
        // The `true` values mark which callbacks the script wants. invokeAsync returns true when
        // it accepts the request.
        assertTrue(JsonBridgeFacade.invokeAsync("page", request("DCloudUniClipboard.IndexKt", "getClipboardData", mapOf("success" to true, "fail" to true)), script))
        val success = script.next()
        assertEquals(listOf("callback", "success"), listOf(success["type"], success["name"]))
        assertEquals("hi", ((success["params"] as List<*>)[0] as GetClipboardDataSuccess).data)
        // A success callback that carries data still comes before the closing "return" envelope,
        // whose data is an empty JSONArray.
        assertEquals(mapOf("type" to "return", "data" to JSONArray()), script.next())
    }

    @Test
    fun invokeAsyncShowsAToastOnTheMainThreadAndSendsSuccess() {
        JsonBridgeFacade.invokeAsync("page", request("DCloudUniPrompt.IndexKt", "showToast", mapOf("title" to "bridged toast", "success" to true, "fail" to true)), script)
        // With the toast the order is reversed: the return arrives first, and the success callback
        // waits for the main-thread work.
        assertEquals(mapOf("type" to "return", "data" to JSONArray()), script.next())
        // Idling the main looper runs the posted toast work, and only after that does the success
        // callback reach the queue.
        shadowOf(Looper.getMainLooper()).idle()
        val success = script.next()
        assertEquals(listOf("callback", "success"), listOf(success["type"], success["name"]))
        assertEquals("bridged toast", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun invokeAsyncSendsTheErrorEnvelopeWhenTheRequestIsMalformed() {
        // A request without a module is rejected as "invalid request". For an owner-capable
        // callback the rejection comes through invokeTerminal.
        JsonBridgeFacade.invokeAsync("page", "{\"method\": \"rpx2px\"}", script)
        assertEquals(mapOf("terminal" to mapOf("type" to "return", "errMsg" to "invalid request")), script.next())
        JsonBridgeFacade.invokeAsync("page", "not json", script)
        assertTrue(((script.next()["terminal"] as Map<*, *>)["errMsg"] as String).contains("not json"))
        val plain = LinkedBlockingQueue<Any>()
        // A callback that is only a JSCallback gets the same envelope through plain invoke,
        // unwrapped.
        JsonBridgeFacade.invokeAsync("page", "", object : JSCallback {
            override fun invoke(data: Any?) {
                plain.add(data!!)
            }
        })
        assertEquals(mapOf("type" to "return", "errMsg" to "invalid request"), plain.poll(10, TimeUnit.SECONDS))
    }

    @Test
    fun invokeSyncReturnsErrMsgWhenTheTargetThrowsAndReleasesTheOwner() {
        // Passing a string where a number is expected surfaces the cast failure text in errMsg,
        // and the owner is still released.
        val reply = sync(request("DCloudUniRpx2px.IndexKt", "rpx2px", "wide"))
        assertTrue(reply.getString("errMsg").contains("cannot be cast"))
        assertTrue(script.released)
    }

    @Test
    fun unknownModuleOrMethodFailsTheCall() {
        assertEquals("module uts.sdk.modules.Nowhere.IndexKt not found", sync(request("Nowhere.IndexKt", "rpx2px", 1)).getString("errMsg"))
        // Methods are matched by name and parameter count, so rpx2px with two params is reported
        // as not found.
        assertEquals("method rpx2px with 2 params not found in uts.sdk.modules.DCloudUniRpx2px.IndexKt",
            sync(request("DCloudUniRpx2px.IndexKt", "rpx2px", 1, 2)).getString("errMsg"))
    }

    @Test
    fun missingJsonNotNullFieldFailsTheCall() {
        assertEquals("SetClipboardDataOptions.data is required",
            sync(request("DCloudUniClipboard.IndexKt", "setClipboardData", mapOf("success" to true))).getString("errMsg"))
        // A required field that is missing fails the call before any callback is sent to the
        // script.
        assertTrue(script.messages.isEmpty())
    }

    @Test
    fun asyncSuspendTargetDeliversItsResultWhileANonSuspendOneDropsIt() {
        val suspending = """{"module": "io.dcloud.uniappxv.json_bridge.core.JsonBridgeFacadeTestKt", "method": "echoLater", "params": ["hi"]}"""
        JsonBridgeFacade.invokeAsync("page", suspending, script)
        assertEquals(mapOf("type" to "return", "data" to "hi"), script.next())
        // A non-suspend target's value is not forwarded, so the return data is an empty JSONArray.
        JsonBridgeFacade.invokeAsync("page", request("deviceId.IndexKt", "nativeDeviceId"), script)
        assertEquals(mapOf("type" to "return", "data" to JSONArray()), script.next())
    }

    @Test
    fun keptInstanceStaysAfterAFailedCallAndIsDroppedAfterAReleasingOne() {
        // The sync reply hands back an instanceId that later requests use to address the kept
        // manager.
        val id = sync(request("DCloudUniSecureNetwork.IndexKt", "__getSecureNetworkManager")).getJSONObject("data").getString("instanceId")
        fun onInstance(options: Map<String, Any>, release: Boolean) =
            JSONObject.toJSONString(mapOf("instanceId" to id, "method" to "hasClientKey", "params" to listOf(options), "release" to release))
        // The call fails even though release is true, yet the instance survives, because the next
        // request still reaches it.
        assertEquals("HasClientKeyOptions.spaceId is required", sync(onInstance(mapOf("provider" to "aliyun"), true)).getString("errMsg"))
        JsonBridgeFacade.invokeAsync("page", onInstance(mapOf("spaceId" to "s", "provider" to "aliyun", "success" to true), true), script)
        assertEquals(mapOf("type" to "callback", "name" to "success", "params" to listOf(false)), script.next())
        assertEquals(mapOf("type" to "return", "data" to JSONArray()), script.next())
        // The release follows the reply on the IO thread.
        val deadline = System.currentTimeMillis() + 5000
        // The loop retries a non-releasing call for up to five seconds until errMsg appears, which
        // happens once the earlier releasing call has dropped the instance.
        var errMsg: String?
        do errMsg = sync(onInstance(mapOf("spaceId" to "s", "provider" to "aliyun"), false)).getString("errMsg")
        while (errMsg == null && System.currentTimeMillis() < deadline)
        assertEquals("instance $id not found", errMsg)
    }
}
