// Stand-in for the renderer's elements: a page's element tree (tag, id, attributes, text,
// children), each element bound to the native view the page made for it.
package io.dcloud.uniappxv.runtime

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import io.dcloud.uniappxv.vue.vapor.UniText

/** A node of a page's element tree. */
open class UniElement(tag: String = "VIEW") {
    open var tagName: String = tag
    open var nodeName: String = tag
    var parentElement: UniElement? = null
        private set
    internal val children = ArrayList<UniElement>()
    internal var page: UniPage? = null
    internal var nodeId = 0
    internal var customTagName: String? = null
    internal var flatten = false
    internal val attributes = LinkedHashMap<String, Any?>()
    /** The text of a text node or comment. */
    internal var text = ""
    internal var nativeView: UniNativeBaseView? = null
    internal var boundView: View? = null

    fun appendChild(child: UniElement) = insertBefore(child, null)

    /** Moves `child` here, before `before` (at the end when null). */
    fun insertBefore(child: UniElement, before: UniElement?) {
        child.parentElement?.removeChild(child)
        val at = if (before == null) -1 else children.indexOf(before)
        if (at < 0) children.add(child) else children.add(at, child)
        child.parentElement = this
        page?.requestSync()
    }

    fun removeChild(child: UniElement) {
        if (children.remove(child)) child.parentElement = null
        page?.requestSync()
    }

    fun setCustomTagName(name: String) {
        customTagName = name
    }

    fun setId(id: String) {
        attributes["id"] = id
    }

    fun hoverStartTime(value: Number) {
        attributes["hoverStartTime"] = value
    }

    fun hoverStayTime(value: Number) {
        attributes["hoverStayTime"] = value
    }

    fun hoverStopPropagation(value: Boolean) {
        attributes["hoverStopPropagation"] = value
    }

    /** The first descendant, in tree order, that an `#id` selector names. */
    fun querySelector(sel: String): UniElement? = children.firstNotNullOfOrNull { if (sel == "#" + it.attributes["id"]) it else it.querySelector(sel) }

    /** The Android view shown for this element: the one bound to it, else its native view's. */
    @Suppress("UNCHECKED_CAST")
    open fun <T : View> getAndroidView(): T? = (boundView ?: nativeView?.view) as T?

    /** The view the page shows for this element, whatever a module's element gives as its own view. */
    val androidView: View?
        @JvmName("androidViewProperty") get() = boundView ?: nativeView?.view

    /** Where this element's view is on its page, in page px. */
    val boundingClientRect: DOMRect
        get() = page?.rectOf(androidView) ?: DOMRect()

    /** How far this element's view is scrolled, and the height of what it scrolls, in page px. */
    val scrollTop: Number
        get() = page?.px(androidView?.scrollY ?: 0) ?: 0

    val scrollLeft: Number
        get() = page?.px(androidView?.scrollX ?: 0) ?: 0

    val scrollHeight: Number
        get() = androidView.let { v -> page?.rectOf((v as? ScrollView)?.getChildAt(0) ?: v)?.height } ?: 0

    /** Scrolls this element's view to (x, y) in native px. */
    fun scrollTo(x: Number, y: Number) {
        androidView?.scrollTo(x.toInt(), y.toInt())
    }

    /** Text of this node and its descendants. */
    internal val textContent: String
        get() = if (this is UniText || this is UniCommentElement) text else children.joinToString("") { it.textContent }
}

open class UniViewElement : UniElement("VIEW") {
    fun visibility(value: Int) {
        attributes["visibility"] = value
    }

    fun backgroundColor(value: Int) {
        attributes["backgroundColor"] = value
    }
}

open class UniViewElementImpl : UniViewElement() {
    open fun getAttribute(key: String): String? = attributes[key]?.toString()

    open fun getAnyAttribute(key: String): Any? = attributes[key]

    open fun setAttribute(key: String, value: String) = setAnyAttribute(key, value)

    fun setAnyAttribute(key: String, value: Any?) {
        attributes[key] = value
    }

    /** A plain view takes no focus; elements that can override these. */
    open fun focus() {}

    open fun blur() {}
}

/** A text element; its first child is its text node. */
open class UniTextElement : UniElement("TEXT") {
    init {
        appendChild(UniText())
    }
}

open class UniScrollViewElement : UniElement("SCROLL-VIEW")

open class UniImageElement : UniElement("IMAGE")

class UniCommentElement(text: String) : UniElement("#comment") {
    init {
        this.text = text
    }
}

/** An element that hosts a native widget; a module binds the widget's Android view to it. */
abstract class UniNativeViewElement : UniElement("NATIVE-VIEW") {
    private var measureCallback: ((UniNativeMeasureSpecification) -> UniLayoutSize)? = null
    private var measurePending = false
    private val listeners = HashMap<String, MutableList<(UniNativeViewEvent) -> Unit>>()

    val androidActivity: Activity?
        @JvmName("androidActivityProperty") get() = page?.activity

    val uniPage: UniPage get() = page!!

    fun bindAndroidView(view: View) {
        boundView = view
        // Measured again whenever the width it is laid out at changes.
        view.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ -> if (right - left != oldRight - oldLeft) setDirty() }
        setDirty()
        page?.requestSync()
    }

    /** The Activity of the page this element is on. */
    fun getAndroidActivity(): Activity? = page?.activity

    /** The widget's measure: asked for the height of its view whenever the element is marked dirty. */
    fun setMeasureCallback(callback: (UniNativeMeasureSpecification) -> UniLayoutSize) {
        measureCallback = callback
        setDirty()
    }

    /** Marks the element for measuring: its bound view is measured on the next turn of the main loop. */
    fun setDirty() {
        val view = boundView ?: return
        if (measureCallback == null || measurePending) return
        measurePending = true
        view.post { measurePending = false; measure(view) }
    }

    /** Asks the widget's measure for its height at the width its parent has, and lays the view out at that height. */
    private fun measure(view: View) {
        val measure = measureCallback ?: return
        val size = measure(UniNativeMeasureSpecification(((view.parent as? View)?.width ?: 0).toFloat(), 0f, UniNativeMeasureMode.Undefined))
        view.layoutParams = (view.layoutParams ?: FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0)).also { it.height = size.height.toInt() }
    }

    /** A script listener for the events of that type this element's module sends. */
    fun addEventListener(type: String, listener: (UniNativeViewEvent) -> Unit) {
        listeners.getOrPut(type) { ArrayList() }.add(listener)
    }

    fun dispatchEvent(type: String, event: UniNativeViewEvent) {
        listeners[type]?.toList()?.forEach { it(event) }
    }

    fun dispatchEvent(event: UniNativeViewEvent) = dispatchEvent(event.type, event)
}

open class UniNativeViewElementImpl : UniNativeViewElement()
