// Stand-in for the renderer's shared-data base classes: the data objects behind templates, their
// dirty flags and the job queue their setters feed.
package io.dcloud.uniappxv.shareddata

import io.dcloud.uniapp.extapi.getCurrentPages
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.vue.reactivity.Scheduler

/** Root of every shared-data object. `scope` is the page's shared data (or, for a page, its page or page id). */
abstract class UniSharedData(internal val scope: Any) {
    /** Path of the template this data belongs to. */
    abstract val _filename: String

    /** Dirty bits, one per key, set by `_setData` and read by the effects. */
    var _flag0: Int = 0
        @JvmName("_flag0_get") get
        @JvmName("_flag0_set") set

    fun get_flag0(): Int = _flag0

    fun set_flag0(value: Int) {
        _flag0 = value
    }

    /** Stores one field by key; the templates override it. */
    open fun _setData(key: String, value: Any?) {}

    /** Queues every effect that read `key` on this object; they run in the next flush. */
    fun _queueJobs(key: String) = Scheduler.trigger(this, key)

    /** Called after each flush that this object's data took part in. */
    open fun _resetFlags() {
        _flag0 = 0
    }
}

/** Options a component or page is created with: `flatten` 1 makes its root flattened. */
open class UniSharedDataComponentOptions(val flatten: Int = 0)

/** Base of components and pages: the page they render on, their two renders and text layouts. */
abstract class UniSharedDataComponent(scope: Any, options: UniSharedDataComponentOptions) : UniSharedData(scope) {
    private val flattenValue = options.flatten

    val _page: UniPage
        @JvmName("_page_prop") get() = when (val s = scope) {
            is UniPage -> s
            is UniSharedDataComponent -> s._page
            else -> getCurrentPages().first { it.id == (s as? Number)?.toInt() || it.id.toString() == s }
        }

    fun get_page(): UniPage = _page

    val _flatten: Int
        @JvmName("_flatten_prop") get() = flattenValue

    fun get_flatten(): Int = flattenValue

    /** Builds the element tree; returns its root element or block. */
    open fun _renderKotlinElement(): Any? = null

    /** Builds the native views; returns the root view or block. */
    open fun _renderNativeView(): Any? = null

    /** Called for each text node a factory of this template makes: factory index, node index, node id. */
    open fun _createTextLayout(fid: Int, eid: Int, nodeId: Int) {}
}

abstract class UniSharedDataPage(scope: Any, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options)

/** The items of a v-for list: the list items' shared data. */
open class UniSharedDataVFor<T>(items: Collection<T> = emptyList()) : ArrayList<T>(items)
