// Stand-in for the renderer's page: it makes the elements and native views templates build,
// mounts templates under its body and shows the native views in the order of its element tree.
package io.dcloud.uniappxv.runtime

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.createElementComponentWithFallback
import io.dcloud.uniappxv.vue.createNativeViewComponent
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.vapor.UniText
import io.dcloud.uniappxv.vue.Vapor
import io.dcloud.uniappxv.vue.nodesOf
import io.dcloud.uts.UTSArray
import java.util.Collections
import java.util.WeakHashMap

open class UniPage(val activity: Activity) {
    val id = ++lastId
    private var nodeIds = 0
    val document = adopt(UniElement("#document"))
    val body = adopt(UniElement("BODY"))
    /** The page's own shared data: the scope of the components rendered on it. */
    val scope: UniSharedDataPage = PageSharedData(this)
    private var syncPending = false
    /** The dialog pages opened over this page, the top one last. */
    internal val dialogPages = ArrayList<UniDialogPage>()
    val refresher by lazy { UniPageRefresher(this) }
    /** The views the page has placed. */
    private val placed: MutableSet<View> = Collections.newSetFromMap(WeakHashMap())

    init {
        document.nativeView = UniNativeCustomView(this)
        body.nativeView = UniNativeView(this, false)
        document.appendChild(body)
        sync()
    }

    fun querySelector(sel: String): UniElement? = document.querySelector(sel)

    fun getDialogPages(): UTSArray<UniDialogPage> = UTSArray<UniDialogPage>().also { it.addAll(dialogPages) }

    /** The Android view of the whole page. */
    val rootView: FrameLayout get() = document.nativeView!!.view as FrameLayout

    /** The height of the page's window, in page px. */
    val height: Number get() = px(activity.window.decorView.height)

    /** Where the page body is, in page px. */
    val pageBody: DOMRect get() = rectOf(body.androidView)

    private fun <E : UniElement> adopt(e: E, flatten: Boolean = false, counted: Boolean = true, text: Boolean = false): E {
        e.page = this
        e.children.forEach { it.page = this }
        e.nodeId = ++nodeIds
        e.flatten = flatten
        if (counted) Vapor.created(e, e.nodeId, text)
        return e
    }

    private fun <V : UniNativeBaseView> native(v: V, text: Boolean = false): V {
        v.nodeId = ++nodeIds
        Vapor.created(v, v.nodeId, text)
        return v
    }

    fun createViewElement(flatten: Boolean): UniViewElement = adopt(UniViewElementImpl(), flatten)
    fun createTextElement(flatten: Boolean): UniTextElement = adopt(UniTextElement(), flatten, text = true)
    fun createImageElement(flatten: Boolean): UniImageElement = adopt(UniImageElement(), flatten)
    fun createScrollViewElement(): UniScrollViewElement = adopt(UniScrollViewElement())
    fun createComment(text: String): UniCommentElement = adopt(UniCommentElement(text), counted = false)
    fun createNativeViewElement(): UniNativeViewElement = adopt(UniNativeViewElementImpl())
    fun createRichTextNativeElement(): UniElement = adopt(UniElement("RICH-TEXT"))
    fun createTextNode(): UniText = adopt(UniText(), counted = false)

    /** A custom element: the class registered for `tag`, else a view element with that tag. */
    fun createCustomNativeElement(tag: String, flatten: Boolean): UniElement =
        adopt(customElements[tag]?.invoke() ?: UniViewElementImpl().also { it.tagName = tag.uppercase(); it.nodeName = tag.uppercase() }, flatten)

    /** The text settings of the node with this id, made by the factory that is running. */
    fun createTextLayout(nodeId: Int): UniTextLayout = UniTextLayout(Vapor.nodeOfRun(nodeId))

    fun createNativeView(isPure: Boolean): UniNativeView = native(UniNativeView(this, isPure))
    fun createNativeTextView(flatten: Boolean): UniNativeTextView = native(UniNativeTextView(this, flatten), text = true)
    fun createNativeImageView(flatten: Boolean): UniNativeImageView = native(UniNativeImageView(this, flatten))
    fun createNativeCustomView(): UniNativeCustomView = native(UniNativeCustomView(this))
    fun createNativeNestedScrollHeaderView(): UniNativeNestedScrollHeaderView = native(UniNativeNestedScrollHeaderView(this))
    fun createNativeNestedScrollBodyView(): UniNativeNestedScrollBodyView = native(UniNativeNestedScrollBodyView(this))
    fun createNativeScrollView(options: UniNativeScrollViewOptions): UniNativeScrollView = native(UniNativeScrollView(this, options))
    fun createNativeRichTextNativeView(): UniNativeRichTextNativeView = native(UniNativeRichTextNativeView(this))

