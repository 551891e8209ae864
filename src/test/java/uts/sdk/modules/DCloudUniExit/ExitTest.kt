/*
 * Calls the exit module with success, fail and complete callbacks, and checks that both callbacks
 * that run report the activity as not finishing yet, while it is finishing once the call returns.
 */
package uts.sdk.modules.DCloudUniExit

import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts._uO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExitTest {
    @Test
    fun exitReportsSuccessAndCompleteThenFinishesTheActivity() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val calls = ArrayList<String>()
        val cb = { name: String -> UTSCallback { calls.add(name + ":" + activity.isFinishing); null } }
        UTSBridge.callMethod("_uni-exit", 0, arrayOf(_uO("success" to cb("success"), "fail" to cb("fail"), "complete" to cb("complete"))))
        // The callbacks see isFinishing false, so they run before the activity is finished.
        assertEquals(listOf("success:false", "complete:false"), calls)
        assertTrue(activity.isFinishing)
    }
}
