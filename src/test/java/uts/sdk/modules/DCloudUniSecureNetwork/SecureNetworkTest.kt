/*
 * Exercises the "_uni-secure-network" module: method 0 returns a manager, and the other ids run on
 * that manager with an options object. call builds the options from pairs plus success and fail
 * callbacks that both write into one local, so it returns whatever the last callback received, or
 * null if none fired before callMethod returned. setClientKey stores a key for a spaceId, which
 * ids 1, 4 and 5 then look up by the same spaceId and provider.
 */
package uts.sdk.modules.DCloudUniSecureNetwork

import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecureNetworkTest {
    /**
     * Set in start, before every test.
     */
    private lateinit var manager: Any

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The manager must be non-null, and every later id-0 call must return this same object.
        manager = UTSBridge.callMethod("_uni-secure-network", 0, arrayOf())!!
    }

    /** Calls method id on the manager and returns what success or fail received. */
    private fun call(id: Int, vararg options: Pair<String, Any?>): Any? {
        var got: Any? = null
        val success = UTSCallback { got = it[0]; null }
        val fail = UTSCallback { got = it[0]; null }
        UTSBridge.callMethod("_uni-secure-network", id, arrayOf(manager, _uO(*options, "success" to success, "fail" to fail)))
        // Reading got right away counts on the callbacks having run before callMethod returns.
        return got
    }

    /**
     * Each test passes its own spaceId, so a key stored by one test is never the one another test
     * looks up.
     */
    private fun setClientKey(spaceId: String) = call(3, "spaceId" to spaceId, "provider" to "cloud", "clientKey" to "secret", "key" to "k1")

    @Test
    fun getManagerReturnsTheOneRegisteredInstance() {
        // A second call with id 0 must hand back the identical manager, and it must be a
        // registered bridge instance.
        assertSame(manager, UTSBridge.callMethod("_uni-secure-network", 0, arrayOf()))
        assertEquals(true, UTSBridge.isRegisteredInstance(manager))
    }

    @Test
    fun hasClientKeyIsTrueOnlyAfterSetClientKey() {
        assertEquals(false, call(1, "spaceId" to "has", "provider" to "cloud"))
        assertEquals(true, setClientKey("has"))
        assertEquals(true, call(1, "spaceId" to "has", "provider" to "cloud"))
    }

    @Test
    fun encryptThenDecryptGivesBackTheData() {
        setClientKey("round")
        // Encrypting yields an object holding a changed data string and a key, and both must be
        // handed back to decrypt.
        val sealed = call(4, "data" to "{\"n\":42}", "spaceId" to "round", "provider" to "cloud") as UTSJSONObject
        assertNotEquals("{\"n\":42}", sealed["data"])
        val opened = call(5, "data" to sealed["data"], "key" to sealed["key"], "spaceId" to "round", "provider" to "cloud") as UTSJSONObject
        assertEquals("{\"n\":42}", opened["data"])
    }

    @Test
    fun encryptGetClientKeyPayloadGivesASealedObject() {
        val payload = call(2, "data" to _uO("deviceId" to "d-7")) as UTSJSONObject
        // The payload carries exactly the keys data and key, whatever the input object holds.
        assertEquals(setOf("data", "key"), payload.keys)
    }

    @Test
    fun decryptWithAnotherKeyFailsWithDecryptFail() {
        setClientKey("wrong")
        val first = call(4, "data" to "one", "spaceId" to "wrong", "provider" to "cloud") as UTSJSONObject
        val second = call(4, "data" to "two", "spaceId" to "wrong", "provider" to "cloud") as UTSJSONObject
        // Data from the first encryption paired with the key from the second cannot be opened,
        // which gives errCode 100010 and "decrypt fail".
        val err = call(5, "data" to first["data"], "key" to second["key"], "spaceId" to "wrong", "provider" to "cloud") as SecureNetworkFail
        assertEquals(100010, err.errCode)
        assertEquals("decrypt fail", err.errMsg)
    }

    @Test
    fun unlistedCodesBecomeSecureNetworkFail() {
        // getErrcode keeps a listed code such as 10008 and maps an unlisted one such as 10010 to
        // 100011.
        assertEquals(10008, getErrcode(10008))
        assertEquals(100011, getErrcode(10010))
    }

    @Test
    fun registerRefusesWrongCountAndUnknownId() {
        // Passing only the manager to id 4 throws a UTSError that counts the missing options as 0
        // parameters.
        val count = assertThrows(UTSError::class.java) { UTSBridge.callMethod("_uni-secure-network", 4, arrayOf(manager)) }
        assertEquals("SecureNetworkManager.encrypt parameters length error, got 0 parameters", count.message)
        // An id the module does not register throws a UTSError naming both the id and the module.
        val unknown = assertThrows(UTSError::class.java) { UTSBridge.callMethod("_uni-secure-network", 6, arrayOf(manager, _uO())) }
        assertEquals("methodId 6 not found in module _uni-secure-network", unknown.message)
    }
}
