/*
 * Drives the "_uni-theme" module: it registers listeners by method id, sets the app theme with
 * method 2 and simulates night-mode switches. cb records "name=value" strings, where the value is
 * the argument's printed form, so the asserted strings pin down both the order of the calls and
 * the JSON-like shape of each result.
 */
package uts.sdk.modules.DCloudUniTheme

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
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    private val calls = ArrayList<String>()

    private fun cb(name: String) = UTSCallback { args -> calls.add(name + "=" + args[0]); null }

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /**
     * Changing the qualifiers alone is not delivered to the app, so the new configuration is
     * pushed through onConfigurationChanged.
     */
    private fun night(qualifiers: String) {
        RuntimeEnvironment.setQualifiers(qualifiers)
        RuntimeEnvironment.getApplication().onConfigurationChanged(RuntimeEnvironment.getApplication().resources.configuration)
    }

    @Test
    fun setAppThemeTellsAppListenersAndFailsOnAnotherValue() {
        // Registration returns a numeric id, which id 4 takes to remove this listener before the
        // "light" call.
        val id = UTSBridge.callMethod("_uni-theme", 3, arrayOf(cb("app"))) as Number
        UTSBridge.callMethod("_uni-theme", 2, arrayOf(_uO("theme" to "dark", "success" to cb("success"))))
        // An unknown theme fails with errCode 1 and "invalid theme blue", and complete receives
        // the same error object.
        UTSBridge.callMethod("_uni-theme", 2, arrayOf(_uO("theme" to "blue", "fail" to cb("fail"), "complete" to cb("complete"))))
        UTSBridge.callMethod("_uni-theme", 4, arrayOf(id))
        UTSBridge.callMethod("_uni-theme", 2, arrayOf(_uO("theme" to "light")))
        val failed = """{"errSubject":"uni-theme","errMsg":"setAppTheme:fail invalid theme blue","errCode":1}"""
        // The app listener hears "dark" but not "light", because it was removed first.
        assertEquals(listOf("success=" + """{"theme":"dark","errMsg":"setAppTheme:ok"}""", "app={\"appTheme\":\"dark\"}", "fail=$failed", "complete=$failed"), calls)
    }

    @Test
    fun nightModeReachesOsAndHostListenersAndTheAppThemeOnlyUnderAuto() {
        UTSBridge.callMethod("_uni-theme", 0, arrayOf(cb("os")))
        UTSBridge.callMethod("_uni-theme", 5, arrayOf(cb("host")))
        UTSBridge.callMethod("_uni-theme", 3, arrayOf(cb("app")))
        // With the app theme fixed at light, the night switch reaches only the os and host
        // listeners; switching to auto then reports dark to the app listener, and the return to
        // day reaches all three.
        UTSBridge.callMethod("_uni-theme", 2, arrayOf(_uO("theme" to "light")))
        night("+night")
        UTSBridge.callMethod("_uni-theme", 2, arrayOf(_uO("theme" to "auto")))
        night("+notnight")
        assertEquals(listOf("os={\"osTheme\":\"dark\"}", "host={\"hostTheme\":\"dark\"}", "app={\"appTheme\":\"dark\"}",
            "os={\"osTheme\":\"light\"}", "host={\"hostTheme\":\"light\"}", "app={\"appTheme\":\"light\"}"), calls)
    }
}
