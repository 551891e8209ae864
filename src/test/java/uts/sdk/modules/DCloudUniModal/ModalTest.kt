/*
 * Tests the modal module through UTSBridge: method 18 shows a modal as a dialog page over the
 * current page, method 19 hides the latest one, and other ids build the result classes by argument
 * count. The tests read the modal's Android views and press its buttons by their text, and success
 * and fail results are collected in got in the order they arrive. A shown modal is checked both as
 * a view tree and as an entry in the page's dialog pages, which is how the tests see it close.
 */
package uts.sdk.modules.DCloudUniModal

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import io.dcloud.uniapp.extapi.getCurrentPages
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts._uO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModalTest {
    init {
        // Kotlin runs init blocks and property initializers in the order they are written, so the
        // activity and its page exist before page is read below.
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private val page = getCurrentPages().last()
    private val got = ArrayList<Any?>()
    /**
     * A getter, so each use makes a new callback; all of them add their first argument to got.
     */
    private val record get() = UTSCallback { got.add(it[0]); null }

    private fun show(vararg options: Pair<String, Any?>): UniPage =
        (UTSBridge.callMethod("_uni-modal", 18, arrayOf(_uO("success" to record, "fail" to record, *options))) as UniPage).also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Lists a view and all its descendants, each parent before its children.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Finds the first text view showing exactly this text, and fails if there is none.
     */
    private fun text(modal: UniPage, text: String) = views(modal.rootView).filterIsInstance<TextView>().first { it.text.toString() == text }

    /**
     * The click listener may sit on an ancestor of the text, so it climbs the parents to the first
     * view with one and clicks that.
     */
    private fun press(modal: UniPage, text: String) = generateSequence(text(modal, text) as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    @Test
    fun anEditableModalReportsConfirmWithTheTextTypedAndCloses() {
        val modal = show("title" to "Rename", "editable" to true, "placeholderText" to "New name", "confirmText" to "Save", "confirmColor" to "#ff0000")
        assertEquals(listOf(modal), page.getDialogPages().toList())
        // "#ff0000" becomes the opaque color 0xFFFF0000 on the confirm button.
        assertEquals(0xFFFF0000.toInt(), text(modal, "Save").currentTextColor)
        val field = views(modal.rootView).filterIsInstance<EditText>().single()
        assertTrue(views(modal.rootView).any { it is TextView && it.text.toString() == "New name" })
        field.setText("report.txt")
        shadowOf(Looper.getMainLooper()).idle()
        // Once text is entered, the placeholder is no longer shown by a plain TextView; EditTexts
        // are left out because the field itself holds the typed text.
        assertFalse(views(modal.rootView).any { it is TextView && it !is EditText && it.text.toString() == "New name" })
        press(modal, "Save")
        val res = got.single() as ShowModalSuccessImpl
        // Confirm reports true, cancel false and the typed text as content, and the modal is gone
        // from the page's dialog pages.
        assertEquals(listOf(true, false, "report.txt"), listOf(res.confirm, res.cancel, res.content))
        assertEquals(0, page.getDialogPages().size)
    }

    @Test
    fun cancelIsReportedWithoutContentAndHidesNoCancelWhenShowCancelIsFalse() {
        val modal = show("content" to "Delete?", "cancelText" to "Keep", "cancelColor" to "#00ff00")
        assertEquals(0xFF00FF00.toInt(), text(modal, "Keep").currentTextColor)
        press(modal, "Keep")
        val res = got.single() as ShowModalSuccessImpl
        // Cancel reports no content, even though one was given.
        assertEquals(listOf(false, true, null), listOf(res.confirm, res.cancel, res.content))
        val plain = show("content" to "Saved", "showCancel" to false)
        // With showCancel false only the content and the default "OK" button show any text.
        assertEquals(listOf("Saved", "OK"), views(plain.rootView).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() })
        // Hides the last modal so it is not left shown.
        UTSBridge.callMethod("_uni-modal", 19, arrayOf())
    }

    @Test
    fun hideModalClosesTheLatestModalAndFailsWhenNoneIsOnShow() {
        show("content" to "First")
        show("content" to "Second")
        // With two shown, the first hide closes "Second" and leaves one; the hide after it closes
        // "First", and the third finds none and fails.
        UTSBridge.callMethod("_uni-modal", 19, arrayOf(_uO("success" to record)))
        assertEquals(1, page.getDialogPages().size)
        UTSBridge.callMethod("_uni-modal", 19, arrayOf())
        UTSBridge.callMethod("_uni-modal", 19, arrayOf(_uO("fail" to record)))
        assertTrue(got[0] is HideModalSuccessImpl)
        assertEquals("hideModal:fail no modal is open", (got[1] as HideModalFailImpl).errMsg)
        assertEquals(0, page.getDialogPages().size)
        // A modal closed as a dialog page is no longer on show.
        show("content" to "Closed elsewhere")
        // Closing the modal through the dialog page module also ends it as a modal, so the hide
        // after it fails too.
        UTSBridge.callMethod("_uni-dialogPage", 0, arrayOf())
        UTSBridge.callMethod("_uni-modal", 19, arrayOf(_uO("success" to record, "fail" to record)))
        assertEquals("hideModal:fail no modal is open", (got[2] as HideModalFailImpl).errMsg)
    }

    @Test
    fun resultClassesAreMadeByArgumentCount() {
        // Three arguments build the success result, and id 2 reads back its content.
        val success = UTSBridge.callMethod("_uni-modal", 8, arrayOf(true, false, "typed"))
        assertEquals("typed", UTSBridge.callMethod("_uni-modal", 2, arrayOf(success)))
        assertEquals(1, UTSBridge.callMethod("_uni-modal", 9, arrayOf(UTSBridge.callMethod("_uni-modal", 11, arrayOf()))))
        assertEquals("x", UTSBridge.callMethod("_uni-modal", 12, arrayOf(UTSBridge.callMethod("_uni-modal", 14, arrayOf("x")))))
        // Three arguments match no fail constructor, and the bridge reports that as a UTSError.
        assertEquals("HideModalFailImpl.constructor parameters length error, got 3 parameters",
            runCatching { UTSBridge.callMethod("_uni-modal", 17, arrayOf("a", 1, 2)) }.exceptionOrNull().let { (it as UTSError).message })
    }
}
