/*
 * Mounts page templates (action sheet, picker, modal, location, preview, scan, loading and verify
 * pages) built from UniSharedData, and checks which texts appear in their dumps. It then checks
 * how a keyed list of rows is updated, and finally calls a VueElementRenderEffect directly. list
 * turns maps into a UniSharedDataVFor, one item per map, with each item made by name. set writes
 * keys and then idles the main looper so the re-render has run before the asserts. texts reads the
 * dump and keeps the inside of each line that holds only a quoted string, in dump order.
 */
package io.dcloud.uniapp.extapi

import android.os.Looper
import android.widget.TextView
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.ExtApiSharedDataNativeFactory
import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataVFor
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.vapor.RawSlots
import io.dcloud.uniappxv.vue.vapor.VueElement
import io.dcloud.uniappxv.vue.vapor.VueElementDynamicFragment
import io.dcloud.uniappxv.vue.vapor.VueElementRenderEffect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PageTemplatesTest {
    private lateinit var page: UniPage

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        page = getCurrentPages().last()
    }

    private fun make(name: String, vararg data: Pair<String, Any?>): UniSharedData =
        ExtApiSharedDataNativeFactory.createFromNative(name, page.scope, UniSharedDataComponentOptions())!!.also { d -> data.forEach { (k, v) -> d._setData(k, v) } }

    /**
     * For example, list("X", mapOf("a" to "1")) gives a one-item list whose item has a = "1".
     */
    private fun list(name: String, vararg items: Map<String, Any?>) = UniSharedDataVFor(items.map { make(name, *it.toList().toTypedArray()) })

    private fun set(d: UniSharedData, vararg data: Pair<String, Any?>) {
        data.forEach { (k, v) -> d._setData(k, v) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A line such as `    "Mail"` yields Mail; a line with anything besides one quoted string
     * yields nothing.
     */
    private fun texts(block: Any) = Regex("^\\s*\"(.*)\"$", RegexOption.MULTILINE).findAll(page.dump(block)).map { it.groupValues[1] }.toList()

    private fun rows(parent: UniElement) = generateSequence(childElement(parent)) { runCatching { nextElement(it) }.getOrNull() }.toList()

    @Test
    fun rendersEveryPageTemplateFromItsData() {
        val pages = mapOf(
            "ActionSheet" to (listOf("c" to true, "f" to "Share to", "r" to "Cancel", "g" to list("UniActionSheetPageSharedData_VFor0",
                mapOf("a" to "1", "e" to "Mail"), mapOf("a" to "2", "e" to "Chat"), mapOf("a" to "3", "e" to "Copy"))) to "Share to Mail Chat Copy Cancel"),
            "Picker" to (listOf("a" to make("UniPickerViewComponentSharedData"), "e" to true, "ad" to "Cancel", "ae" to "Done", "f" to list("UniPickerPageSharedData_VFor1",
                mapOf("a" to "y", "b" to make("UniPickerViewColumnComponentSharedData"), "c" to list("UniPickerPageSharedData_VFor2", mapOf("a" to "1", "c" to "2024"))),
                mapOf("a" to "m", "b" to make("UniPickerViewColumnComponentSharedData"), "c" to list("UniPickerPageSharedData_VFor2", mapOf("a" to "1", "c" to "May"))))) to "Cancel Done 2024 May"),
            "UniModal" to (listOf("a" to true, "b" to "Rename", "c" to true, "d" to make("UniInputComponentSharedData", "a" to true, "d" to "New name"),
                "h" to true, "k" to "No", "s" to "Yes") to "Rename New name No Yes"),
            "ChooseLocation" to (listOf("a" to true, "x" to "Nearby", "ah" to "Back", "n" to list("UniChooseLocationPageSharedData_VFor0",
                mapOf("a" to "p", "g" to "Library", "i" to "Park Road ", "j" to "12", "b" to true, "c" to "200m"))) to "Back Nearby Library Park Road 12 200m"),
            "OpenLocation" to (listOf("h" to "Back", "l" to "Library", "s" to "Go") to "Back Library Go"),
            "PreviewImage" to (listOf("b" to true, "d" to true, "e" to "1 / 1", "c" to list("UniPreviewImagePageSharedData_VFor0", mapOf("a" to "i1"))) to "1 / 1"),
            "ScanCode" to (listOf("f" to list("UniScanCodePageSharedData_VFor0", emptyMap()), "l" to "Scan", "n" to "Light") to "\uea14 Scan Light"),
            "ShowLoading" to (listOf("b" to true, "c" to "Wait") to "Wait"),
            "VerifyTemplatePage" to (listOf("a" to make("UniButtonComponentSharedData"), "b" to "Log in", "l" to "138") to "138 Log in 登录即同意"),
            "VerifyWebPage" to (listOf("e" to "Back", "g" to "Terms") to "Back Terms"),
        )
        for ((name, given) in pages) {
            val block = page.mount(make("Uni${name}PageSharedData", *given.first.toTypedArray()) as UniSharedDataComponent)
            // Empty texts are dropped and the rest are joined with spaces. Each expected word need
            // only appear somewhere in the result, so order isn't checked and "Park Road " still
            // matches.
            val shown = texts(block).filter { it.isNotEmpty() }.joinToString(" ")
            given.second.split(" ").forEach { assertTrue("$name: $shown", shown.contains(it)) }
        }
    }

    @Test
    fun aPageListAddsRemovesMovesAndReKeysItsRows() {
        val mail = make("UniActionSheetPageSharedData_VFor0", "a" to "1", "e" to "Mail")
        val chat = make("UniActionSheetPageSharedData_VFor0", "a" to "2", "e" to "Chat")
        val sheet = make("UniActionSheetPageSharedData", "g" to UniSharedDataVFor(listOf(mail, chat, make("UniActionSheetPageSharedData_VFor0", "a" to "3", "e" to "Copy"))))
        val block = page.mount(sheet as UniSharedDataComponent)
        // A fixed path through the action sheet's tree to the element whose children are the rows.
        // It must follow the template's nesting.
        val scroll = nextElement(childElement(childElement(nextElement(childElement(childElement(page.body))))))
        val (mailRow, chatRow, copyRow) = rows(scroll)
        set(sheet, "g" to UniSharedDataVFor(listOf(chat, make("UniActionSheetPageSharedData_VFor0", "a" to "4", "e" to "Print"), mail)))
        assertEquals(listOf("Chat", "Print", "Mail"), texts(block))
        // Moved rows keep their elements.
        assertEquals(listOf(chatRow, mailRow), rows(scroll).let { listOf(it[0], it[2]) })
        assertNull(copyRow.parentElement)
        set(mail, "e" to "Send")
        assertSame(mailRow, rows(scroll)[2])
        // A text change on an item updates its row in place: the row's first child TextView shows
        // the new text.
        assertEquals("Send", mailRow.getAndroidView<android.view.ViewGroup>()!!.let { (it.getChildAt(0) as TextView).text.toString() })
        set(chat, "a" to "9")
        // A new key makes chat a different row, so its element is rebuilt while its text stays
        // Chat.
        assertNotSame(chatRow, rows(scroll)[0])
        assertEquals(listOf("Chat", "Print", "Send"), texts(block))
    }

    @Test
    fun theElementAdapterPassesItsFlagOnAndReturnsTheRender() {
        val element = VueElement("MY-ELEMENT")
        val fragment = VueElementDynamicFragment()
        // The render lambda makes a new text element on every call.
        val adapter = VueElementRenderEffect({ page.createTextElement(false) }, fragment, element, page, null, RawSlots(), false, false)
        val rendered = adapter(true)
        // Called with true, the adapter returns what the render made, which is now the element's
        // first child.
        assertSame(rendered, childElement(element))
        adapter(false)
        // After a second call, the element still has exactly one child.
        assertEquals(1, rows(element).size)
        // Any argument that isn't a Boolean fails with ClassCastException.
        assertTrue(runCatching { adapter("yes") }.exceptionOrNull() is ClassCastException)
    }
}
