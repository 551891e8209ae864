/*
 * Connects the template renderer's host-adapter interfaces to a UniPage. One adapter makes native
 * views through the page and sets their properties and styles; the other builds kotlin elements
 * through the vue element helpers and sets element properties. Every node arrives untyped, and
 * each setter casts it to the type that owns the property, so a node of the wrong type throws
 * ClassCastException. Template blocks arrive as TemplateRenderBlockHandle and are wrapped as plain
 * lambdas, with their arguments packed into an array. Features that have no helper here throw
 * UnsupportedOperationException.
 */
package io.dcloud.uniappxv.vue.dynamic

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeImageView
import io.dcloud.uniappxv.runtime.UniNativeRichTextNativeView
import io.dcloud.uniappxv.runtime.UniNativeScrollView
import io.dcloud.uniappxv.runtime.UniNativeScrollViewOptions
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.runtime.UniTextLayout
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject
import io.dcloud.uniappxv.vue.childElement as vueChildElement
import io.dcloud.uniappxv.vue.createElementFor as vueCreateElementFor
import io.dcloud.uniappxv.vue.createElementIf as vueCreateElementIf
import io.dcloud.uniappxv.vue.createElementSlot as vueCreateElementSlot
import io.dcloud.uniappxv.vue.elementFactory as vueElementFactory
import io.dcloud.uniappxv.vue.nextElement as vueNextElement
import io.dcloud.uniappxv.vue.renderElementEffect as vueRenderElementEffect
import io.dcloud.uniappxv.vue.setElementInsertionState as vueSetElementInsertionState
import io.dcloud.uniappxv.vue.setElementText as vueSetElementText
import io.dcloud.uniappxv.vue.withElementVaporCtx as vueWithElementVaporCtx

/** The shared data of a dynamic template on a page; its flatten is the one it was created with. */
internal class UniDynamicSharedData(scope: Any, options: UniSharedDataComponentOptions, override val _filename: String) :
    UniSharedDataComponent(scope, options), IUniDynamicSharedData {
    /**
     * Exposes the base class's _flatten through the interface, read again on each access.
     */
    override val flatten: Int get() = _flatten
}

/**
 * Returning Nothing lets it serve as the body of an override with any return type.
 */
private fun unsupported(name: String): Nothing = throw UnsupportedOperationException("The renderer stand-in has no $name.")

