package uts.sdk.modules.DCloudUniZstdDecompress

import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSBridge
import java.io.File
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ZstdDecompressTest {
    private val from = File("src/start/examples/wgt/ok.wgt").absolutePath
    private val to by lazy { File(RuntimeEnvironment.getApplication().cacheDir, "payload.zip").absolutePath }

    private fun decompress(vararg maximumOutputSize: Number) =
        UTSBridge.callMethod("_uni-zstd-decompress", 0, arrayOf(from, to, *maximumOutputSize)) as DecompressFileResult

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun decompressesAFile() {
        val result = decompress()
        assertTrue(result.success)
        assertEquals(to, result.outputPath)
        ZipFile(to).use { assertNotNull(it.getEntry("manifest.json")) }
    }

    @Test
    fun maximumOutputSizeIsHonouredAndZeroIsRefused() {
        assertEquals(DECOMPRESS_FILE_INVALID_MAXIMUM_OUTPUT_SIZE, decompress(0).errCode)
        assertEquals(DECOMPRESS_FILE_FAILED, decompress(100).errCode)
        assertFalse(File(to).exists())
        assertTrue(decompress(4096).success)
    }
}
