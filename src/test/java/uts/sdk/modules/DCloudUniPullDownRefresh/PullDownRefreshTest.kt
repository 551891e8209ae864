/*
 * Checks that the "_uni-pullDownRefresh" module starts and stops refreshing on the current page's
 * refresher. At xhdpi one dip is two pixels, so the 45 dip trigger distance at which the header is
 * held reads as 90.
 */
package uts.sdk.modules.DCloudUniPullDownRefresh

import io.dcloud.uniapp.extapi.getCurrentPages
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts._uO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** xhdpi: the 45 dip trigger distance is 90 px. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class PullDownRefreshTest {
    @Test
    fun startHoldsTheCurrentPageRefresherPulledAndStopLetsItGo() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The refresher belongs to the last page in the stack, which is the page the module acts
        // on.
        val refresher = getCurrentPages().last().refresher
        var result: Any? = null
        UTSBridge.callMethod("_uni-pullDownRefresh", 0, arrayOf(_uO("success" to UTSCallback { result = it[0]; null })))
        assertTrue(refresher.refreshing)
        // 45 dip × 2 = 90 px.
        assertEquals(90, refresher.header.lastPullOffset)
        assertEquals("startPullDownRefresh:ok", (result as StartPullDownRefreshSuccess).errMsg)
        UTSBridge.callMethod("_uni-pullDownRefresh", 1, arrayOf())
        assertFalse(refresher.refreshing)
        // Stopping clears the offset to null rather than to zero.
        assertNull(refresher.header.lastPullOffset)
    }
}
