/*
 * Checks that getSystemSetting, called through UTSBridge, reads whether Bluetooth, location and
 * Wi-Fi are on. Robolectric shadows set each switch first.
 */
package uts.sdk.modules.DCloudUniGetSystemSetting

import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSBridge
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SystemSettingTest {
    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun getSystemSettingReadsEachSwitch() {
        val app = RuntimeEnvironment.getApplication()
        // Bluetooth is turned on through the adapter's shadow, so a true result comes from the
        // adapter.
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        val location = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Both the GPS and network providers are turned off, so location must read false; one
        // enabled provider could make it true.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        @Suppress("DEPRECATION")
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = false
        // Method id 0 takes no arguments and returns the result directly.
        val res = UTSBridge.callMethod("_uni-getSystemSetting", 0, arrayOf()) as GetSystemSettingResult
        assertEquals(listOf(true, false, false), listOf(res.bluetoothEnabled, res.locationEnabled, res.wifiEnabled))
    }
}
