// Stand-in for the renderer's template functions: element and native-view factories, tree walks,
// the insertion state, and the if/for/slot/component blocks with their effects.
package io.dcloud.uniappxv.vue

import io.dcloud.uniappxv.runtime.UniCommentElement
import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.vue.reactivity.EffectScope
import io.dcloud.uniappxv.vue.reactivity.ReactiveEffect
import io.dcloud.uniappxv.vue.reactivity.Scheduler
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.reactivity.untracked
import io.dcloud.uniappxv.vue.vapor.UniText

val __elementVueReactivity: VueReactivity
    @JvmName("__elementVueReactivity_prop") get() = VueReactivity.element

val __nativeViewVueReactivity: VueReactivity
    @JvmName("__nativeViewVueReactivity_prop") get() = VueReactivity.nativeView

fun get__elementVueReactivity(): VueReactivity = VueReactivity.element

fun get__nativeViewVueReactivity(): VueReactivity = VueReactivity.nativeView

/**
 * Returns a function that builds a fresh tree with `builder` on each call. Each factory a template
 * makes gets the next index (fid); a native-view factory with the same index of the same template
 * builds that tree's native views.
 */
fun <T> elementFactory(page: UniPage, builder: (UniPage) -> T, isRoot: Boolean = false): () -> T {
    val key = Vapor.nextFactoryKey()
    return {
        Vapor.build(key) { builder(page) }.also { if (it is UniElement) Vapor.offer(key, it) }
    }
}

/** Like elementFactory; the views it returns (the element tree's pre-order, comments left out) are bound to that tree's elements. */
fun <T> nativeViewFactory(page: UniPage, builder: (UniPage) -> T, isRoot: Boolean = false): () -> T {
    val key = Vapor.nextFactoryKey()
    return {
        Vapor.build(key) { builder(page) }.also { if (it is Array<*>) Vapor.bind(key, it) }
    }
}

/** First child node (comments included; a text element's is its text node). */
fun childElement(node: UniElement): UniElement = Vapor.shown(node.children).first()

fun nextElement(node: UniElement): UniElement {
    val siblings = Vapor.shown(node.parentElement!!.children)
    return siblings[siblings.indexOf(node) + 1]
}

/** The next block goes into `parent`, before `before` (at the end when null). */
fun setElementInsertionState(parent: UniElement, before: UniElement? = null) {
    Vapor.insertionParent = parent
    Vapor.insertionAnchor = before
}

fun setElementText(node: Any, text: String) {
    val n = node as UniElement
    n.text = text
    Vapor.changed(n)
}

fun renderElementEffect(effect: (Boolean) -> Unit) = Vapor.renderEffect(VueReactivity.element, effect)

fun renderNativeViewEffect(effect: (Boolean) -> Unit) = Vapor.renderEffect(VueReactivity.nativeView, effect)

/** v-if / v-else: shows the branch `condition` picks, and swaps it when the condition changes. */
fun createElementIf(page: UniPage, condition: () -> Boolean, trueBranch: () -> Any?, falseBranch: (() -> Any?)? = null): Any =
    Vapor.createIf(VueReactivity.element, condition, trueBranch, falseBranch)

fun createNativeViewIf(page: UniPage, condition: () -> Boolean, trueBranch: () -> Any?, falseBranch: (() -> Any?)? = null): Any =
    Vapor.createIf(VueReactivity.nativeView, condition, trueBranch, falseBranch)

/**
 * v-for over a list: one block per item, kept by the key `getKey` gives (by the item itself when
 * null); items added, removed or re-keyed are rendered, dropped or moved when the list changes.
 */
fun createElementFor(page: UniPage, source: () -> Any?, render: (Any, Any, Int) -> Any?, getKey: ((Any, Any, Int) -> Any?)? = null, flags: Int = 0): Any =
    Vapor.createFor(VueReactivity.element, source, render, getKey)

fun createNativeViewFor(page: UniPage, source: () -> Any?, render: (Any, Any, Int) -> Any?, getKey: ((Any, Any, Int) -> Any?)? = null, flags: Int = 0): Any =
    Vapor.createFor(VueReactivity.nativeView, source, render, getKey)

@Suppress("UNCHECKED_CAST")
fun <T> useSharedDataVFor(item: Any?): T = item as T

fun toVueForItemKey(value: Any?): Any = value ?: "null"

/** Renders the content the parent gave for slot `name` (nothing when it gave none). */
fun createElementSlot(page: UniPage, name: String, value: Any? = null): Any = Vapor.createSlot(false, name)