    /**
     * Renders a template at the end of the body, as elements and as native views, with the slot
     * contents given; returns its block.
     */
    fun mount(component: UniSharedDataComponent, slots: Map<String, () -> Any?>? = null): Any {
        setElementInsertionState(body, null)
        val block = createElementComponentWithFallback(this, component, null, slots)
        createNativeViewComponent(component)
        Vapor.renderDone()
        return block
    }

    internal fun requestSync() {
        if (syncPending) return
        syncPending = true
        Vapor.toSync.add(this)
        Handler(Looper.getMainLooper()).post { if (syncPending) sync() }
    }

    /** Places every native view (and bound Android view) in its element's nearest viewed ancestor. */
    internal fun sync() {
        syncPending = false
        viewsOf(document)
    }

    private fun viewsOf(e: UniElement): List<View> {
        val inner = listOfNotNull(e.boundView) + e.children.flatMap { viewsOf(it) }
        val nv = e.nativeView ?: return inner
        if (e is UniTextElement) (nv.view as? TextView)?.text = e.textContent
        nv.container?.let { place(it, inner) }
        return listOf(nv.view)
    }

    private fun place(container: ViewGroup, views: List<View>) {
        views.forEachIndexed { i, v ->
            if (container.getChildAt(i) !== v) {
                (v.parent as? ViewGroup)?.removeView(v)
                container.addView(v, i)
            }
        }
        // What a widget added to its own view itself (not placed here) stays.
        for (i in container.childCount - 1 downTo views.size) if (container.getChildAt(i) in placed) container.removeViewAt(i)
        placed.addAll(views)
    }

    /** One line per node of a block: tag, node id, id, attributes, text, and its native view. */
    fun dump(block: Any?): String = StringBuilder().also { sb -> nodesOf(block).forEach { dump(it, 0, sb) } }.toString().trimEnd()

    private fun dump(e: UniElement, depth: Int, sb: StringBuilder) {
        val line = when {
            e is UniText -> if (e.text.isEmpty()) null else show(e.text)
            e is UniCommentElement -> "<!--${e.text}-->"
            e.nodeId == 0 -> null
            else -> buildString {
                append(listOfNotNull(e.customTagName, e.tagName.lowercase()).distinct().joinToString(":")).append(" @").append(e.nodeId)
                e.attributes["id"]?.let { append(" #").append(it) }
                if (e.flatten) append(" flatten")
                e.attributes.filterKeys { it != "id" }.forEach { (k, v) -> append(' ').append(k).append('=').append(show(v)) }
                e.nativeView?.let { nv ->
                    append(" -> ").append(nv.javaClass.simpleName.removePrefix("UniNative"))
                    if (nv.props.isNotEmpty()) append(nv.props.entries.joinToString(", ", "{", "}") { "${it.key}=${show(it.value)}" })
                }
                e.boundView?.let { append(" [").append(it.javaClass.simpleName).append(']') }
            }
        }
        if (line != null) sb.append("  ".repeat(depth)).append(line).append('\n')
        e.children.forEach { dump(it, depth + 1, sb) }
    }

    private fun show(v: Any?): String = when (v) {
        is String -> "\"" + (if (v.length > 40) v.take(40) + "..." else v) + "\""
        else -> v.toString()
    }

    companion object {
        private var lastId = 0
        private val customElements = HashMap<String, () -> UniElement>()

        /** Makes `createCustomNativeElement(tag, …)` create the element class a module gives. */
        @JvmStatic
        fun registerCustomElement(tag: String, create: () -> UniElement) {
            customElements[tag] = create
        }
    }
}

/** The shared data of the page itself (the app's page template is not part of this runtime). */
private class PageSharedData(page: UniPage) : UniSharedDataPage(page, UniSharedDataComponentOptions()) {
    override val _filename = "pages/index/index.uvue"
}
