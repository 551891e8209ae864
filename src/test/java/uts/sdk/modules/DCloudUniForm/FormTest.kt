/*
 * Tests the form module's native input and textarea views by calling them through UTSBridge method
 * ids, the same entry the script side uses, inside a MainActivity run by Robolectric. Each test
 * mounts a shared-data component on the current page, builds a native view over the element it
 * renders, and drives it by typing, editor actions and bridge calls. Every event the element fires
 * is recorded as "type detail" in events, so tests can assert the exact sequence. The main looper
 * only runs when idle is called, so posted work (focus, layout, keyboard reports) happens at those
 * points. A keyboard is mimicked by shrinking the display.
 */
package uts.sdk.modules.DCloudUniForm

import android.os.Looper
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import io.dcloud.uniapp.extapi.getCurrentPages
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.ExtApiSharedDataNativeFactory
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts._uA
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay

@RunWith(RobolectricTestRunner::class)
class FormTest {
    /**
     * Set anew by start before every test, to the last page of the freshly launched activity,
     * where render mounts its components.
     */
    private lateinit var page: UniPage
    /**
     * Shared by every listener render attaches; input() clears it after setup so a test sees only
     * the events its own steps cause.
     */
    private val events = ArrayList<String>()

    @Before
    fun start() {
        // Launches the app activity through its whole lifecycle, so a current page exists before
        // any component is rendered.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        page = getCurrentPages().last()
    }

    /**
     * Routes a call to the "_uni-form" module by method id, spreading the arguments into the array
     * the bridge passes on; the bridge rejects unknown ids and wrong argument counts with a
     * UTSError.
     */
    private fun call(id: Int, vararg params: Any?) = UTSBridge.callMethod("_uni-form", id, arrayOf(*params))

    /**
     * Moves the paused main looper's clock forward by ms and runs every task due by then; with 0
     * only tasks already due run.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Lists an element and all its descendants, each parent before its children, so the component
     * mounted last on the page gives the last native-view element.
     */
    private fun all(e: UniElement): List<UniElement> = listOf(e) + e.children.flatMap { all(it) }

    /** Renders the template at the end of the page and returns its native-view element, listened to. */
    private fun render(template: String, vararg data: Pair<String, Any?>): UniNativeViewElement {
        // The template name picks which shared-data component to build in the page's scope; the
        // keys set next ("a", "d") are used as the component reads them.
        val made = ExtApiSharedDataNativeFactory.createFromNative(template, page.scope, UniSharedDataComponentOptions())!!
        data.forEach { (k, v) -> made._setData(k, v) }
        page.mount(made as UniSharedDataComponent)
        // Listeners go on before the test acts, so nothing the view fires later is missed.
        return all(page.body).filterIsInstance<UniNativeViewElement>().last().also { el ->
            listOf("input", "focus", "blur", "change", "confirm", "keyboardheightchange", "linechange").forEach { type ->
                el.addEventListener(type) { events.add("${it.type} ${it.detail}") }
            }
        }
    }

    /** An input with the value and max length given; the other props as a plain text input has them. */
    private fun input(value: String = "", type: String = "text", maxLength: Int = -1): Pair<NativeInputView, UniNativeViewElement> {
        // The native input view is built over the rendered element.
        val el = render("UniInputComponentSharedData", "a" to true, "d" to "Name")
        // Only value, type and maxLength vary here; the remaining constructor arguments are fixed,
        // and the bridge checks that the count matches.
        val view = call(0, el, null, null, null, null, null, null, null, null, value, type, false, -1, -1, false, false, -1, "done", false, true, false, false, maxLength, "", 0)
        // Setup may post work, and the events it fires are cleared right after so they never reach
        // a test's assertions.
        idle()
        events.clear()
        return view as NativeInputView to el
    }

    /**
     * Climbs from the native-view element, itself included, to the nearest UniInputElement, the
     * element the value and focus methods take.
     */
    private fun inputElement(el: UniElement) = generateSequence(el) { it.parentElement }.filterIsInstance<UniInputElement>().first()

    /**
     * Commits text through a new input connection, as a soft keyboard would; with a cursor
     * position of 1 the cursor ends after the text, so the length limit and input events apply as
     * for real typing.
     */
    private fun type(el: UniElement, text: String) = el.getAndroidView<EditText>()!!.onCreateInputConnection(EditorInfo())!!.commitText(text, 1)

    /** An auto-height textarea of eight lines: what follows it is where a 250 px keyboard covers it. */
    private fun tallTextarea() = call(61, call(56, render("UniTextareaComponentSharedData")).also { call(72, it, true) }, (1..8).joinToString("\n"))

    private fun keyboard(height: Int) {
        // Robolectric has no soft keyboard, so one of the given height is mimicked by making the
        // display that much shorter than the decor view.
        val decor = page.activity.window.decorView
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(decor.height - height)
        // The new display height only reaches the page after layout runs again, and idle then
        // delivers whatever the layout change reports.
        decor.requestLayout()
        idle()
    }

