// Stand-in for the renderer's native views: each wraps a real Android view, records the
// properties set on it and applies those Android can show.
package io.dcloud.uniappxv.runtime

import android.graphics.BitmapFactory
import android.text.Html
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

abstract class UniNativeBaseView internal constructor(val view: View) {
    internal val props = LinkedHashMap<String, Any?>()
    internal var nodeId = 0
    /** Where the views of child elements go. */
    internal open val container: ViewGroup? get() = view as? ViewGroup

    internal fun set(name: String, value: Any?) {
        props[name] = value
    }

    fun position(value: Int) = set("position", value)

    fun zIndex(value: Int) {
        set("zIndex", value)
        view.z = value.toFloat()
    }

    fun overflow(value: Int) = set("overflow", value)

    fun pointerEvents(value: Int) = set("pointerEvents", value)

    fun opacity(value: Float) {
        set("opacity", value)
        view.alpha = value
    }

    fun slot(value: Int) = set("slot", value)

    /** A style set by its numeric property id (dynamic templates), shown as `style<id>`. */
    fun setStyleProperty(propertyId: Int, value: Any?) = set("style$propertyId", value)
}

/** A view: its children in a column, as the page's layout places them. */
class UniNativeView internal constructor(page: UniPage, isPure: Boolean) :
    UniNativeBaseView(LinearLayout(page.activity).also { it.orientation = LinearLayout.VERTICAL }) {
    init {
        if (isPure) set("pure", true)
    }
}

class UniNativeCustomView internal constructor(page: UniPage) : UniNativeBaseView(FrameLayout(page.activity))

/** The header of a nested scroll: a plain view, like the custom view. */
class UniNativeNestedScrollHeaderView internal constructor(page: UniPage) : UniNativeBaseView(FrameLayout(page.activity))

/** The body of a nested scroll: a plain view, like the custom view. */
class UniNativeNestedScrollBodyView internal constructor(page: UniPage) : UniNativeBaseView(FrameLayout(page.activity))

class UniNativeTextView internal constructor(page: UniPage, flatten: Boolean) : UniNativeBaseView(TextView(page.activity)) {
    init {
        if (flatten) set("flatten", true)
    }
}

class UniNativeImageView internal constructor(page: UniPage, flatten: Boolean) : UniNativeBaseView(ImageView(page.activity)) {
    init {
        if (flatten) set("flatten", true)
    }

    /** Shows the image at a local path or in a `data:` URI. */
    fun src(value: String) {
        set("src", value)
        val bitmap = if (value.startsWith("data:")) {
            Base64.decode(value.substringAfter("base64,"), Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        } else {
            BitmapFactory.decodeFile(value)
        }
        (view as ImageView).setImageBitmap(bitmap)
    }

    fun mode(value: Int) = set("mode", value)

    fun fadeShow(value: Boolean) = set("fadeShow", value)

    fun lazyLoad(value: Boolean) = set("lazyLoad", value)
}

class UniNativeScrollViewOptions(val direction: Int, val refresherEnabled: Boolean)

/** A scroll view (vertical for direction 1, else horizontal) whose children go in one inner layout. */
class UniNativeScrollView internal constructor(page: UniPage, options: UniNativeScrollViewOptions) :
    UniNativeBaseView(if (options.direction == 1) ScrollView(page.activity) else HorizontalScrollView(page.activity)) {
    override val container = LinearLayout(page.activity).also {
        it.orientation = if (options.direction == 1) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        (view as ViewGroup).addView(it)
    }

    init {
        set("direction", options.direction)
        set("refresherEnabled", options.refresherEnabled)
    }

    fun direction(value: Int) = set("direction", value)

    fun showScrollbar(value: Boolean) {
        set("showScrollbar", value)
        view.isVerticalScrollBarEnabled = value
        view.isHorizontalScrollBarEnabled = value
    }

    fun scrollWithAnimation(value: Boolean) = set("scrollWithAnimation", value)

    fun scrollTop(value: Number) {
        set("scrollTop", value)
        view.scrollTo(view.scrollX, value.toInt())
    }

    fun scrollLeft(value: Number) {
        set("scrollLeft", value)
        view.scrollTo(value.toInt(), view.scrollY)
    }

    fun type(value: Int) = set("type", value)

    fun bounces(value: Boolean) = set("bounces", value)

    fun androidOverScroll(value: Boolean) {
        set("androidOverScroll", value)
        view.overScrollMode = if (value) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
    }

    fun upperThreshold(value: Number) = set("upperThreshold", value)

    fun lowerThreshold(value: Number) = set("lowerThreshold", value)

    fun refresherEnabled(value: Boolean) = set("refresherEnabled", value)

    fun refresherThreshold(value: Number) = set("refresherThreshold", value)

    fun refresherMaxDragDistance(value: Number) = set("refresherMaxDragDistance", value)

    fun refresherBackground(value: Int) = set("refresherBackground", value)

    fun refresherTriggered(value: Boolean) = set("refresherTriggered", value)

    fun associativeContainer(value: Int) = set("associativeContainer", value)

    fun refresherDefaultStyle(value: Int) = set("refresherDefaultStyle", value)

    fun androidScrollbarDraggable(value: Boolean) = set("androidScrollbarDraggable", value)

    fun scrollIntoView(value: String) = set("scrollIntoView", value)

    fun androidRefresherColor(value: Int?) = set("androidRefresherColor", value)
}

class UniNativeRichTextNativeView internal constructor(page: UniPage) : UniNativeBaseView(TextView(page.activity)) {
    fun html(value: String) {
        set("html", value)
        (view as TextView).text = Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY)
    }

    fun userSelect(value: Boolean) {
        set("userSelect", value)
        (view as TextView).setTextIsSelectable(value)
    }

    fun selectionHandleColor(value: Int) = set("selectionHandleColor", value)

    fun selectionBackgroundColor(value: Int) {
        set("selectionBackgroundColor", value)
        (view as TextView).highlightColor = value
    }

    fun disableSplitScreenRender(value: Boolean) = set("disableSplitScreenRender", value)
}

/** The text settings a template gives one text node (an element's text node, or a native text view). */
class UniTextLayout(private val node: Any?) {
    private val textView = (node as? UniNativeBaseView)?.view as? TextView

    private fun set(name: String, value: Any) {
        (node as? UniElement)?.attributes?.put(name, value)
        (node as? UniNativeBaseView)?.set(name, value)
    }

    fun setText(text: String) {
        (node as? UniElement)?.children?.firstOrNull()?.text = text
        textView?.text = text
    }

    fun setMaxLines(value: Int) {
        set("maxLines", value)
        textView?.maxLines = value
    }

    fun setColor(value: Int) {
        set("color", value)
        textView?.setTextColor(value)
    }

    /** `unit` is an Android TypedValue unit (2 is sp). */
    fun setFontSize(size: Float, unit: Int) {
        set("fontSize", size)
        textView?.setTextSize(unit, size)
    }

    /** 1 keeps the text on one line. */
    fun setWhiteSpace(value: Int) {
        set("whiteSpace", value)
        textView?.setHorizontallyScrolling(value == 1)
    }
}
