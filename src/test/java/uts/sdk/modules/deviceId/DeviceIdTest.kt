package uts.sdk.modules.deviceId

import android.provider.Settings
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSBridge
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceIdTest {
    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun nativeDeviceIdReadsAndroidId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        assertEquals("9774d56d682e549c", UTSBridge.callMethod("device-id", 0, arrayOf()))
    }
}
