package uts.sdk.modules.appLog

import android.util.Log
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppLogTest {
    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun eachIdLogsAtItsLevel() {
        (0..3).forEach { UTSBridge.callMethod("app-log", it, arrayOf("page", "line $it")) }
        assertEquals(
            listOf("${Log.DEBUG} line 0", "${Log.INFO} line 1", "${Log.WARN} line 2", "${Log.ERROR} line 3"),
            ShadowLog.getLogsForTag("page").map { "${it.type} ${it.msg}" }
        )
        val unknown = assertThrows(UTSError::class.java) { UTSBridge.callMethod("app-log", 4, arrayOf("page", "x")) }
        assertEquals("methodId 4 not found in module app-log", unknown.message)
    }
}
