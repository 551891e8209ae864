/*
 * Installs a crash callback through the crash module before each test and tears it down after. It
 * checks that each triggered crash is called back and stored as a record, that records can be read
 * and deleted by path or all at once, and that turning the module off stops both callbacks and
 * recording.
 */
package uts.sdk.modules.DCloudUniCrash

import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashTest {
    private var crashes = 0

    /**
     * The records come back as a UTSArray of objects with "content" and "path" fields.
     */
    private fun records() = UTSBridge.callMethod("_uni-crash", 3, arrayOf()) as UTSArray<*>

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The counter is reset per test because the class is created anew, but the registration
        // must be undone in stop.
        UTSBridge.callMethod("_uni-crash", 0, arrayOf(UTSCallback { crashes++; null }))
    }

    @After
    fun stop() {
        UTSBridge.callMethod("_uni-crash", 2, arrayOf())
    }

    @Test
    fun uncaughtExceptionIsRecordedAndCalledBackThenReadAndDeleted() {
        UTSBridge.callMethod("_uni-crash", 1, arrayOf())
        // The callback runs before callMethod returns, so the count is already 1.
        assertEquals(1, crashes)
        val record = records().single() as UTSJSONObject
        assertTrue(record.getString("content")!!.contains("RuntimeException: app crash created by __createAppCrash"))
        // Deleting by the record's own path removes just that record.
        UTSBridge.callMethod("_uni-crash", 4, arrayOf(record.getString("path")))
        assertEquals(0, records().size)
    }

    @Test
    fun deleteWithoutPathClearsAllAndOffStopsRecording() {
        UTSBridge.callMethod("_uni-crash", 1, arrayOf())
        UTSBridge.callMethod("_uni-crash", 1, arrayOf())
        assertEquals(2, records().size)
        UTSBridge.callMethod("_uni-crash", 4, arrayOf())
        assertEquals(0, records().size)
        UTSBridge.callMethod("_uni-crash", 2, arrayOf())
        // After the off call, a third crash neither reaches the callback, so the count stays 2,
        // nor leaves a record.
        UTSBridge.callMethod("_uni-crash", 1, arrayOf())
        assertEquals(2, crashes)
        assertEquals(0, records().size)
    }
}
