/*
 * Checks that getAccessibilityInfo, called through UTSBridge, returns the enabled and
 * touch-exploration states of the system AccessibilityManager, which Robolectric's shadow sets.
 */
package uts.sdk.modules.DCloudUniGetAccessibilityInfo

import android.content.Context
import android.view.accessibility.AccessibilityManager
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSBridge
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccessibilityInfoTest {
    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun getAccessibilityInfoReadsTheAccessibilityManager() {
        // Both switches are turned on in the shadow before the call, so a result of true shows
        // they were read from the manager.
        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
        manager.setEnabled(true)
        manager.setTouchExplorationEnabled(true)
        // Method id 0 takes no arguments and returns its result directly, not through callbacks.
        val res = UTSBridge.callMethod("_uni-getAccessibilityInfo", 0, arrayOf()) as GetAccessibilityInfoResult
        assertEquals(listOf(true, true), listOf(res.isEnabled, res.isTouchExplorationEnabled))
    }
}