/** Native-view templates on a page: each call goes to the page's native views. */
internal class TemplateRenderNativeViewPageHostAdapter(private val page: UniPage) :
    ITemplateRenderNativeViewFactoryHostAdapter, ITemplateRenderNativeViewPropertyHostAdapter, ITemplateRenderNativeViewStyleHostAdapter {
    /** How many native views the templates rendered here said they made. */
    var nativeViewCount = 0
        // Only increaseNativeViewCounter changes it.
        private set

    // The flatten flag goes to the page unchanged.
    override fun createNativeView(flatten: Boolean): Any? = page.createNativeView(flatten)
    override fun createNativeTextView(flatten: Boolean): Any? = page.createNativeTextView(flatten)
    override fun createNativeImageView(flatten: Boolean): Any? = page.createNativeImageView(flatten)
    // The two scroll settings are packed into one options object for the page.
    override fun createNativeScrollView(direction: Int, refresherEnabled: Boolean): Any? =
        page.createNativeScrollView(UniNativeScrollViewOptions(direction, refresherEnabled))
    // Custom, nested-scroll and rich-text views take no flatten flag.
    override fun createNativeCustomView(): Any? = page.createNativeCustomView()
    override fun createNativeNestedScrollHeaderView(): Any? = page.createNativeNestedScrollHeaderView()
    override fun createNativeNestedScrollBodyView(): Any? = page.createNativeNestedScrollBodyView()
    override fun createNativeRichTextNativeView(): Any? = page.createNativeRichTextNativeView()
    // Counts add up, so calls with 3 and then 2 leave 5.
    override fun increaseNativeViewCounter(count: Int) {
        nativeViewCount += count
    }

    // Scroll properties cast to the scroll view, image ones to the image view and rich-text ones
    // to that view; for example, src on a scroll view throws.
    override fun androidOverScroll(node: Any?, value: Boolean) = (node as UniNativeScrollView).androidOverScroll(value)
    override fun associativeContainer(node: Any?, value: Int) = (node as UniNativeScrollView).associativeContainer(value)
    override fun bounces(node: Any?, value: Boolean) = (node as UniNativeScrollView).bounces(value)
    override fun direction(node: Any?, value: Int) = (node as UniNativeScrollView).direction(value)
    override fun fadeShow(node: Any?, value: Boolean) = (node as UniNativeImageView).fadeShow(value)
    override fun html(node: Any?, value: String) = (node as UniNativeRichTextNativeView).html(value)
    override fun lazyLoad(node: Any?, value: Boolean) = (node as UniNativeImageView).lazyLoad(value)
    override fun lowerThreshold(node: Any?, value: Float) = (node as UniNativeScrollView).lowerThreshold(value)
    override fun mode(node: Any?, value: Int) = (node as UniNativeImageView).mode(value)
    override fun refresherBackground(node: Any?, value: Int) = (node as UniNativeScrollView).refresherBackground(value)
    override fun refresherDefaultStyle(node: Any?, value: Int) = (node as UniNativeScrollView).refresherDefaultStyle(value)
    override fun refresherEnabled(node: Any?, value: Boolean) = (node as UniNativeScrollView).refresherEnabled(value)
    override fun refresherMaxDragDistance(node: Any?, value: Float) = (node as UniNativeScrollView).refresherMaxDragDistance(value)
    override fun refresherThreshold(node: Any?, value: Float) = (node as UniNativeScrollView).refresherThreshold(value)
    override fun refresherTriggered(node: Any?, value: Boolean) = (node as UniNativeScrollView).refresherTriggered(value)
    override fun scrollIntoView(node: Any?, value: String) = (node as UniNativeScrollView).scrollIntoView(value)
    override fun scrollLeft(node: Any?, value: Float) = (node as UniNativeScrollView).scrollLeft(value)
    override fun scrollTop(node: Any?, value: Float) = (node as UniNativeScrollView).scrollTop(value)
    override fun scrollWithAnimation(node: Any?, value: Boolean) = (node as UniNativeScrollView).scrollWithAnimation(value)
    override fun showScrollbar(node: Any?, value: Boolean) = (node as UniNativeScrollView).showScrollbar(value)
    // Any native view can take a slot, so only the base type is needed.
    override fun slot(node: Any?, value: Int) = (node as UniNativeBaseView).slot(value)
    override fun src(node: Any?, value: String) = (node as UniNativeImageView).src(value)
    override fun type(node: Any?, value: Int) = (node as UniNativeScrollView).type(value)
    override fun upperThreshold(node: Any?, value: Float) = (node as UniNativeScrollView).upperThreshold(value)
    override fun userSelect(node: Any?, value: Boolean) = (node as UniNativeRichTextNativeView).userSelect(value)
    override fun selectionBackgroundColor(node: Any?, value: Int) = (node as UniNativeRichTextNativeView).selectionBackgroundColor(value)
    override fun selectionHandleColor(node: Any?, value: Int) = (node as UniNativeRichTextNativeView).selectionHandleColor(value)
    override fun androidScrollbarDraggable(node: Any?, value: Boolean) = (node as UniNativeScrollView).androidScrollbarDraggable(value)
    // This is the only setter whose value may be null, and null is passed on as it is.
    override fun androidRefresherColor(node: Any?, value: Int?) = (node as UniNativeScrollView).androidRefresherColor(value)
    override fun disableSplitScreenRender(node: Any?, value: Boolean) = (node as UniNativeRichTextNativeView).disableSplitScreenRender(value)

    // The base view gets the property id and the already decoded value.
    override fun setStyleProperty(node: Any?, propertyId: Int, valueTypeId: Int, value: Any?) =
        (node as UniNativeBaseView).setStyleProperty(propertyId, value)
}