fun createNativeViewSlot(page: UniPage, name: String, value: Any? = null): Any = Vapor.createSlot(true, name)

/** Mounts a child template (nothing when it is null) with the slot contents given. */
fun createElementComponentWithFallback(page: UniPage, component: UniSharedDataComponent?, props: Any? = null, slots: Map<String, () -> Any?>? = null): Any =
    Vapor.mount(false, component, slots)

fun createNativeViewComponentWithFallback(page: UniPage, component: UniSharedDataComponent?, props: Any? = null, slots: Map<String, () -> Any?>? = null): Any =
    Vapor.mount(true, component, slots)

fun createElementComponent(component: UniSharedDataComponent?): Any = Vapor.mount(false, component, null)

fun createNativeViewComponent(component: UniSharedDataComponent?): Any = Vapor.mount(true, component, null)

/** A slot function; slots already run in the context of the template that wrote them. */
fun withElementVaporCtx(fn: () -> Any?): () -> Any? = fn

fun withNativeViewVaporCtx(fn: () -> Any?): () -> Any? = fn

/** A block of several roots. */
fun createElementSharedBlockVector(vararg blocks: Any?): Any = blocks.toList()

fun createNativeViewSharedBlockVector(vararg blocks: Any?): Any = blocks.toList()

/** The nodes a block has in the tree now, in order. */
internal fun nodesOf(block: Any?): List<UniElement> = when (block) {
    is UniElement -> listOf(block)
    is Fragment -> nodesOf(block.content) + listOfNotNull(block.anchor)
    is Array<*> -> block.flatMap { nodesOf(it) }
    is List<*> -> block.flatMap { nodesOf(it) }
    else -> emptyList()
}

/** The invisible marker a block keeps its place in the tree with. */
internal class BlockAnchor : UniElement("#anchor")

/** An if/for/slot/component block: its content and the scope its effects live in. */
internal class Fragment(native: Boolean) {
    val anchor = if (native) null else BlockAnchor()
    var content: Any? = null
    var scope: EffectScope? = null

    init {
        if (anchor != null) {
            Vapor.insertionParent?.insertBefore(anchor, Vapor.insertionAnchor)
            Vapor.insertionParent = null
            Vapor.insertionAnchor = null
        }
    }

    /** Drops the content and its effects, renders `fn` in `newScope` and puts the result before the anchor. */
    fun update(newScope: EffectScope?, fn: (() -> Any?)?) {
        scope?.stop()
        nodesOf(content).forEach { it.parentElement?.removeChild(it) }
        scope = newScope
        content = Vapor.inScope(newScope) { untracked { fn?.invoke() } }
        place()
    }

    fun place() {
        val parent = anchor?.parentElement ?: return
        nodesOf(content).forEach { parent.insertBefore(it, anchor) }
    }
}

internal class FactoryKey(val owner: Any?, val fid: Int) {
    override fun equals(other: Any?) = other is FactoryKey && other.owner === owner && other.fid == fid
    override fun hashCode() = System.identityHashCode(owner) * 31 + fid
}

internal class ItemKey(val item: Any?) {
    override fun equals(other: Any?) = other is ItemKey && other.item === item
    override fun hashCode() = System.identityHashCode(item)
}

internal class FactoryRun(val key: FactoryKey) {
    var eid = 0
    val nodes = HashMap<Int, Any>()
}

/** The render state: insertion point, running factory, and element trees waiting for their native views. */
internal object Vapor {
    var insertionParent: UniElement? = null
    var insertionAnchor: UniElement? = null
    private var run: FactoryRun? = null
    private val pending = HashMap<FactoryKey, ArrayDeque<List<UniElement>>>()
    val toSync = LinkedHashSet<UniPage>()

    init {
        Scheduler.afterFlush.add { renderDone() }
    }

    fun <T> inScope(scope: EffectScope?, block: () -> T): T {
        val prev = EffectScope.current
        EffectScope.current = scope
        try {
            return block()
        } finally {
            EffectScope.current = prev
        }
    }

    fun shown(nodes: List<UniElement>) = nodes.filter { it !is BlockAnchor }

    fun nextFactoryKey(): FactoryKey {
        val scope = EffectScope.current
        return FactoryKey(scope?.owner, scope?.component?.let { it.nextFid++ } ?: 0)
    }

    fun <T> build(key: FactoryKey, builder: () -> T): T {
        val prev = run
        run = FactoryRun(key)
        try {
            return builder()
        } finally {
            run = prev
        }
    }

