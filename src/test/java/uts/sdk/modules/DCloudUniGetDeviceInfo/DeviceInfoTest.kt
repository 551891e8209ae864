/*
 * Checks the getDeviceInfo module through UTSBridge: method 0 fills device fields from Build,
 * either all of them or only those a filter names, and method 1 decides from the build fingerprint
 * whether the device is an emulator.
 */
package uts.sdk.modules.DCloudUniGetDeviceInfo

import android.os.Build
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts._uO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun getDeviceInfoFillsEveryFieldOrOnlyThoseTheFilterNames() {
        // With no options every field is filled; system is "Android " followed by the release,
        // while osVersion is the release alone.
        val all = UTSBridge.callMethod("_uni-getDeviceInfo", 0, arrayOf()) as GetDeviceInfoResult
        assertEquals(listOf(Build.MODEL, "Android " + Build.VERSION.RELEASE, "phone"), listOf(all.deviceModel, all.system, all.deviceType))
        // Only the two named fields are filled, so brand and system, though present in the full
        // result, come back null.
        val some = UTSBridge.callMethod("_uni-getDeviceInfo", 0, arrayOf(_uO("filter" to UTSArray<Any?>("deviceModel", "osVersion")))) as GetDeviceInfoResult
        assertEquals(listOf(Build.MODEL, Build.VERSION.RELEASE), listOf(some.deviceModel, some.osVersion))
        assertNull(some.brand)
        assertNull(some.system)
    }

    @Test
    fun isSimulatorKnowsAnEmulatorsBuild() {
        // Robolectric's default build is not taken for an emulator; once the shadow build carries
        // an emulator fingerprint, the same call returns true.
        assertFalse(UTSBridge.callMethod("_uni-getDeviceInfo", 1, arrayOf()) as Boolean)
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:15/AE3A.240806.005/12228598:user/release-keys")
        assertTrue(UTSBridge.callMethod("_uni-getDeviceInfo", 1, arrayOf()) as Boolean)
    }
}
