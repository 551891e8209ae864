/*
 * Calls the clipboard module through UTSBridge by numeric method id with option objects, and
 * records callback names to check order, toasts and argument checks.
 */
package uts.sdk.modules.DCloudUniClipboard

import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts._uO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ClipboardTest {
    private val calls = ArrayList<String>()

    /**
     * Each callback logs its name plus its arguments. The assertions later keep only the part
     * before ':'.
     */
    private fun cb(name: String) = UTSCallback { args -> calls.add(name + ":" + args.toList()); null }

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun setThenGetReturnsTheTextThroughCallbacks() {
        // Success runs before complete. Because the callbacks run before callMethod returns, `got`
        // is set by the next line.
        UTSBridge.callMethod("_uni-clipboard", 0, arrayOf(_uO("data" to "hello", "success" to cb("set"), "complete" to cb("done"))))
        var got: GetClipboardDataSuccess? = null
        UTSBridge.callMethod("_uni-clipboard", 1, arrayOf(_uO("success" to UTSCallback { got = it[0] as GetClipboardDataSuccess; null })))
        assertEquals("hello", got!!.data)
        assertEquals(listOf("set", "done"), calls.map { it.substringBefore(':') })
        // Leaving showToast out shows the "Copied" toast.
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun showToastFalseShowsNoToast() {
        UTSBridge.callMethod("_uni-clipboard", 0, arrayOf(_uO("data" to "quiet", "showToast" to false)))
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun registerRefusesWrongCountAndUnknownId() {
        // The parameter count is checked before anything runs, and the message reports the count
        // received.
        val count = assertThrows(UTSError::class.java) { UTSBridge.callMethod("_uni-clipboard", 0, arrayOf()) }
        assertEquals("setClipboardData parameters length error, got 0 parameters", count.message)
        val unknown = assertThrows(UTSError::class.java) { UTSBridge.callMethod("_uni-clipboard", 5, arrayOf(_uO())) }
        assertEquals("methodId 5 not found in module _uni-clipboard", unknown.message)
    }
}
