// Stand-in for the renderer's custom-element classes: an element that renders its own content into
// a dynamic fragment, that fragment, and the raw slots it is given.
package io.dcloud.uniappxv.vue.vapor

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.vue.nodesOf

open class VueElement(tag: String) : UniElement(tag) {
    companion object {
        /**
         * One run of the element's render effect (`isFirst` on the first run): renders `op` and puts
         * what it returns in the fragment, inside the element; returns that result.
         */
        @JvmStatic
        fun a(op: Function0<*>, fragment: VueElementDynamicFragment, element: VueElement, page: UniPage, data: Any?, slots: RawSlots,
              firstFlag: Boolean, secondFlag: Boolean, isFirst: Boolean): Any? = op().also { fragment.update(element, it) }
    }
}

/** The part of an element's children that its render effect replaces on each run. */
class VueElementDynamicFragment {
    var nodes: List<UniElement> = emptyList()
        private set

    internal fun update(parent: UniElement, content: Any?) {
        nodes.forEach { parent.removeChild(it) }
        nodes = nodesOf(content)
        nodes.forEach { parent.appendChild(it) }
    }
}

/** The slot functions a custom element is given, as its parent wrote them. */
class RawSlots
