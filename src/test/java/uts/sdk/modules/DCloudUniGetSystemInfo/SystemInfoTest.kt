/*
 * Checks the getSystemInfo module through UTSBridge: method 0 gives device and app details to
 * success and then complete, method 1 returns them directly, and method 2 measures the window.
 * Robolectric's Config qualifiers set screen size, orientation, theme and density for single
 * tests.
 */
package uts.sdk.modules.DCloudUniGetSystemInfo

import android.os.Build
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts._uO
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SystemInfoTest {
    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun getSystemInfoHandsTheDeviceAndAppToSuccessThenComplete() {
        val calls = ArrayList<Pair<String, GetSystemInfoResult>>()
        fun cb(name: String) = UTSCallback { args -> calls.add(name to args[0] as GetSystemInfoResult); null }
        UTSBridge.callMethod("_uni-getSystemInfo", 0, arrayOf(_uO("success" to cb("success"), "complete" to cb("complete"))))
        // The same result reaches success first and complete after it.
        assertEquals(listOf("success", "complete"), calls.map { it.first })
        val res = calls[0].second
        assertEquals(Build.MODEL, res.model)
        // The app fields come from the package, as getAppBaseInfo reads it.
        assertEquals("App runtime", res.appName)
        assertEquals("1.0.0", res.appVersion)
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h900dp-land-night")
    fun getSystemInfoSyncTellsATabletInLandscapeAndTheDarkTheme() {
        val res = UTSBridge.callMethod("_uni-getSystemInfo", 1, arrayOf()) as GetSystemInfoResult
        assertEquals(listOf("pad", "landscape", "dark"), listOf(res.deviceType, res.deviceOrientation, res.osTheme))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun getWindowInfoMeasuresInDensityIndependentPx() {
        val res = UTSBridge.callMethod("_uni-getSystemInfo", 2, arrayOf()) as GetWindowInfoResult
        assertEquals(listOf(3f, 360f, 640f), listOf(res.pixelRatio, res.windowWidth, res.windowHeight))
        // The safe area is the window height less the status bar, here within 0.01.
        assertEquals(res.windowHeight.toFloat() - res.statusBarHeight.toFloat(), res.safeArea.height.toFloat(), 0.01f)
    }
}
