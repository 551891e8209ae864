/*
 * Reports the device's current network type on request and lets scripts listen for changes to it.
 * Types come from the active network's legacy info. Listener state lives in module-level fields,
 * and one system callback on the default network is registered when the first listener arrives and
 * unregistered when the last one leaves.
 */
package uts.sdk.modules.DCloudUniGetNetworkType

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSObject
import io.dcloud.uts.numberEquals

open class GetNetworkTypeOptions(
    open var success: ((res: GetNetworkTypeSuccess) -> Unit)? = null,
    open var fail: ((res: UniError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

/** networkType: wifi, 2g, 3g, 4g, 5g, ethernet, none or unknown. */
open class GetNetworkTypeSuccess(open var networkType: String, open var errMsg: String = "getNetworkType:ok") : UTSObject()

open class OnNetworkStatusChangeCallbackResult(open var isConnected: Boolean, open var networkType: String) : UTSObject()

/**
 * Null when there is no application context; callers treat that as connectivity being unavailable.
 */
private fun connectivity(): ConnectivityManager? =
    UTSAndroid.getAppContext()?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

/** The default network's type; a cellular one by its radio generation. */
@Suppress("DEPRECATION")
private fun currentNetworkType(manager: ConnectivityManager): String {
    val info = manager.activeNetworkInfo
    /**
     * No active network, or one not yet connected, is reported as none.
     */
    if (info == null || !info.isConnected) return "none"
    return when (info.type) {
        ConnectivityManager.TYPE_WIFI -> "wifi"
        ConnectivityManager.TYPE_ETHERNET -> "ethernet"
        ConnectivityManager.TYPE_MOBILE -> when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> "2g"
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3g"
            // IWLAN is counted with LTE as 4g.
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> "4g"
            TelephonyManager.NETWORK_TYPE_NR -> "5g"
            else -> "unknown"
        }
        else -> "unknown"
    }
}

fun getNetworkType(options: GetNetworkTypeOptions) {
    val manager = connectivity()
    // Without a connectivity manager the call fails, and complete gets the same error object as
    // fail.
    if (manager == null) {
        val err = UniError().apply {
            errSubject = "uni-getNetworkType"
            errMsg = "getNetworkType:fail connectivity is not available"
        }
        options.fail?.invoke(err)
        options.complete?.invoke(err)
        return
    }
    val res = GetNetworkTypeSuccess(currentNetworkType(manager))
    options.success?.invoke(res)
    options.complete?.invoke(res)
}

private class StatusListener(val id: Number, val callback: (OnNetworkStatusChangeCallbackResult) -> Unit)

private val statusListeners = ArrayList<StatusListener>()
/**
 * Ids grow from 1 and are never reused.
 */
private var nextListenerId = 1
/**
 * Set when the system callback is registered and cleared when the last listener leaves.
 */
private var systemCallback: ConnectivityManager.NetworkCallback? = null
/**
 * The last type reported, so repeated system events with the same type are not passed on.
 */
private var lastNetworkType = ""

/** Tells every listener of a change of the default network's type, on the main thread. */
private class DefaultNetworkCallback(val manager: ConnectivityManager) : ConnectivityManager.NetworkCallback() {
    private fun report() {
        val type = currentNetworkType(manager)
        // onAvailable, onLost and onCapabilitiesChanged often arrive together. Only a change of
        // type, such as wifi to none, reaches listeners.
        if (type == lastNetworkType) return
        lastNetworkType = type
        // isConnected is false only for the type none.
        val res = OnNetworkStatusChangeCallbackResult(type != "none", type)
        // A copy is iterated so a listener can remove itself while being called.
        statusListeners.toList().forEach { it.callback(res) }
    }

    override fun onAvailable(network: Network) = report()

    override fun onLost(network: Network) = report()

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) = report()
}

/** Adds a listener and returns its id; the first one starts watching the default network. */
fun onNetworkStatusChange(callback: (result: OnNetworkStatusChangeCallbackResult) -> Unit): Number {
    val id = nextListenerId++
    statusListeners.add(StatusListener(id, callback))
    val manager = connectivity()
    // Without a connectivity manager the listener is still stored but nothing watches the network;
    // a later call tries again.
    if (systemCallback == null && manager != null) {
        // Priming with the current type means the onAvailable delivered on registration is not
        // reported unless the type differs.
        lastNetworkType = currentNetworkType(manager)
        systemCallback = DefaultNetworkCallback(manager).also {
            manager.registerDefaultNetworkCallback(it, Handler(Looper.getMainLooper()))
        }
    }
    return id
}

/** Removes the listener given as the same function or by its id, or every listener for null. */
fun offNetworkStatusChange(callback: Any?) {
    // Ids are compared with numberEquals so different number forms of the same value match;
    // functions are matched by identity.
    when (callback) {
        null -> statusListeners.clear()
        is Number -> statusListeners.removeAll { numberEquals(it.id, callback) }
        else -> statusListeners.removeAll { it.callback === callback }
    }
    // Once no listener is left, the system callback is unregistered and cleared, so the next on
    // starts watching again.
    if (statusListeners.isEmpty()) {
        systemCallback?.let { connectivity()?.unregisterNetworkCallback(it) }
        systemCallback = null
    }
}