    /** Called by the page for each node it makes: counts it in the running factory and gives a text node its layout. */
    fun created(node: Any, nodeId: Int, text: Boolean) {
        val r = run ?: return
        val eid = r.eid++
        r.nodes[nodeId] = node
        if (text) (r.key.owner as? UniSharedDataComponent)?._createTextLayout(r.key.fid, eid, nodeId)
    }

    fun nodeOfRun(nodeId: Int): Any? = run?.nodes?.get(nodeId)

    fun offer(key: FactoryKey, root: UniElement) {
        val nodes = ArrayList<UniElement>()
        fun walk(e: UniElement) {
            if (e is UniCommentElement || e is UniText || e is BlockAnchor) return
            nodes.add(e)
            e.children.forEach { walk(it) }
        }
        walk(root)
        pending.getOrPut(key) { ArrayDeque() }.add(nodes)
    }

    fun bind(key: FactoryKey, views: Array<*>) {
        val nodes = pending[key]?.removeFirstOrNull() ?: return
        nodes.forEachIndexed { i, e -> (views.getOrNull(i) as? UniNativeBaseView)?.let { e.nativeView = it } }
        changed(nodes.firstOrNull())
    }

    fun changed(node: UniElement?) {
        node?.page?.requestSync()
    }

    /** After a mount or a flush: unbound trees are dropped, and touched pages show their views. */
    fun renderDone() {
        pending.clear()
        toSync.toList().also { toSync.clear() }.forEach { it.sync() }
    }

    private fun effect(reactivity: VueReactivity, fn: () -> Unit) = ReactiveEffect(reactivity, EffectScope.current, fn).run()

    fun renderEffect(reactivity: VueReactivity, fn: (Boolean) -> Unit) {
        var first = true
        effect(reactivity) {
            fn(first)
            first = false
        }
    }

    private fun childScope(): EffectScope? = EffectScope.current?.let { EffectScope(it, it.owner, it.component) }

    fun createIf(reactivity: VueReactivity, condition: () -> Boolean, trueBranch: () -> Any?, falseBranch: (() -> Any?)?): Any {
        val frag = Fragment(reactivity.native)
        val parent = EffectScope.current
        var shown: Boolean? = null
        effect(reactivity) {
            val c = condition()
            if (c != shown) {
                shown = c
                frag.update(inScope(parent) { childScope() }, if (c) trueBranch else falseBranch)
            }
        }
        return frag
    }

    fun createFor(reactivity: VueReactivity, source: () -> Any?, render: (Any, Any, Int) -> Any?, getKey: ((Any, Any, Int) -> Any?)?): Any {
        val frag = Fragment(reactivity.native)
        val parent = EffectScope.current
        var blocks = LinkedHashMap<Any, Pair<Any?, EffectScope?>>()
        effect(reactivity) {
            val items = when (val s = source()) {
                is Iterable<*> -> s.toList()
                is Array<*> -> s.toList()
                else -> emptyList()
            }
            val keys = items.mapIndexed { i, item -> getKey?.invoke(item!!, i, i) ?: ItemKey(item) }
            untracked {
                val next = LinkedHashMap<Any, Pair<Any?, EffectScope?>>()
                items.forEachIndexed { i, item ->
                    val key = if (next.containsKey(keys[i])) ItemKey(Any()) else keys[i]
                    next[key] = blocks.remove(key) ?: inScope(parent) { childScope() }.let { s -> inScope(s) { render(item!!, i, i) } to s }
                }
                blocks.values.forEach { (content, scope) ->
                    scope?.stop()
                    nodesOf(content).forEach { it.parentElement?.removeChild(it) }
                }
                blocks = next
                frag.content = next.values.map { it.first }
                frag.place()
            }
        }
        return frag
    }

    fun createSlot(native: Boolean, name: String): Any {
        val frag = Fragment(native)
        val here = EffectScope.current ?: return frag
        val fn = here.component.slots?.get(name) ?: return frag
        val writer = here.component.slotScope
        frag.update(EffectScope(here, writer?.owner, writer?.component), fn)
        return frag
    }

    fun mount(native: Boolean, component: UniSharedDataComponent?, slots: Map<String, () -> Any?>?): Any {
        val frag = Fragment(native)
        if (component == null) return frag
        val parent = EffectScope.current
        val scope = EffectScope(parent, component).also {
            it.slots = slots
            it.slotScope = parent
        }
        frag.update(scope) { if (native) component._renderNativeView() else component._renderKotlinElement() }
        return frag
    }
}
