/*
 * Reads whether Bluetooth, location and Wi-Fi are switched on, plus the current orientation,
 * straight from system services on each call; nothing is cached.
 */
package uts.sdk.modules.DCloudUniGetSystemSetting

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.res.Configuration
import android.location.LocationManager
import android.net.wifi.WifiManager
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSObject

open class GetSystemSettingResult(
    open var bluetoothEnabled: Boolean,
    open var locationEnabled: Boolean,
    open var wifiEnabled: Boolean,
    open var deviceOrientation: String
) : UTSObject()

/** The switches the user set in the system, and the screen's orientation; a missing radio counts as off. */
fun getSystemSetting(): GetSystemSettingResult {
    /**
     * Without an application context this throws UTSError instead of reporting everything as off.
     */
    val ctx = UTSAndroid.getAppContext() ?: throw UTSError("getSystemSetting: no application context")
    /**
     * Location counts as on when either the GPS or the network provider is enabled; a missing
     * LocationManager gives false.
     */
    val location = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    return GetSystemSettingResult(
        bluetoothEnabled = (ctx.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.isEnabled ?: false,
        locationEnabled = location != null &&
            (location.isProviderEnabled(LocationManager.GPS_PROVIDER) || location.isProviderEnabled(LocationManager.NETWORK_PROVIDER)),
        wifiEnabled = (ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.isWifiEnabled ?: false,
        deviceOrientation = if (ctx.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"
    )
}
