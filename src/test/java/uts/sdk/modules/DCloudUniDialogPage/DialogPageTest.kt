/*
 * Opens and closes dialog pages over the current page through the dialogPage module. A shared list
 * records which of success, fail and complete ran, with any close-failure message. The tests check
 * the page stack, whether each root view is still attached, and which page a close picks by
 * default.
 */
package uts.sdk.modules.DCloudUniDialogPage

import io.dcloud.uniapp.extapi.getCurrentPages
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts._uO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogPageTest {
    /**
     * The init block precedes the property initializers, so the activity exists before `page`
     * reads the current pages.
     */
    init {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private val page = getCurrentPages().last()
    private val got = ArrayList<String>()

    /**
     * Only close failures carry errMsg. Other callbacks add the name plus a trailing space, as in
     * "opened ".
     */
    private fun record(name: String) = UTSCallback { got.add(name + " " + (it[0] as? CloseDialogPageFailImpl)?.errMsg.orEmpty()); null }

    private fun open(vararg options: Pair<String, Any?>) =
        UTSBridge.callMethod("_uni-dialogPage", 1, arrayOf(_uO("url" to "/pages/dialog/dialog", *options))) as UniPage

    /**
     * Every close passes all three callbacks. Extra options such as dialogPage are appended after
     * them.
     */
    private fun close(vararg options: Pair<String, Any?>) =
        UTSBridge.callMethod("_uni-dialogPage", 0, arrayOf(_uO("success" to record("success"), "fail" to record("fail"), "complete" to record("complete"), *options)))

    @Test
    fun openShowsADialogPageOverTheCurrentPageAndCloseRemovesIt() {
        val dialog = open("success" to record("opened"))
        assertEquals(listOf(dialog), page.getDialogPages().toList())
        assertNotNull(dialog.rootView.parent)
        close("dialogPage" to dialog)
        assertEquals(listOf("opened ", "success ", "complete "), got)
        assertEquals(0, page.getDialogPages().size)
        // Closing detaches the dialog's root view from its parent.
        assertNull(dialog.rootView.parent)
    }

    @Test
    fun closingWithNoDialogPageOpenFailsThroughFail() {
        close()
        // With nothing open, both fail and complete get the same message.
        assertEquals(listOf("fail closeDialogPage:fail no dialog page is open", "complete closeDialogPage:fail no dialog page is open"), got)
    }

    @Test
    fun closeTakesTheTopPageByDefaultWithThePagesOpenedOverItAndFailsForOneNotOpen() {
        val first = open()
        val second = open()
        val overSecond = open("parentPage" to second)
        // With no dialogPage given, the top page closes along with the page opened over it, which
        // leaves only `first`.
        close()
        assertEquals(listOf(first), page.getDialogPages().toList())
        assertNull(overSecond.rootView.parent)
        close("dialogPage" to second)
        // Entries 0 and 1 come from the default close, so index 2 is the fail for `second`, which
        // is no longer open.
        assertEquals("fail closeDialogPage:fail dialogPage is not open", got[2])
        close("dialogPage" to first)
    }
}