    @Test
    fun anInputBindsAnEditTextToThePageElementAndItsValueGoesBothWays() {
        val (view, el) = input("hi")
        val edit = el.getAndroidView<EditText>()!!
        assertTrue(edit.isAttachedToWindow)
        // The view the constructor returned is the one the input element holds a reference to.
        assertSame(view, inputElement(el).inputView!!.get())
        call(42, inputElement(el), "set by script")
        assertEquals("set by script", edit.text.toString())
        // Text set on the EditText directly is read back both from the element and from the view.
        edit.setText("typed")
        assertEquals("typed", call(41, inputElement(el)))
        assertEquals("typed", call(3, view))
        call(42, inputElement(el), "set by script")
        assertEquals("set by script", edit.text.toString())
        // The EditText already holds "echoed" when the script sends the same value, and after the
        // view is destroyed the element still reports it.
        edit.setText("echoed")
        call(42, inputElement(el), "echoed")
        call(34, view)
        assertEquals("echoed", call(41, inputElement(el)))
    }

    @Test
    fun typingSendsInputWithWhatMaxlengthKeeps() {
        val (_, el) = input("hi", maxLength = 5)
        type(el, "abcdefg")
        // The limit is 5 and "hi" already uses 2, so only "abc" of the 7 typed characters is kept;
        // one input event reports "hiabc" with the cursor at 5.
        assertEquals(listOf("input {\"value\":\"hiabc\",\"cursor\":5}"), events)
    }

    @Test
    fun maxlengthZeroBlocksInputAndMinusOneLiftsTheLimit() {
        val (view, el) = input(maxLength = 0)
        // A limit of 0 keeps nothing typed; after the limit is set to -1, all ten typed characters
        // stay.
        type(el, "abc")
        assertEquals("", call(3, view))
        call(9, view, -1)
        type(el, "abcdefghij")
        assertEquals("abcdefghij", call(3, view))
    }

    @Test
    fun focusTypingConfirmAndBlurSendTheirEvents() {
        val (_, el) = input("a")
        call(54, inputElement(el))
        // Focus is taken, and 250 ms lets the posted focus work run; no keyboard is mimicked here,
        // so the focus event reports height 0.
        idle(250)
        type(el, "b")
        el.getAndroidView<EditText>()!!.onCreateInputConnection(EditorInfo())!!.performEditorAction(EditorInfo.IME_ACTION_DONE)
        call(55, inputElement(el))
        idle(20)
        // Confirm comes from the editor's done action; blur is reported before change, and both
        // carry the text typed since focus.
        assertEquals(
            listOf(
                "focus {\"height\":0,\"value\":\"a\"}", "input {\"value\":\"ab\",\"cursor\":2}", "confirm {\"value\":\"ab\"}",
                "blur {\"value\":\"ab\",\"cursor\":2}", "change {\"value\":\"ab\"}",
            ),
            events,
        )
        assertEquals(false, el.getAndroidView<EditText>()!!.isFocused)
    }

