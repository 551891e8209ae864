/*
 * Renders compiled template ops into native views and checks how kotlin-element execution contexts
 * apply setters, swap shared data and decode binary textLayout sections. renderNative wraps ops in
 * a native-view executor with template id 5 and renders it through a context whose three roles all
 * use one page adapter. For the kotlin-element side, context builds an execution context around a
 * template context whose shared data and flatten value must come back unchanged after nested
 * renders, including ones that throw. section writes little-endian bytes so that the decoder's
 * exact wire layout can be asserted.
 */
package io.dcloud.uniappxv.vue.dynamic

import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import io.dcloud.uniapp.extapi.getCurrentPages
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeNestedScrollBodyView
import io.dcloud.uniappxv.runtime.UniNativeNestedScrollHeaderView
import io.dcloud.uniappxv.runtime.UniNativeScrollView
import io.dcloud.uniappxv.runtime.UniNativeView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uts._uO
import io.dcloud.uts.UTSArray
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DynamicTemplatesTest {
    private lateinit var page: UniPage
    /**
     * The adapter is shared by every render in a test, so its nativeViewCount accumulates across
     * renders.
     */
    private lateinit var views: TemplateRenderNativeViewPageHostAdapter

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        page = getCurrentPages().last()
        views = TemplateRenderNativeViewPageHostAdapter(page)
    }

    /**
     * Every field not given defaults to zero, with a null value, so op(kind, node) describes a
     * bare node.
     */
    private fun op(kind: Int, node: Int, setter: Int = 0, value: Any? = null, flattenId: Int = 0) =
        TemplateRenderFactoryCompiledOp(compiledKind = kind, nodeId = node, setterId = setter, value = value, flattenId = flattenId)

    /**
     * The executor takes template id 5, the root node indices and the slot count. The flatten
     * argument feeds the render context and decides flattenId 2 nodes.
     */
    private fun renderNative(slots: Int, roots: IntArray, vararg ops: TemplateRenderFactoryCompiledOp, flatten: Int = 0): Any? =
        TemplateRenderNativeViewFactoryExecutor(5, roots, slots, arrayOf(*ops)).render(TemplateRenderNativeViewTemplateRenderContext(views, views, views, flatten))

    private fun propsOf(view: Any?) = (view as UniNativeBaseView).props

    @Test
    fun nativeViewOpsBuildTheViewsAndReturnTheRoots() {
        // Trace: node 0 has flattenId 2 and flatten 1, so it is "pure". Node 3 becomes a scroll
        // view with direction 1 and the refresher on, and its setters 0 and 21 add
        // androidOverScroll false and scrollTop 40f, the Double stored as a Float. Node 5 becomes
        // a TextView: setter 9 parses the markup to "bold", and setter 37 stores the Long as an
        // Int highlight colour. The kind 9 op adds "style7" to node 0.
        val roots = renderNative(
            6, intArrayOf(0, 3, 5),
            op(0, 0, flattenId = 2), op(1, 1), op(2, 2, flattenId = 1),
            TemplateRenderFactoryCompiledOp(compiledKind = 3, nodeId = 3, direction = 1, refresherEnabled = true),
            op(4, 4), op(7, 5),
            op(8, 3, setter = 0, value = false), op(8, 3, setter = 21, value = 40.0),
            op(8, 5, setter = 9, value = "<b>bold</b>"), op(8, 5, setter = 37, value = 0xFF336699L),
            TemplateRenderFactoryCompiledOp(compiledKind = 9, nodeId = 0, propertyId = 7, valueTypeId = 3, value = 0.5f),
            TemplateRenderFactoryCompiledOp(compiledKind = 10, count = 6), flatten = 1,
        ) as Array<*>
        // Several roots come back as an array in root order. Only the first two are checked by
        // class here.
        assertEquals(listOf(UniNativeView::class, UniNativeScrollView::class), roots.take(2).map { it!!::class })
        assertEquals(mapOf("pure" to true, "style7" to 0.5f), propsOf(roots[0]))
        val scroll = (roots[1] as UniNativeScrollView).view as ScrollView
        assertEquals(View.OVER_SCROLL_NEVER, scroll.overScrollMode)
        assertEquals(mapOf("direction" to 1, "refresherEnabled" to true, "androidOverScroll" to false, "scrollTop" to 40f), propsOf(roots[1]))
        val richText = (roots[2] as UniNativeBaseView).view as TextView
        assertEquals("bold", richText.text.toString())
        assertEquals(0xFF336699.toInt(), richText.highlightColor)
        // The count covers all six nodes built, not only the three roots.
        assertEquals(6, views.nativeViewCount)

        // A single root is returned as the view itself, not wrapped in an array. Here that root is
        // node 2, which becomes an ImageView with setter 5 stored as fadeShow.
        val small = renderNative(3, intArrayOf(2), op(4, 0), op(1, 1, flattenId = 1), op(2, 2), op(8, 2, setter = 5, value = true))
        assertTrue((small as UniNativeBaseView).view is ImageView)
        assertEquals(mapOf("fadeShow" to true), propsOf(small))

        // An unknown op kind fails the whole render, and the message names template id 5 and kind
        // 11.
        val unknown = assertThrows(IllegalStateException::class.java) { renderNative(2, intArrayOf(0), op(11, 0)) }
        assertEquals("Template render runtime native-view template 5 uses unknown compiled op 11.", unknown.message)
    }

    @Test
    fun nestedScrollHeaderAndBodyRenderOnBothPathsAndTakeStyles() {
        val style = { node: Int, v: Any -> TemplateRenderFactoryCompiledOp(compiledKind = 9, nodeId = node, propertyId = 3, value = v) }
        // Kinds 5 and 6 give header and body views. Style property 3 is stored as "style3" and
        // keeps the Int type of its value.
        val small = renderNative(2, intArrayOf(0, 1), op(5, 0), op(6, 1), style(0, 44)) as Array<*>
        assertEquals(listOf(UniNativeNestedScrollHeaderView::class, UniNativeNestedScrollBodyView::class), small.map { it!!::class })
        assertEquals(mapOf("style3" to 44), propsOf(small[0]))
        // Roots follow the roots array, not node order, so roots 3 and 1 put the body first.
        val array = renderNative(4, intArrayOf(3, 1), op(0, 0), op(5, 1), op(6, 3), style(3, 120)) as Array<*>
        assertEquals(listOf(UniNativeNestedScrollBodyView::class, UniNativeNestedScrollHeaderView::class), array.map { it!!::class })
        assertEquals(mapOf("style3" to 120), propsOf(array[0]))
    }

    @Test
    fun flattenIdsFollowTheTemplateOnlyForId2() {
        // "pure" holds for flattenId 1 always, and for flattenId 2 only when the context flatten
        // is 1. FlattenId 0 never sets it, and 3 throws.
        fun pure(flattenId: Int, flatten: Int) = propsOf(renderNative(1, intArrayOf(0), op(0, 0, flattenId = flattenId), flatten = flatten))["pure"] == true
        assertEquals(listOf(false, true, false, true), listOf(pure(0, 1), pure(1, 0), pure(2, 0), pure(2, 1)))
        assertThrows(IllegalStateException::class.java) { renderNative(1, intArrayOf(0), op(0, 0, flattenId = 3)) }
    }

    @Test
    fun onlyTheRefresherColourSetterTakesNull() {
        // A bare kind 3 node defaults to direction 0 with the refresher off. Setter 44 stores a
        // null value, while setter 36 on a kind 7 node throws NullPointerException.
        val scroll = renderNative(1, intArrayOf(0), TemplateRenderFactoryCompiledOp(compiledKind = 3), op(8, 0, setter = 44, value = null))
        assertEquals(mapOf("direction" to 0, "refresherEnabled" to false, "androidRefresherColor" to null), propsOf(scroll))
        assertThrows(NullPointerException::class.java) { renderNative(1, intArrayOf(0), op(7, 0), op(8, 0, setter = 36, value = null)) }
    }

    /**
     * Each call makes a new shared-data instance in the page scope, with the given flatten option
     * and the page path.
     */
    private fun data(flatten: Int) = UniDynamicSharedData(page.scope, UniSharedDataComponentOptions(flatten), "pages/dynamic.uvue")

    /**
     * The execution context gets an empty payload and the page element adapter in two roles. Any
     * template lookup by id throws.
     */
    private fun context(template: TemplateRenderKotlinElementTemplateRenderContext): TemplateRenderKotlinElementExecutionContext {
        val elements = TemplateRenderKotlinElementPageHostAdapter(page)
        return TemplateRenderKotlinElementExecutionContext(
            RendererPayloadExecutionData(emptyArray()), elements, elements, object : IDynamicSharedDataFieldTracker {}, template,
        ) { error("no template $it") }
    }

    @Test
    fun kotlinElementContextAppliesEachSetterAndRendersAgainstOtherSharedData() {
        val own = data(0)
        val template = TemplateRenderKotlinElementTemplateRenderContext(own, own.flatten)
        val context = context(template)
        val text = page.createTextElement(false)
        // Setter values are converted on the way in: Int 600 shows as 600.0. Setter 30 becomes the
        // quoted child text line in the dump.
        listOf(6 to 150.0, 7 to 600, 8 to true, 23 to "note", 24 to "title", 25 to 2, 30 to "hello").forEach { (id, v) -> context.applyPropertySetter(text, id, v) }
        assertEquals(
            "note:text #title hoverStartTime=150.0 hoverStayTime=600.0 hoverStopPropagation=true maxLines=2\n  \"hello\"",
            page.dump(text).replace(Regex(" @\\d+"), ""),
        )
        // Unknown setter 0 is an IllegalStateException and a non-string for 24 fails its cast. A
        // string for 25 is rejected with IllegalStateException rather than a cast failure.
        assertThrows(IllegalStateException::class.java) { context.applyPropertySetter(text, 0, true) }
        assertThrows(ClassCastException::class.java) { context.applyPropertySetter(text, 24, 5) }
        assertThrows(IllegalStateException::class.java) { context.applyPropertySetter(text, 25, "2") }

        val other = data(1)
        val seen = ArrayList<Any>()
        // Records which shared data and flatten value the template context holds while the nested
        // render runs.
        val recorder = object : TemplateRenderFactoryExecutor {
            override fun render(context: TemplateRenderKotlinElementTemplateRenderContext): Any? = "rendered".also { seen.addAll(listOf(context.sharedDataInstance, context.flatten)) }
            override fun render(context: TemplateRenderNativeViewTemplateRenderContext): Any? = null
        }
        // While rendering, the context points at `other` with flatten 1, then restores its own
        // instance and 0 afterwards.
        assertEquals("rendered", context.renderTemplateFactory(recorder, other))
        assertEquals(listOf(other, 1), seen)
        assertSame(own, context.sharedDataInstance)
        assertEquals(0, template.flatten)
    }

    @Test
    fun displayStringsAndNthChildElements() {
        val helpers = context(TemplateRenderKotlinElementTemplateRenderContext(data(0), 0))
        // null displays as an empty string, objects and arrays as compact JSON, and booleans as
        // their text.
        assertEquals(listOf("", "{\"a\":1}", "[1,\"x\"]", "true"),
            listOf(null, _uO("a" to 1), UTSArray<Any>().apply { add(1); add("x") }, true).map { helpers.toDisplayString(it) })
        val parent = page.createViewElement(false)
        val children = List(2) { page.createTextElement(false).also { parent.appendChild(it) } }
        // Indices past the last child, and any index on a childless parent, give null rather than
        // throwing.
        assertEquals(listOf(children[0], children[1], null), (0..2).map { helpers.nthChildElement(parent, it) })
        assertEquals(null, helpers.nthChildElement(page.createViewElement(false), 0))
    }

    @Test
    fun otherSharedDataIsRestoredAfterARenderThrows() {
        val own = data(0)
        val template = TemplateRenderKotlinElementTemplateRenderContext(own, 0)
        // A native-view executor rendered through a kotlin-element context throws, and the shared
        // data is still restored after the throw.
        val nativeOnly = TemplateRenderNativeViewFactoryExecutor(9, intArrayOf(), 0, emptyArray())
        assertThrows(IllegalStateException::class.java) { context(template).renderTemplateFactory(nativeOnly, data(1)) }
        assertSame(own, template.sharedDataInstance)
        assertEquals(0, template.flatten)
    }

    private fun section(build: ByteBuffer.() -> Unit): ByteArray =
        ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).apply(build).let { it.array().copyOf(it.position()) }

    @Test
    fun textLayoutSectionDecodesIntoEntriesAndOps() {
        // Layout: a short entry count of 2. Each entry has two shorts (7, -3) and a short op
        // count. Op kind byte 0 is a property setter with a short setter id and a value. Setter 30
        // takes an int length plus bytes, and setter 25 takes a short. The second entry's kind 1
        // op holds a short propertyId 12, two bytes from which styleValueType comes out as 3, and
        // a float.
        val bytes = section {
            putShort(2)
            putShort(7); putShort(-3); putShort(2)
            put(0); putShort(30); putInt(2); put("hi".toByteArray())
            put(0); putShort(25); putShort(3)
            putShort(9); putShort(4); putShort(1)
            put(1); putShort(12); put(3); put(3); putFloat(1.5f)
        }
        assertEquals(
            listOf(
                TemplateRenderTextLayoutEntry(7, -3, listOf(
                    TemplateRenderTextLayoutOp(TemplateRenderTextLayoutOpKind.PROPERTY_SETTER, setterId = 30, value = "hi"),
                    TemplateRenderTextLayoutOp(TemplateRenderTextLayoutOpKind.PROPERTY_SETTER, setterId = 25, value = 3),
                )),
                TemplateRenderTextLayoutEntry(9, 4, listOf(
                    TemplateRenderTextLayoutOp(TemplateRenderTextLayoutOpKind.SET_STYLE_PROPERTY, propertyId = 12, styleValueType = 3, value = 1.5f),
                )),
            ),
            decodeTemplateRenderTextLayoutSectionBytes(bytes),
        )
        // One extra zero byte after the last entry is rejected as trailing bytes.
        val trailing = assertThrows(IllegalStateException::class.java) { decodeTemplateRenderTextLayoutSectionBytes(bytes + 0) }
        assertEquals("Template render runtime textLayout section has trailing bytes.", trailing.message)
        // Op kind byte 2 is unknown and fails decoding.
        val unknownKind = section { putShort(1); putShort(0); putShort(0); putShort(1); put(2) }
        assertThrows(IllegalStateException::class.java) { decodeTemplateRenderTextLayoutSectionBytes(unknownKind) }
    }

    @Test
    fun setterValueKindsGiveEachKotlinElementSetterItsWireForm() {
        // Wraps one setter op in a one-entry section with header shorts 0, 0, so only the value
        // bytes vary.
        fun decodeOne(setterId: Int, value: ByteBuffer.() -> Unit) =
            decodeTemplateRenderTextLayoutSectionBytes(section { putShort(1); putShort(0); putShort(0); putShort(1); put(0); putShort(setterId.toShort()); value() })[0].ops[0].value
        // Setters 6 and 7 read floats and 8 reads one byte as a boolean. Setters 23 and 24 read an
        // int length and then bytes, 25 reads a short, and setter 9 has no wire form, so it
        // throws.
        assertEquals(listOf(2.5f, 2.5f, true), listOf(decodeOne(6) { putFloat(2.5f) }, decodeOne(7) { putFloat(2.5f) }, decodeOne(8) { put(1) }))
        assertEquals(listOf("a", "b", 4), listOf(decodeOne(23) { putInt(1); put(97) }, decodeOne(24) { putInt(1); put(98) }, decodeOne(25) { putShort(4) }))
        assertThrows(IllegalStateException::class.java) { decodeOne(9) { put(1) } }
    }
}
