/*
 * Calls the "_uni-openAppAuthorizeSetting" module and checks which activity it starts and which
 * callbacks fire. cb records each callback's name joined to the errMsg of its argument when that
 * argument is an OpenAppAuthorizeSettingComplete, and "null" otherwise. calls therefore holds both
 * the order of the callbacks and their messages.
 */
package uts.sdk.modules.DCloudUniOpenAppAuthorizeSetting

import android.provider.Settings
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OpenAppAuthorizeSettingTest {
    private val calls = ArrayList<String>()

    private fun cb(name: String) = UTSCallback { args -> calls.add(name + ":" + (args[0] as? OpenAppAuthorizeSettingComplete)?.errMsg); null }

    private fun open() = UTSBridge.callMethod(
        "_uni-openAppAuthorizeSetting", 0, arrayOf(_uO("success" to cb("success"), "fail" to cb("fail"), "complete" to cb("complete")))
    )

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun openAppAuthorizeSettingStartsThisAppsDetailsScreen() {
        open()
        // nextStartedActivity pops the intent recorded by Robolectric's shadow application; its
        // data is "package:" followed by the app's package.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:io.dcloud.uniappxv", started.dataString)
        // success receives an argument that is not an OpenAppAuthorizeSettingComplete, so its
        // message prints as null.
        assertEquals(listOf("success:null", "complete:openAppAuthorizeSetting:ok"), calls)
    }

    @Test
    fun noSettingsScreenReportsFailThenComplete() {
        // With checkActivities on, Robolectric refuses to start an activity that nothing resolves,
        // so the settings intent fails and the module must report fail and then complete.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        open()
        assertEquals(listOf("fail", "complete"), calls.map { it.substringBefore(':') })
        assertEquals(true, calls[1].startsWith("complete:openAppAuthorizeSetting:fail"))
    }
}
