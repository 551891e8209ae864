// Stand-in for the renderer's reactivity: trackers, effects, effect scopes and the job queue.
package io.dcloud.uniappxv.vue.reactivity

import android.os.Handler
import android.os.Looper
import io.dcloud.uniappxv.shareddata.UniSharedData
import java.util.WeakHashMap

enum class TrackOpTypes { GET, HAS, ITERATE }

/**
 * A tracker: `track` records that the effect it is running depends on (target, key). The element
 * and the native-view renders each have their own; the native one's effects run after the
 * element one's in a flush.
 */
class VueReactivity internal constructor(internal val native: Boolean) {
    internal var active: ReactiveEffect? = null

    fun track(target: Any, type: TrackOpTypes, key: String) {
        val effect = active ?: return
        val dep = targets.getOrPut(target) { HashMap() }.getOrPut(key) { LinkedHashSet() }
        if (dep.add(effect)) effect.deps.add(dep)
    }

    internal companion object {
        val targets = WeakHashMap<Any, HashMap<String, LinkedHashSet<ReactiveEffect>>>()
        val element = VueReactivity(false)
        val nativeView = VueReactivity(true)
    }
}

/**
 * Owner of effects and child scopes: a component mount, a branch, a list item, a slot. Stopping it
 * stops them all. `owner` is the shared data whose template is running; `component` the scope of
 * that template's mount (itself when null).
 */
internal class EffectScope(val parent: EffectScope?, val owner: Any?, component: EffectScope? = null) {
    val component: EffectScope = component ?: this
    private val effects = ArrayList<ReactiveEffect>()
    private val children = ArrayList<EffectScope>()
    var stopped = false
        private set
    /** Set on a component's scope: the slots its parent gave, and the scope they run in. */
    var slots: Map<String, () -> Any?>? = null
    var slotScope: EffectScope? = null
    var nextFid = 0

    init {
        parent?.children?.add(this)
    }

    fun add(effect: ReactiveEffect) {
        effects.add(effect)
    }

    fun stop() {
        if (stopped) return
        stopped = true
        effects.forEach { it.stop() }
        children.toList().forEach { it.stop() }
        parent?.children?.remove(this)
    }

    companion object {
        var current: EffectScope? = null
    }
}

/** A function that re-runs when a (target, key) it read through its tracker is set. */
internal class ReactiveEffect(val reactivity: VueReactivity, val scope: EffectScope?, private val fn: () -> Unit) {
    val id = ++lastId
    val deps = ArrayList<MutableSet<ReactiveEffect>>()
    var active = true
        private set

    init {
        scope?.add(this)
    }

    fun run() {
        if (!active) return
        cleanup()
        val prevEffect = reactivity.active
        val prevScope = EffectScope.current
        reactivity.active = this
        EffectScope.current = scope
        try {
            fn()
        } finally {
            reactivity.active = prevEffect
            EffectScope.current = prevScope
        }
    }

    fun stop() {
        active = false
        cleanup()
    }

    private fun cleanup() {
        deps.forEach { it.remove(this) }
        deps.clear()
    }

    companion object {
        private var lastId = 0
    }
}

/** Runs `block` with no effect collecting reads. */
internal fun <T> untracked(block: () -> T): T {
    val e = VueReactivity.element.active
    val n = VueReactivity.nativeView.active
    VueReactivity.element.active = null
    VueReactivity.nativeView.active = null
    try {
        return block()
    } finally {
        VueReactivity.element.active = e
        VueReactivity.nativeView.active = n
    }
}

/**
 * The job queue. `trigger` queues the effects that read (target, key) and schedules one flush on
 * the main looper; the flush runs them (element effects first, each in creation order), then
 * resets the dirty flags of every object set since the last flush, then runs the after-flush hooks.
 */
internal object Scheduler {
    private val queue = LinkedHashSet<ReactiveEffect>()
    private val dirty = LinkedHashSet<UniSharedData>()
    private var handler: Handler? = null
    private val flushTask = Runnable { flush() }
    val afterFlush = ArrayList<() -> Unit>()

    fun trigger(target: UniSharedData, key: String) {
        VueReactivity.targets[target]?.get(key)?.let { queue.addAll(it) }
        dirty.add(target)
        val h = handler?.takeIf { it.looper === Looper.getMainLooper() } ?: Handler(Looper.getMainLooper()).also { handler = it }
        if (!h.hasCallbacks(flushTask)) h.post(flushTask)
    }

    fun flush() {
        while (queue.isNotEmpty()) {
            val next = queue.minWith(compareBy<ReactiveEffect>({ it.reactivity.native }, { it.id }))
            queue.remove(next)
            next.run()
        }
        dirty.toList().also { dirty.clear() }.forEach { it._resetFlags() }
        afterFlush.forEach { it() }
    }
}
