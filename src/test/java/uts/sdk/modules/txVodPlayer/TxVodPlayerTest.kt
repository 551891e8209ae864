package uts.sdk.modules.txVodPlayer

import android.os.Bundle
import android.os.Looper
import com.tencent.rtmp.ui.TXCloudVideoView
import io.dcloud.uniapp.extapi.getCurrentPages
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts._uO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TxVodPlayerTest {
    private val calls = ArrayList<String>()

    private fun cb(name: String) = UTSCallback { args -> calls.add(name + args.toList()); null }

    private fun call(id: Int, vararg params: Any?) = UTSBridge.callMethod("tx-vod-player", id, arrayOf(*params))

    private fun sdkLog(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    private lateinit var element: UniNativeViewElement

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        element = getCurrentPages().last().createNativeViewElement()
    }

    @Test
    fun licenceIsStoredAndItsInfoShowsTheRefusal() {
        call(0, "https://licence.test/a.licence", "k1")
        val info = call(1) as TxLicenceInfo
        assertEquals("https://licence.test/a.licence" to "k1", info.url to info.key)
        assertEquals("result -5: licence refused by the licence server", info.info)
    }

    @Test
    fun cacheSettingsIgnoreEmptyPathAndNonPositiveSizeAndTruncate() {
        call(2, "")
        call(2, "/data/cache/vod")
        call(3, 0)
        call(3, 1.9)
        assertEquals(listOf("cache folder /data/cache/vod", "max cache 1 MB"), sdkLog("TXPlayerGlobalSetting"))
    }

    @Test
    fun playByUrlAndByFileIdAreRefusedThroughReturnErrorAndEvent() {
        call(0, "https://licence.test/a.licence", "k1")
        val surface = call(4, element)
        assertTrue(element.getAndroidView<android.view.View>() is TXCloudVideoView)
        call(5, surface, cb("play"))
        call(7, surface, cb("error"))
        assertEquals(-5.0, call(10, surface, "https://media.test/a.mp4"))
        assertEquals(-5.0, call(11, surface, _uO("appId" to 1400, "fileId" to "f1", "psign" to "")))
        assertEquals(-1, call(11, surface, _uO("appId" to 0, "fileId" to "f1", "psign" to "")))
        shadowOf(Looper.getMainLooper()).idle()
        val event = "[-5.0, {\"progress\":0,\"duration\":0,\"message\":\"licence refused by the licence server\"}]"
        assertEquals(listOf("error[-1, startVodPlay -5]", "error[-1, startVodPlay -5]", "error[-1, appId or fileId is empty]", "play$event", "play$event"), calls)
    }

    @Test
    fun controlsReachThePlayerAndSeekReusesTheLastAccurateFlag() {
        val surface = call(4, element)
        ShadowLog.clear()
        call(12, surface)
        call(16, surface, 30, false)
        call(15, surface, 31)
        call(17, surface, 1.5)
        call(18, surface, true)
        call(19, surface, true)
        call(20, surface, "cover")
        call(20, surface, "fill")
        val expected = listOf("pause", "config progress 500 ms, accurate seek false", "seek 30.0 s: nothing loaded",
            "config progress 500 ms, accurate seek false", "seek 31.0 s: nothing loaded", "rate 1.5", "mute true", "loop true", "render mode 0", "render mode 1")
        assertEquals(expected, sdkLog("TXVodPlayer"))
        assertEquals(false, call(23, surface))
    }

    @Test
    fun destroyDetachesSoLaterPlayDoesNothing() {
        val surface = call(4, element)
        call(7, surface, cb("error"))
        call(24, surface)
        assertEquals(-1, call(10, surface, "https://media.test/a.mp4"))
        assertEquals(listOf<String>(), calls)
    }

    @Test
    fun bundleToJsonPrefersMillisecondsAndTheLaterSizeKey() {
        val b = Bundle()
        b.putInt("EVT_PLAY_PROGRESS_MS", 1500)
        b.putInt("EVT_PLAY_PROGRESS", 9)
        b.putInt("EVT_PLAY_DURATION_MS", 0)
        b.putInt("EVT_PLAY_DURATION", 60)
        b.putString("EVT_PLAYABLE_DURATION_MS", "n/a")
        b.putInt("EVT_PLAYABLE_DURATION", 30)
        b.putInt("EVT_VIDEO_WIDTH", 640)
        b.putInt("VIDEO_WIDTH", 1280)
        b.putString("EVT_MSG", "")
        assertEquals("{\"progress\":1.5,\"duration\":0,\"playable\":30,\"width\":1280}", JSON.stringify(bundleToJson(b)))
    }
}
