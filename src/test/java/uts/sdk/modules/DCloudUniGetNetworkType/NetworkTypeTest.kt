/*
 * Checks the getNetworkType module through UTSBridge: method 0 names the active network type, and
 * methods 1 and 2 add and remove network status listeners. Robolectric's ConnectivityManager
 * shadow supplies the active network and holds the system callbacks the module registers. Tests
 * fire those callbacks directly to mimic the system reporting changes.
 */
package uts.sdk.modules.DCloudUniGetNetworkType

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import io.dcloud.uniappxv.MainActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NetworkTypeTest {
    /**
     * Looked up on every use, so it always returns the service of the application Robolectric is
     * running now.
     */
    private val manager get() = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /**
     * Sets the shadow's active network as connected with the given type and subtype; the subtype
     * names the cellular generation.
     */
    private fun connect(type: Int, subtype: Int = 0) = shadowOf(manager).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, true)
    )

    private fun networkType(): String {
        var type = ""
        // The success callback runs before callMethod returns, so type holds the answer when it is
        // returned; if success never ran, the empty string would be returned.
        UTSBridge.callMethod("_uni-getNetworkType", 0, arrayOf(_uO("success" to UTSCallback { type = (it[0] as GetNetworkTypeSuccess).networkType; null })))
        return type
    }

    @Test
    fun getNetworkTypeReadsTheActiveNetwork() {
        connect(ConnectivityManager.TYPE_WIFI)
        assertEquals("wifi", networkType())
    }

    @Test
    fun aCellularNetworkIsNamedByItsGenerationAndNoNetworkIsNone() {
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE)
        // An LTE subtype is reported as "4g" and NR as "5g"; with no active network the type is
        // "none".
        assertEquals("4g", networkType())
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR)
        assertEquals("5g", networkType())
        shadowOf(manager).setActiveNetworkInfo(null)
        assertEquals("none", networkType())
    }

    @Test
    fun listenersHearChangesUntilRemovedByCallbackByIdOrAll() {
        val heard = ArrayList<String>()
        fun cb(name: String) = UTSCallback { args ->
            val res = args[0] as OnNetworkStatusChangeCallbackResult
            heard.add("$name:${res.networkType}:${res.isConnected}")
            null
        }
        val a = cb("a")
        val b = cb("b")
        UTSBridge.callMethod("_uni-getNetworkType", 1, arrayOf(a))
        UTSBridge.callMethod("_uni-getNetworkType", 1, arrayOf(b))
        // Adding a listener returns an id, which can later remove it instead of the callback.
        val idC = UTSBridge.callMethod("_uni-getNetworkType", 1, arrayOf(cb("c"))) as Number
        val network = ShadowNetwork.newInstance(7)
        fun system(change: (ConnectivityManager.NetworkCallback) -> Unit) = shadowOf(manager).networkCallbacks.forEach(change)

        // The system reports a network while the shadow has no active network, and no listener
        // hears it.
        system { it.onAvailable(network) }
        assertEquals(listOf<String>(), heard)
        connect(ConnectivityManager.TYPE_WIFI)
        system { it.onAvailable(network) }
        // Every listener hears the change, in the order they were added.
        assertEquals(listOf("a:wifi:true", "b:wifi:true", "c:wifi:true"), heard)

        heard.clear()
        // b is removed by its callback, and c by its id passed as a Double, the way a script
        // number arrives.
        UTSBridge.callMethod("_uni-getNetworkType", 2, arrayOf(b))
        UTSBridge.callMethod("_uni-getNetworkType", 2, arrayOf(idC.toDouble()))
        shadowOf(manager).setActiveNetworkInfo(null)
        system { it.onLost(network) }
        // Only a is left, and it hears the loss as "none" and not connected.
        assertEquals(listOf("a:none:false"), heard)

        // With no argument every listener is removed, and the module then unregisters its system
        // callback.
        UTSBridge.callMethod("_uni-getNetworkType", 2, arrayOf())
        assertTrue(shadowOf(manager).networkCallbacks.isEmpty())
    }
}
