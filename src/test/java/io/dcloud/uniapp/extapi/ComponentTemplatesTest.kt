/*
 * Mounts component templates built from UniSharedData on the page of a freshly started
 * MainActivity, then checks what they render through the page's dump text and their Android views.
 * make creates the data by name through the native factory and seeds its keys with _setData. set
 * writes keys and then idles the main looper, so the re-render has run before the asserts. The
 * tests compare element identity to tell nodes that were kept from nodes that were rebuilt, and
 * use shown() to tell views still attached under the page's root view from views that were
 * dropped.
 */
package io.dcloud.uniapp.extapi

import android.os.Looper
import android.view.View
import android.widget.ScrollView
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
import io.dcloud.uniappxv.vue.setElementText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class ComponentTemplatesTest {
    private lateinit var page: UniPage

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The page under test is the last one getCurrentPages returns once setup has taken the
        // activity through its start.
        page = getCurrentPages().last()
    }

    /**
     * Keys are written before mounting, so the first render already sees them. The !! fails the
     * test when the factory returns null for a name.
     */
    private fun make(name: String, vararg data: Pair<String, Any?>): UniSharedData =
        ExtApiSharedDataNativeFactory.createFromNative(name, page.scope, UniSharedDataComponentOptions())!!.also { d -> data.forEach { (k, v) -> d._setData(k, v) } }

    private fun set(d: UniSharedData, vararg data: Pair<String, Any?>) {
        data.forEach { (k, v) -> d._setData(k, v) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A slot text becomes the default slot: a factory that makes a text node holding that text.
     * Without one, no slots map is passed.
     */
    private fun mount(d: UniSharedData, slot: String? = null): Any =
        page.mount(d as UniSharedDataComponent, slot?.let { mapOf("default" to { page.createTextNode().also { setElementText(it, slot) } }) })

    /**
     * The " @" and the digits after it are stripped from every dump line, so the expected strings
     * hold whatever those numbers are.
     */
    private fun tree(block: Any) = page.dump(block).replace(Regex(" @\\d+"), "")

    /**
     * A view counts as shown only if walking up its parents reaches page.rootView; a detached
     * view, or null, gives false.
     */
    private fun shown(v: View?): Boolean = v === page.rootView || (v?.parent as? View)?.let { shown(it) } == true

    /**
     * This walks siblings from the first child. When nextElement throws or returns null, the walk
     * yields null and the list ends.
     */
    private fun children(parent: UniElement) = generateSequence(childElement(parent)) { runCatching { nextElement(it) }.getOrNull() }.toList()

    private fun textOf(e: UniElement) = e.getAndroidView<TextView>()!!.text.toString()

    @Test
    fun rendersEveryComponentTemplateWithItsNativeViews() {
        val roots = mapOf(
            "Ad" to "native-view -> CustomView", "Button" to "button:text -> TextView", "Camera" to "camera -> View",
            "Canvas" to "canvas -> CustomView", "Checkbox" to "checkbox:view -> View", "CheckboxGroup" to "checkbox-group:view -> View",
            "Danmaku" to "view -> View", "Editor" to "editor:view -> View", "FlowItem" to "flow-item:view -> View{position=1}",
            "Form" to "form:view -> View", "Input" to "input -> View", "Label" to "label:view -> View",
            "ListItem" to "list-item:view -> View{position=1}", "ListView" to "list-view:scroll-view -> ScrollView",
            "LivePlayer" to "live-player -> View", "LivePusher" to "live-pusher -> View", "Loading" to "loading -> CustomView",
            "Map" to "map -> View", "MatchMedia" to "match-media:view -> View", "Navigator" to "navigator:view -> View",
            "PageContainer" to "view -> View", "Picker" to "picker:view -> View", "PickerViewColumn" to "picker-view-column:view -> View",
            "PickerView" to "picker-view:view -> View", "Progress" to "progress:view -> View", "Radio" to "radio:view -> View",
            "RadioGroup" to "radio-group:view -> View", "RichText" to "rich-text -> RichTextNativeView", "Slider" to "slider:view -> View",
            "StickyHeader" to "sticky-header:view -> View{position=1, zIndex=1}", "StickySection" to "sticky-section:view -> View",
            "Swiper" to "swiper:view -> View", "SwiperItem" to "swiper-item:view visibility=1 -> View{position=1}",
            "Switch" to "switch:view -> View", "Textarea" to "textarea -> View", "UniPreviewImageItem" to "view -> View",
            "Video" to "video -> View", "Waterflow" to "waterflow:scroll-view -> ScrollView", "WebView" to "web-view -> CustomView",
        )
        for ((name, root) in roots) {
            // Only Danmaku (an empty v-for list) and PageContainer (true) get a value for key "a";
            // every other template mounts with default data.
            val given = mapOf("Danmaku" to UniSharedDataVFor<Any>(), "PageContainer" to true)[name]
            val data = make("Uni${name}ComponentSharedData", *listOfNotNull(given?.let { "a" to it }).toTypedArray())
            val line = tree(mount(data)).lines().first()
            // Only the first dump line is checked. It must start with the part before " -> " and
            // contain " -> " plus the view part. For example, "button:text -> TextView" passes
            // even with attributes printed between the tag and the arrow.
            assertTrue(line, line.startsWith(root.substringBefore(" -> ")) && line.contains(" -> " + root.substringAfter(" -> ")))
        }
        // Each of the 39 mounts above leaves one child of page.body whose view is still attached.
        assertEquals(39, children(page.body).count { shown(it.androidView) })
    }

    @Test
    fun aDataUpdateRerendersOnlyWhatReadsTheKey() {
        val progress = make("UniProgressComponentSharedData", "a" to true, "c" to "40%")
        val block = mount(progress)
        // The second child of the first element of the progress template, found before the update
        // so its identity can be compared after it.
        val label = nextElement(childElement(childElement(page.body)))
        set(progress, "c" to "75%")
        // The same element object before and after the write shows the text was changed in place,
        // not rebuilt.
        assertSame(label, nextElement(childElement(childElement(page.body))))
        assertEquals("75%", textOf(label))
        assertEquals("progress:view -> View\n  view -> View\n    view -> View\n  text -> TextView\n    \"75%\"", tree(block))

        val list = make("UniListViewComponentSharedData", "b" to true, "k" to 45)
        mount(list)
        set(list, "b" to false)
        // The list view is the second child of body, after the progress mounted first.
        val scroll = nextElement(childElement(page.body)).getAndroidView<ScrollView>()!!
        assertFalse(scroll.isVerticalScrollBarEnabled)
        // Turning off the scroll bar re-rendered the view without detaching it.
        assertTrue(shown(scroll))
    }

    @Test
    fun dirtyFlagsAreResetAfterEachFlushSoStaleBitsRewriteNothing() {
        val video = make("UniVideoComponentSharedData") as UniVideoComponentSharedData
        mount(video)
        set(video, "a" to true, "at" to true, "bk" to true)
        // After one flush, all three flag words are zero again, whatever bits the write set.
        assertEquals(listOf(0, 0, 0), listOf(video._flag0, video._flag1, video._flag2))

        val button = make("UniButtonComponentSharedData", "a" to true, "g" to 20) as UniButtonComponentSharedData
        val block = mount(button)
        set(button, "g" to 30)
        // This is written straight to the property, not through _setData. The check below expects
        // hoverStartTime still to be 30 after the flush for h, so that flush rewrote nothing it
        // wasn't asked to.
        button.g = 99
        set(button, "h" to 70)
        assertTrue(tree(block), tree(block).startsWith("button:view hoverStartTime=30 hoverStayTime=70"))
    }

    @Test
    fun ifSwapsItsBranchWhenTheConditionChanges() {
        val button = make("UniButtonComponentSharedData", "a" to true)
        val block = mount(button, "Submit")
        val viewForm = childElement(page.body)
        set(button, "a" to false)
        // With a false, the view branch is gone and the text branch holds the slot text.
        assertEquals("button:text hoverStartTime=0 hoverStayTime=0 hoverStopPropagation=false -> TextView\n  \"Submit\"", tree(block))
        assertNull(viewForm.parentElement)
        assertFalse(shown(viewForm.androidView))
        assertEquals("Submit", textOf(childElement(page.body)))
        set(button, "a" to true)
        assertTrue(tree(block).startsWith("button:view"))
        // Going back to true builds a new view element; the one removed earlier isn't reused.
        assertNotSame(viewForm, childElement(page.body))
    }

    @Test
    fun forKeepsItemsByKeyAndAddsRemovesAndReKeys() {
        // In each danmaku item, "a" is its key and "c" its text.
        fun item(key: String, text: String) = make("UniDanmakuComponentSharedData_VFor0", "a" to key, "c" to text)
        val hello = item("1", "hello")
        val world = item("2", "world")
        val danmaku = make("UniDanmakuComponentSharedData", "a" to UniSharedDataVFor(listOf(hello, world)))
        mount(danmaku)
        val root = childElement(page.body)
        val (helloText, worldText) = children(root)
        set(danmaku, "a" to UniSharedDataVFor(listOf(world, item("3", "new"), hello)))
        assertEquals(listOf("world", "new", "hello"), children(root).map { textOf(it) })
        assertSame(worldText, children(root)[0])
        assertSame(helloText, children(root)[2])
        set(danmaku, "a" to UniSharedDataVFor(listOf(hello)))
        assertSame(helloText, childElement(root))
        // Dropping world from the list detaches both its element and its view.
        assertNull(worldText.parentElement)
        assertFalse(shown(worldText.androidView))
        set(hello, "a" to "9")
        // Changing an item's key makes it a different item, so its element is replaced even though
        // its text is unchanged.
        assertNotSame(helloText, childElement(root))
        assertEquals("hello", textOf(childElement(root)))
    }

    @Test
    fun slotsAndChildComponentsGoWhereTheInsertionStateSays() {
        // b holds a loading component, which is rendered inside the button ahead of the slot.
        val button = make("UniButtonComponentSharedData", "a" to true, "b" to make("UniLoadingComponentSharedData"))
        assertEquals(
            listOf("loading -> CustomView", "<!---->", "text -> TextView", "\"Submit\""),
            tree(mount(button, "Submit")).lines().drop(1).map { it.trim() },
        )
        val waterflow = page.mount(make("UniWaterflowComponentSharedData") as UniSharedDataComponent,
            listOf("default", "refresher", "load-more").associateWith { name -> { page.createTextNode().also { setElementText(it, name) } } })
        assertEquals(listOf("\"default\"", "<!---->", "view -> View", "\"refresher\"", "\"load-more\""), tree(waterflow).lines().drop(1).map { it.trim() })
        val sticky = mount(make("UniStickySectionComponentSharedData"), "inside")
        // The default slot is placed two views deep inside the section's view.
        assertEquals("sticky-section:view -> View\n  view -> View\n    view -> View\n      \"inside\"", tree(sticky))
    }
}
