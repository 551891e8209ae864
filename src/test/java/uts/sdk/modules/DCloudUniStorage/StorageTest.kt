/*
 * Tests the "_uni-storage" module's key-value store across activity restarts. Values are written
 * with method 1 as key and value or with method 0 as an options object, and read back with method
 * 3. calls records callback names in order, and method 5 returns a GetStorageInfoSuccess with the
 * keys and the current size.
 */
package uts.sdk.modules.DCloudUniStorage

import io.dcloud.uniapp.UniError
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val calls = ArrayList<Pair<String, Any?>>()

    private fun cb(name: String) = UTSCallback { args -> calls.add(name to args[0]); null }

    /**
     * Each call builds a fresh MainActivity, and stored values must outlive the activity that
     * wrote them.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun call(id: Int, vararg params: Any?) = UTSBridge.callMethod("_uni-storage", id, arrayOf(*params))

    @Test
    fun valuesKeepTheirTypeAcrossARestart() {
        val first = start()
        call(1, "text", "hello")
        // The string "42" must come back as a string, not as the number 42.
        call(1, "digits", "42")
        call(1, "int", 42)
        call(1, "double", 2.5)
        call(1, "flag", false)
        call(0, _uO("key" to "object", "data" to _uO("n" to 1, "list" to _uA("x", true)), "success" to cb("set")))
        call(1, "array", _uA(1, "two"))
        // Tearing the first activity down before starting a second checks that the values outlive
        // it.
        first.pause().stop().destroy()
        start()
        assertEquals("hello", call(3, "text"))
        assertEquals("42", call(3, "digits"))
        assertEquals(42, call(3, "int"))
        // Integers, doubles and booleans keep their types, so 42 is not read back as 42.0.
        assertEquals(2.5, call(3, "double"))
        assertEquals(false, call(3, "flag"))
        val obj = call(3, "object") as UTSJSONObject
        assertEquals(1, obj["n"])
        // Arrays nested inside objects come back as UTS arrays with their element types intact.
        assertEquals(_uA("x", true), obj["list"])
        assertEquals(_uA(1, "two"), call(3, "array"))
        assertEquals(listOf("set"), calls.map { it.first })
    }

    @Test
    fun infoListsKeysAndSizesThroughRemoveAndClear() {
        start()
        // The 2000-character value is what brings currentSize to 2 below.
        call(1, "a", "x".repeat(2000))
        call(0, _uO("key" to "b", "data" to 1))
        val info = call(5) as GetStorageInfoSuccess
        assertEquals(_uA("a", "b"), info.keys)
        assertEquals(2L, info.currentSize)
        call(6, _uO("key" to "a", "success" to cb("remove")))
        // id 4 is the callback form of the info call, and its result is the last entry in calls.
        call(4, _uO("success" to cb("info")))
        assertEquals(_uA("b"), (calls.last().second as GetStorageInfoSuccess).keys)
        // Clearing fires success and then complete, and leaves the key list empty.
        call(8, _uO("success" to cb("clear"), "complete" to cb("done")))
        assertEquals(UTSArray<String>(), (call(5) as GetStorageInfoSuccess).keys)
        assertEquals(listOf("remove", "info", "clear", "done"), calls.map { it.first })
    }

    @Test
    fun asyncGetOfAMissingKeyFails() {
        start()
        // Reading a key that was never set goes to fail and then complete, never to success.
        call(2, _uO("key" to "nothing", "success" to cb("success"), "fail" to cb("fail"), "complete" to cb("complete")))
        assertEquals(listOf("fail", "complete"), calls.map { it.first })
        val err = calls[0].second as UniError
        assertEquals("uni-storage", err.errSubject)
        assertEquals("getStorage:fail data not found", err.errMsg)
        // The synchronous read returns null for the same missing key instead of throwing.
        assertNull(call(3, "nothing"))
    }
}