    @Test
    fun passwordAndNumberInputsGetTheirInputTypes() {
        val (view, el) = input("12", type = "number")
        val edit = el.getAndroidView<EditText>()!!
        assertEquals(InputType.TYPE_CLASS_NUMBER, edit.inputType)
        // Turning on the password flag keeps the number class given at construction and adds the
        // password variation and a masking transformation.
        call(8, view, true)
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.inputType and InputType.TYPE_MASK_VARIATION)
        assertTrue(edit.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun anAutoHeightTextareaGrowsWithItsLinesAndReportsLinechange() {
        val el = render("UniTextareaComponentSharedData")
        val area = call(56, el)
        // Auto-height is switched on, and idle lets it settle before one line's height is taken as
        // the baseline.
        call(72, area, true)
        idle()
        val edit = el.getAndroidView<EditText>()!!
        val oneLine = edit.height
        events.clear()
        type(el, "one\ntwo\nthree")
        idle()
        // The last event is also the failure message, so a failing run shows what was reported
        // instead.
        assertTrue(events.last(), events.last().startsWith("linechange {\"lineCount\":3,"))
        // Three lines must make the field more than twice as tall as one line.
        assertTrue("$oneLine -> ${edit.height}", edit.height > 2 * oneLine)
        val textarea = generateSequence<UniElement>(el) { it.parentElement }.filterIsInstance<UniTextareaElement>().first()
        // Setting an empty value from the script clears the EditText, and after the view is
        // destroyed the textarea element keeps the last value sent to it.
        call(97, textarea, "")
        assertEquals("", edit.text.toString())
        type(el, "echoed")
        call(97, textarea, "echoed")
        call(89, area)
        assertEquals("echoed", call(96, textarea))
    }

    @Test
    fun keyboardHeightIsReportedAndThePageMovesAboveIt() {
        // The eight-line textarea comes first, so the input rendered after it sits where a 250 px
        // keyboard would cover it.
        tallTextarea()
        val (view, el) = input("a")
        call(13, view, true)
        idle(250)
        keyboard(250)
        val body = page.body.getAndroidView<View>()!!
        val rect = el.parentElement!!.boundingClientRect
        assertTrue(events.contains("keyboardheightchange {\"height\":250,\"duration\":0}"))
        // Once the page has moved, the bottom of the input's parent lines up with the top of the
        // keyboard, the page body height less 250, within 1 px.
        assertEquals(page.pageBody.height.toFloat() - 250, (rect.y.toFloat() + rect.height.toFloat()), 1f)
        assertTrue(body.translationY < 0)
        // Dropping focus and removing the keyboard puts the page back at translation 0 and reports
        // height 0.
        call(13, view, false)
        idle(20)
        keyboard(0)
        assertEquals(0f, body.translationY)
        assertEquals("keyboardheightchange {\"height\":0,\"duration\":0}", events.last())
    }

    @Test
    fun destroyDetachesTheViewFromItsElement() {
        // The value set from the script outlives the view: once the view is destroyed, the element
        // no longer holds it but still returns "cached", and the bridge no longer has the view
        // registered.
        val (view, el) = input("live")
        call(42, inputElement(el), "cached")
        call(34, view)
        assertNull(call(35, inputElement(el)))
        assertEquals("cached", call(41, inputElement(el)))
        assertEquals(false, UTSBridge.isRegisteredInstance(view))
    }

    @Test
    fun anotherEditorTakingTheKeyboardKeepsThePageWhereItMovedIt() {
        tallTextarea()
        val (_, first) = input()
        val (_, second) = input()
        keyboard(250)
        val firstHelper = UniAndroidAdjustPositionHelper(first) { it }
        val secondHelper = UniAndroidAdjustPositionHelper(second) { it }
        // Both editors adjust for the same 250 px keyboard, and the page body moves up.
        firstHelper.adjustForKeyboardHeight(250, 0)
        secondHelper.adjustForKeyboardHeight(250, 0)
        val moved = page.body.getAndroidView<View>()!!.translationY
        assertTrue(moved < 0)
        // Resetting the first editor's element position leaves the page where it was moved, since
        // the second editor still holds the keyboard; only resetting the second helper's session
        // returns it.
        firstHelper.resetElementPosition()
        assertEquals(moved, page.body.getAndroidView<View>()!!.translationY)
        secondHelper.resetSessionPosition()
        keyboard(0)
    }

    @Test
    fun theAdjustPlanScrollsParentsFirstThenMovesThePage() {
        fun parent(y: Int, height: Int, scrollTop: Int, scrollHeight: Int) = UniAndroidAdjustPositionParentSnapshot().also {
            it.y = y; it.height = height; it.scrollTop = scrollTop; it.scrollHeight = scrollHeight
        }
        // By the same sum as below, 300 + 0 - (800 - 140) is negative: the element is already
        // clear of the keyboard, so nothing is adjusted.
        val clear = createAndroidAdjustPositionPlan(800, 300, 100, 40, 0, UTSArray(), true, false, -1)
        assertEquals(false, clear.shouldAdjust)
        // 300 + 20 - (800 - 600) = 120: the parent can scroll 50 of it, the page takes the other 70.
        val plan = createAndroidAdjustPositionPlan(800, 300, 560, 40, 20, _uA(parent(0, 400, 100, 550)), true, true, -1)
        // The parent can scroll at most 550 - 400 = 150, so it goes from 100 to 150.
        assertEquals(listOf(150), plan.parentPlans.map { it.scrollTop })
        assertEquals(70, plan.rootTranslateY)
        // With the eighth argument false, the page is not translated even though 70 is still
        // covered.
        assertEquals(0, createAndroidAdjustPositionPlan(800, 300, 560, 40, 20, _uA(parent(0, 400, 100, 550)), true, false, -1).rootTranslateY)
        // With no parents and 30 as the last argument, the page translation is 30 rather than the
        // full 120.
        assertEquals(30, createAndroidAdjustPositionPlan(800, 300, 560, 40, 20, UTSArray(), true, false, 30).rootTranslateY)
    }

    @Test
    fun anUnknownIdOrAWrongArgumentCountIsAScriptError() {
        // The bridge reports an unknown method id, and an argument count a constructor or method
        // does not take, as script errors with these messages.
        assertEquals("methodId 109 not found in module _uni-form", assertThrows(UTSError::class.java) { call(109) }.message)
        assertEquals("NativeInputView.constructor parameters length error, got 1 parameters", assertThrows(UTSError::class.java) { call(0, null) }.message)
        assertEquals("NativeTextareaView.updateValue parameters length error, got 0 parameters", assertThrows(UTSError::class.java) { call(61, null) }.message)
    }
}
