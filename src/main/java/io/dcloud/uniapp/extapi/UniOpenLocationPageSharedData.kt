/*
 * Holds one page's data and builds its view tree in two ways: as elements through
 * _renderKotlinElement and as native views through _renderNativeView. _setData stores each value,
 * queues jobs for its key and sets that key's bit in _flag0. The element render effect tests those
 * bits to decide which texts to rewrite. All reads go through the get_ methods, so the reactivity
 * object records each one. Field a is passed to the component helpers on both paths, while the six
 * string fields fill six text nodes on the element path only.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.createElementComponentWithFallback
import io.dcloud.uniappxv.vue.createNativeViewComponentWithFallback
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.setElementText

class UniOpenLocationPageSharedData constructor(scope: Any, options: UniSharedDataComponentOptions) : UniSharedDataPage(scope, options) {
    override val _filename: String = "uni_modules/uni-openLocation/pages/openLocation/openLocation.uvue"
    /**
     * Read only when the tree is built, so the render effect has no branch for its bit.
     */
    var a: UniSharedDataComponent? = null
    /**
     * h, l, o, q, s and u start empty and are written into the texts x1, x6, x9, x10, x12 and x14
     * in that order.
     */
    var h: String = ""
    var l: String = ""
    var o: String = ""
    var q: String = ""
    var s: String = ""
    var u: String = ""
    // Each get_x reads the field and records the access for reactive tracking.
    fun get_a(r: VueReactivity): UniSharedDataComponent? {
        r.track(this, TrackOpTypes.GET, "a")
        return a
    }
    fun get_h(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "h")
        return h
    }
    fun get_l(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "l")
        return l
    }
    fun get_o(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "o")
        return o
    }
    fun get_q(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "q")
        return q
    }
    fun get_s(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "s")
        return s
    }
    fun get_u(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "u")
        return u
    }
    /**
     * Unknown keys match no branch and change nothing. Every String cast throws when the value is
     * null or of another type, while a also accepts null.
     */
    override fun _setData(key: String, value: Any?) {
        // Each key owns one bit: a 1, h 128, l 2048, o 16384, q 65536, s 262144, u 1048576.
        // Setting h and then o before a render therefore ORs 16512 into _flag0.
        when (key) {
            "a" -> {
                this.a = value as UniSharedDataComponent?
                _queueJobs("a")
                _flag0 = _flag0 or 1
            }
            "h" -> {
                this.h = value as String
                _queueJobs("h")
                _flag0 = _flag0 or 128
            }
            "l" -> {
                this.l = value as String
                _queueJobs("l")
                _flag0 = _flag0 or 2048
            }
            "o" -> {
                this.o = value as String
                _queueJobs("o")
                _flag0 = _flag0 or 16384
            }
            "q" -> {
                this.q = value as String
                _queueJobs("q")
                _flag0 = _flag0 or 65536
            }
            "s" -> {
                this.s = value as String
                _queueJobs("s")
                _flag0 = _flag0 or 262144
            }
            "u" -> {
                this.u = value as String
                _queueJobs("u")
                _flag0 = _flag0 or 1048576
            }
        }
    }
    override fun _renderKotlinElement(): Any {
        val __page = _page
        val __reactivity = __elementVueReactivity
        // The root's flatten argument is true only when _flatten is 1; a value of 0, or any other
        // value such as 2, gives false.
        val t0 = elementFactory(__page, { page: UniPage -> val n0 = page.createViewElement(if (_flatten == 0) false else _flatten == 1)
        val n1 = page.createViewElement(false)
        n1.appendChild(page.createComment(""))
        val n3 = page.createViewElement(false)
        val n5 = page.createTextElement(false)
        n3.appendChild(n5)
        n1.appendChild(n3)
        n0.appendChild(n1)
        val n6 = page.createViewElement(false)
        val n8 = page.createViewElement(false)
        val n9 = page.createViewElement(false)
        n8.appendChild(n9)
        val n10 = page.createTextElement(false)
        n8.appendChild(n10)
        n6.appendChild(n8)
        n0.appendChild(n6)
        val n11 = page.createViewElement(false)
        val n13 = page.createViewElement(false)
        val n14 = page.createTextElement(false)
        n13.appendChild(n14)
        val n15 = page.createTextElement(false)
        n13.appendChild(n15)
        n11.appendChild(n13)
        val n16 = page.createViewElement(false)
        val n18 = page.createViewElement(false)
        val n20 = page.createViewElement(false)
        val n21 = page.createTextElement(false)
        n20.appendChild(n21)
        n18.appendChild(n20)
        val n22 = page.createTextElement(false)
        n18.appendChild(n22)
        n16.appendChild(n18)
        n11.appendChild(n16)
        n0.appendChild(n11)
        // The template is a root with three sections. The first holds a comment placeholder and a
        // view with one text. The second holds an empty view beside a text. The third holds a row
        // of two texts and a row with a nested text plus a text.
        n0 }, true)
        // Calling the factory returns the root. The walk below reaches each node again by
        // first-child and next-sibling steps, so these names differ from those inside the factory:
        // n4 is the first section and n3 its comment, and n9 and n10 are the two texts of the
        // third section's first row.
        val n18 = t0()
        val n4 = childElement(n18)
        val n3 = childElement(n4)
        val n2 = nextElement(n3)
        val n1 = childElement(n2)
        val n8 = nextElement(n4)
        val n7 = childElement(n8)
        val n5 = childElement(n7)
        val n6 = nextElement(n5)
        val n17 = nextElement(n8)
        val n11 = childElement(n17)
        val n9 = childElement(n11)
        val n10 = nextElement(n9)
        val n16 = nextElement(n11)
        val n15 = childElement(n16)
        val n13 = childElement(n15)
        val n12 = childElement(n13)
        val n14 = nextElement(n13)
        // Points insertion at the first section with its comment as anchor, just before the
        // component for a is created.
        setElementInsertionState(n4, n3)
        createElementComponentWithFallback(__page, get_a(__reactivity))
        // Each x value is the child of one of the six text elements, and setElementText writes
        // into these children.
        val x1 = childElement(n1)
        val x6 = childElement(n6)
        val x9 = childElement(n9)
        val x10 = childElement(n10)
        val x12 = childElement(n12)
        val x14 = childElement(n14)
        // The effect reruns whenever a tracked read changes. Its argument tells the first run
        // apart from later runs.
        renderElementEffect(object: Function1<Boolean, Unit> { override fun invoke(__isFirstRender: Boolean) {
            // On the first run every text is written. After that only texts whose bit is set are
            // rewritten; for example, when only 2048 is set, x6 alone gets new text.
            if (__isFirstRender || (_flag0 and 128) != 0) {
                setElementText(x1, get_h(__reactivity))
            } else {
                // The result is discarded. The read is made only so that h stays tracked and later
                // changes still rerun the effect.
                get_h(__reactivity)
            }
            if (__isFirstRender || (_flag0 and 2048) != 0) {
                setElementText(x6, get_l(__reactivity))
            } else {
                get_l(__reactivity)
            }
            if (__isFirstRender || (_flag0 and 16384) != 0) {
                setElementText(x9, get_o(__reactivity))
            } else {
                get_o(__reactivity)
            }
            if (__isFirstRender || (_flag0 and 65536) != 0) {
                setElementText(x10, get_q(__reactivity))
            } else {
                get_q(__reactivity)
            }
            if (__isFirstRender || (_flag0 and 262144) != 0) {
                setElementText(x12, get_s(__reactivity))
            } else {
                get_s(__reactivity)
            }
            if (__isFirstRender || (_flag0 and 1048576) != 0) {
                setElementText(x14, get_u(__reactivity))
            } else {
                get_u(__reactivity)
            }
        } })
        // Returns the root; the sections are reached through it.
        return n18
    }
    /**
     * Creates seventeen native views in one array, with index 0 as the root and the same flatten
     * rule as the element path. No text is set here. The component for a is created through the
     * fallback helper, and only the root is returned.
     */
    override fun _renderNativeView(): Any {
        val __page = _page
        val __reactivity = __nativeViewVueReactivity
        val n0 = nativeViewFactory(__page, { page: UniPage -> arrayOf<UniNativeBaseView>(page.createNativeView(if (_flatten == 0) false else _flatten == 1), page.createNativeView(false), page.createNativeView(false), page.createNativeTextView(false), page.createNativeView(false), page.createNativeView(false), page.createNativeView(false), page.createNativeTextView(false), page.createNativeView(false), page.createNativeView(false), page.createNativeTextView(false), page.createNativeTextView(false), page.createNativeView(false), page.createNativeView(false), page.createNativeView(false), page.createNativeTextView(false), page.createNativeTextView(false)) }, true)
        val n1 = n0()
        val root = n1[0]
        val view1 = n1[1]
        val view2 = n1[2]
        val view3 = n1[3]
        val view4 = n1[4]
        val view5 = n1[5]
        val view6 = n1[6]
        val view7 = n1[7]
        val view8 = n1[8]
        val view9 = n1[9]
        val view10 = n1[10]
        val view11 = n1[11]
        val view12 = n1[12]
        val view13 = n1[13]
        val view14 = n1[14]
        val view15 = n1[15]
        val view16 = n1[16]
        createNativeViewComponentWithFallback(__page, get_a(__reactivity))
        return root
    }
}
