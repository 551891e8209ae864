/*
 * Checks that "_uni-uasm" loads a native library and runs the loader callback. Method 1 returns
 * the loader's value directly, and method 0 passes it to a result callback. result keeps every
 * callback argument, so a success arrives as ("module", null) and a failure as (null, the error).
 */
package uts.sdk.modules.DCloudUniUasm

import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UasmTest {
    private var answer: List<Any?>? = null
    private val result = UTSCallback { args -> answer = args.toList(); null }
    /**
     * The loader ignores its arguments and returns "module", which is the value both forms must
     * pass on.
     */
    private val loader = UTSCallback { "module" }

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun loadsALibraryByNameOrPathAndRunsTheLoader() {
        assertEquals("module", UTSBridge.callMethod("_uni-uasm", 1, arrayOf("libUasmUniZstdDecompress.so", loader)))
        // Here the library is given by absolute path instead of by name.
        val path = File("target/native/libUasmUniZstdDecompress.so").absolutePath
        UTSBridge.callMethod("_uni-uasm", 0, arrayOf(result, path, loader))
        assertEquals(listOf("module", null), answer)
    }

    @Test
    fun aMissingLibraryReachesTheCallbackAndTheSyncFormThrows() {
        UTSBridge.callMethod("_uni-uasm", 0, arrayOf(result, "libMissing.so", loader))
        assertNull(answer!![0])
        assertTrue(answer!![1] is UnsatisfiedLinkError)
        // The synchronous form lets the UnsatisfiedLinkError escape instead of reporting it.
        assertThrows(UnsatisfiedLinkError::class.java) { UTSBridge.callMethod("_uni-uasm", 1, arrayOf("libMissing.so", loader)) }
    }
}
