/*
 * Exercises the "_uni-prompt" module's toasts against a live MainActivity, reading each toast
 * through ShadowToast and the mask through the child count of the window's decor view. Method 0
 * shows a toast and method 1 hides one, and latestCancelled tells whether the most recent toast
 * was cancelled.
 */
package uts.sdk.modules.DCloudUniPrompt

import android.view.Gravity
import android.view.ViewGroup
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts._uO
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PromptTest {
    /**
     * Built in the field initializer, so every test instance gets a fresh resumed activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val decor = activity.window.decorView as ViewGroup

    private fun latestCancelled() = shadowOf(ShadowToast.getLatestToast()).isCancelled

    @Test
    fun showToastShowsTheTitleAtItsPositionUnderAMaskForItsDuration() {
        val views = decor.childCount
        var result: Any? = null
        // mask true adds one view to the decor, and the 1000 ms duration is used below to let the
        // toast expire.
        UTSBridge.callMethod("_uni-prompt", 0, arrayOf(_uO("title" to "Saved", "position" to "center", "mask" to true, "duration" to 1000,
            "success" to UTSCallback { result = it[0]; null })))
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().gravity)
        assertEquals(views + 1, decor.childCount)
        assertTrue(result is ShowToastSuccess)
        // Advancing the main looper by the 1000 ms duration cancels the toast and removes the mask
        // view again.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertTrue(latestCancelled())
        assertEquals(views, decor.childCount)
    }

    @Test
    fun hideToastHidesAToastButALoadingToastOnlyWithAllType() {
        UTSBridge.callMethod("_uni-prompt", 0, arrayOf(_uO("title" to "Plain")))
        // An empty argument array is accepted and hides a plain toast.
        UTSBridge.callMethod("_uni-prompt", 1, arrayOf())
        assertTrue(latestCancelled())
        UTSBridge.callMethod("_uni-prompt", 0, arrayOf(_uO("title" to "Loading", "icon" to "loading")))
        // A loading toast survives a hide with no allType and is hidden only when allType is true.
        UTSBridge.callMethod("_uni-prompt", 1, arrayOf(_uO()))
        assertFalse(latestCancelled())
        UTSBridge.callMethod("_uni-prompt", 1, arrayOf(_uO("allType" to true)))
        assertTrue(latestCancelled())
    }
}