/**
 * Kotlin-element templates on a page: each call goes to the renderer's function of that name (or,
 * for nthChildElement and toDisplayString, is answered here); a call the renderer stand-in has no
 * function for throws UnsupportedOperationException.
 */
internal class TemplateRenderKotlinElementPageHostAdapter(private val page: UniPage) :
    ITemplateRenderKotlinElementHelperHostAdapter, ITemplateRenderKotlinElementPropertyHostAdapter {
    /**
     * Packs the arguments into the array invoke takes, so call(item, 2) invokes the handle with
     * [item, 2].
     */
    private fun TemplateRenderBlockHandle.call(vararg args: Any?): Any? = invoke(arrayOf(*args))

    /** A list source is the list, or a block that reads it (so the list re-renders when it changes). */
    private fun sourceOf(source: Any?): () -> Any? = { if (source is TemplateRenderBlockHandle) source.call() else source }

    /**
     * The props block runs once, now, and its result is handed to the slot helper.
     */
    override fun createElementSlot(node: Any?, slotName: String, getSlotPropsBlock: TemplateRenderBlockHandle?, fallbackBlock: TemplateRenderBlockHandle?): Any =
        vueCreateElementSlot(page, slotName, getSlotPropsBlock?.call())
    /**
     * node must be an element; its first child comes from the vue helper.
     */
    override fun childElement(node: Any?): Any = vueChildElement(node as UniElement)
    override fun nextElement(node: Any?): Any? = vueNextElement(node as UniElement)
    /**
     * Walks the first child and then each next sibling. A helper that fails or gives null ends the
     * walk, so index 2 gives the third child, or null when there are fewer.
     */
    override fun nthChildElement(node: Any?, index: Int): Any? =
        (node as UniElement).let { parent -> generateSequence(runCatching { vueChildElement(parent) }.getOrNull()) { runCatching { vueNextElement(it) }.getOrNull() } }
            .elementAtOrNull(index)
    /**
     * Components, dynamic components and slots, for-slots, recycle lists, keyed fragments and
     * teleports all throw.
     */
    override fun createElementComponent(source: TemplateRenderComponentSource): Any = unsupported("component source")
    override fun createElementComponentWithFallback(source: TemplateRenderComponentSource): Any = unsupported("component source")
    override fun createElementDynamicComponent(source: TemplateRenderDynamicComponentSource): Any = unsupported("dynamic component")
    override fun createElementDynamicSlot(slotName: String, renderBlock: TemplateRenderBlockHandle): TemplateRenderDynamicSlotSource = unsupported("dynamic slot")
    override fun createElementDynamicSlotVector(value: Any?): TemplateRenderDynamicSlotVectorSource = unsupported("dynamic slot vector")
    /**
     * The helper's middle item argument is ignored, and each block gets the item and the index.
     * Without a key block, no key function is passed.
     */
    override fun createElementFor(source: Any?, renderBlock: TemplateRenderBlockHandle, keyBlock: TemplateRenderBlockHandle?): Any =
        vueCreateElementFor(page, sourceOf(source), { item, _, index -> renderBlock.call(item, index) }, keyBlock?.let { { item, _, index -> it.call(item, index) } })
    override fun createElementForSlots(source: Any?, renderBlock: TemplateRenderBlockHandle): TemplateRenderForSlotsSource = unsupported("for slots")
    /**
     * A static list renders like a plain list, just without keys.
     */
    override fun createElementStaticFor(source: Any?, renderBlock: TemplateRenderBlockHandle): Any = createElementFor(source, renderBlock, null)
    override fun createElementRecycleContext(): Any = unsupported("recycle context")
    override fun createElementRecycleFor(
        recycleContext: Any?,
        source: Any?,
        renderBlock: TemplateRenderBlockHandle,
        keyBlock: TemplateRenderBlockHandle?,
        typeBlock: TemplateRenderBlockHandle?,
        flags: Int
    ): Any = unsupported("recycle for")
    /**
     * The condition block must return a Boolean, or the cast throws.
     */
    override fun createElementIf(conditionBlock: TemplateRenderBlockHandle, positiveBlock: TemplateRenderBlockHandle, negativeBlock: TemplateRenderBlockHandle?): Any =
        vueCreateElementIf(page, { conditionBlock.call() as Boolean }, { positiveBlock.call() }, negativeBlock?.let { { it.call() } })
    override fun createElementKeyedFragment(keyBlock: TemplateRenderBlockHandle, renderBlock: TemplateRenderBlockHandle): Any = unsupported("keyed fragment")
    override fun createElementTeleport(props: TemplateRenderTeleportProps, childrenBlock: TemplateRenderBlockHandle?): Any = unsupported("teleport")
    /**
     * The anchor may be null, but the node may not.
     */
    override fun setElementInsertionState(node: Any?, anchor: Any?) = vueSetElementInsertionState(node as UniElement, anchor as UniElement?)
    /**
     * The node must be non-null and the value a String; null text throws at the cast.
     */
    override fun setElementText(node: Any?, value: Any?) = vueSetElementText(node!!, value as String)
    /**
     * The factory block runs each time the vue factory calls its lambda, and root is passed
     * through.
     */
    override fun elementFactory(factory: TemplateRenderBlockHandle, root: Boolean): Any = vueElementFactory(page, { factory.call() }, root)
    /** An interpolated value as text: null as "", a script object or array as its JSON, anything else as its string. */
    override fun toDisplayString(value: Any?): Any = when (value) {
        // Script values go to JSON.stringify, falling back to toString when it gives null.
        null -> ""
        is UTSJSONObject, is UTSArray<*>, is UTSObject -> JSON.stringify(value) ?: value.toString()
        else -> value.toString()
    }
    /**
     * The vapor context is entered each time the returned handle runs, not when the handle is
     * made, and args pass through unchanged.
     */
    override fun withElementVaporCtx(renderBlock: TemplateRenderBlockHandle): TemplateRenderBlockHandle =
        TemplateRenderBlockHandle { args -> vueWithElementVaporCtx { renderBlock.invoke(args) }() }
    /**
     * The effect's Boolean argument goes straight to callback.
     */
    override fun renderElementEffect(callback: (Boolean) -> Any?, noLifecycle: Boolean) = vueRenderElementEffect { callback(it) }

    /**
     * Each element setter casts the node to UniElement and passes the value on.
     */
    override fun hoverStartTime(node: Any?, value: Float) = (node as UniElement).hoverStartTime(value)
    override fun hoverStayTime(node: Any?, value: Float) = (node as UniElement).hoverStayTime(value)
    override fun hoverStopPropagation(node: Any?, value: Boolean) = (node as UniElement).hoverStopPropagation(value)
    override fun setCustomTagName(node: Any?, value: String) = (node as UniElement).setCustomTagName(value)
    override fun setId(node: Any?, value: String) = (node as UniElement).setId(value)

    /** On a text layout, or on a text element's own. */
    override fun setMaxLines(node: Any?, value: Float) = (node as? UniTextLayout ?: UniTextLayout(node)).setMaxLines(value.toInt())
    /**
     * setMaxLines wraps any node that is not a text layout in a new one and truncates the float,
     * so 2.9 allows 2 lines. setText on an element sends the text to its first child rather than
     * to the element itself.
     */
    override fun setText(node: Any?, value: String) = if (node is UniTextLayout) node.setText(value) else vueSetElementText(vueChildElement(node as UniElement), value)
}
