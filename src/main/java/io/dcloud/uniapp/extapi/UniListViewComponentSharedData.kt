/*
 * Holds the state of a list-view component and renders it in two forms: a page element tree with
 * four named slots, or a native scroll view whose properties come from that state. Values arrive
 * through _setData, which stores each one, queues jobs for its key and ORs that key's bit into
 * flag0. The native render effect reads every value through the tracking getters, so it depends on
 * all of them. It pushes a value to the scroll view only on the first run or when that key's bit
 * is set. Each key's bit in _setData must match the bit its branch tests in the effect.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeScrollView
import io.dcloud.uniappxv.runtime.UniNativeScrollViewOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.createElementSlot
import io.dcloud.uniappxv.vue.createNativeViewSlot
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.renderNativeViewEffect
import io.dcloud.uniappxv.vue.setElementInsertionState

class UniListViewComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    override val _filename: String = "uni_modules/uni-list-view/components/list-view/list-view.uvue"
    /**
     * Seventeen state fields follow, each paired with a get_ tracker and a _setData branch. Number
     * fields keep whatever numeric type the caller passed, while the Int fields need a boxed Int
     * at runtime.
     */
    var a: Number = 0
    var b: Boolean = false
    var c: Boolean = false
    var d: Int = 0
    var e: Boolean = false
    var f: Boolean = false
    var g: Number = 0
    var h: Number = 0
    var i: Number = 0
    var j: Boolean = false
    var k: Number = 0
    var l: Number = 0
    var m: Number = 0
    var n: Boolean = false
    var o: Int = 0
    var q: Int = 0
    var r: Boolean = false
    /**
     * Each getter records a GET on this object under the field's own key before returning the
     * value, which links the running effect to that key; reading the field directly would skip
     * that link.
     */
    fun get_a(r: VueReactivity): Number {
        r.track(this, TrackOpTypes.GET, "a")
        return this.a
    }
    fun get_b(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "b")
        return this.b
    }
    fun get_c(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "c")
        return this.c
    }
    fun get_d(r: VueReactivity): Int {
        r.track(this, TrackOpTypes.GET, "d")
        return this.d
    }
    fun get_e(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "e")
        return this.e
    }
    fun get_f(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "f")
        return this.f
    }
    fun get_g(r: VueReactivity): Number {
        r.track(this, TrackOpTypes.GET, "g")
        return this.g
    }
    fun get_h(r: VueReactivity): Number {
        r.track(this, TrackOpTypes.GET, "h")
        return this.h
    }
    fun get_i(r: VueReactivity): Number {
        r.track(this, TrackOpTypes.GET, "i")
        return this.i
    }
    fun get_j(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "j")
        return this.j
    }
    fun get_k(r: VueReactivity): Number {
        r.track(this, TrackOpTypes.GET, "k")
        return this.k
    }
    fun get_l(r: VueReactivity): Number {
        r.track(this, TrackOpTypes.GET, "l")
        return this.l
    }
    fun get_m(r: VueReactivity): Number {
        r.track(this, TrackOpTypes.GET, "m")
        return this.m
    }
    fun get_n(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "n")
        return this.n
    }
    fun get_o(r: VueReactivity): Int {
        r.track(this, TrackOpTypes.GET, "o")
        return this.o
    }
    fun get_q(r: VueReactivity): Int {
        r.track(this, TrackOpTypes.GET, "q")
        return this.q
    }
    fun get_r(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "r")
        return this.r
    }
    // Each key sets its own bit in flag0 so the native render effect knows what changed
    override fun _setData(key: String, value: Any?) {
        // Keys without a branch fall through silently: nothing is stored, no job is queued and
        // flag0 is unchanged. A value of the wrong type, or null, makes the cast throw before
        // anything is stored.
        when (key) {
            "a" -> {
                this.a = value as Number
                this._queueJobs("a")
                // Bits accumulate rather than replace: with flag0 at 0, setting "a" and then "b"
                // leaves 1 or 2 = 3, so both branches apply on the next effect run.
                set_flag0((get_flag0() or 1))
            }
            "b" -> {
                this.b = value as Boolean
                this._queueJobs("b")
                set_flag0((get_flag0() or 2))
            }
            "c" -> {
                this.c = value as Boolean
                this._queueJobs("c")
                set_flag0((get_flag0() or 4))
            }
            "d" -> {
                // The cast is to Int, not Number, so a Double such as 2.0 fails here even though
                // it would be accepted for the Number fields.
                this.d = value as Int
                this._queueJobs("d")
                set_flag0((get_flag0() or 8))
            }
            "e" -> {
                this.e = value as Boolean
                this._queueJobs("e")
                set_flag0((get_flag0() or 16))
            }
            "f" -> {
                this.f = value as Boolean
                this._queueJobs("f")
                set_flag0((get_flag0() or 32))
            }
            "g" -> {
                this.g = value as Number
                this._queueJobs("g")
                set_flag0((get_flag0() or 64))
            }
            "h" -> {
                this.h = value as Number
                this._queueJobs("h")
                set_flag0((get_flag0() or 128))
            }
            "i" -> {
                this.i = value as Number
                this._queueJobs("i")
                set_flag0((get_flag0() or 256))
            }
            "j" -> {
                this.j = value as Boolean
                this._queueJobs("j")
                set_flag0((get_flag0() or 512))
            }
            "k" -> {
                this.k = value as Number
                this._queueJobs("k")
                set_flag0((get_flag0() or 1024))
            }
            "l" -> {
                this.l = value as Number
                this._queueJobs("l")
                set_flag0((get_flag0() or 2048))
            }
            "m" -> {
                this.m = value as Number
                this._queueJobs("m")
                set_flag0((get_flag0() or 4096))
            }
            "n" -> {
                this.n = value as Boolean
                this._queueJobs("n")
                set_flag0((get_flag0() or 8192))
            }
            "o" -> {
                this.o = value as Int
                this._queueJobs("o")
                set_flag0((get_flag0() or 16384))
            }
            "q" -> {
                this.q = value as Int
                this._queueJobs("q")
                // This key uses 65536, and the effect tests the same value for it; changing one
                // without the other would stop updates for this key from reaching the scroll view.
                set_flag0((get_flag0() or 65536))
            }
            "r" -> {
                this.r = value as Boolean
                this._queueJobs("r")
                set_flag0((get_flag0() or 131072))
            }
        }
    }
    /**
     * Builds the element form of the component and routes each slot into its container; it returns
     * the root scroll element.
     */
    override fun _renderKotlinElement(): Any {
        val _r = this
        val _ctx = _r.get_page()
        get__elementVueReactivity()
        // The tree is a scroll element tagged list-view with three children in order: v1, v2
        // (which holds v3), and v4.
        val _e = elementFactory(_ctx, { page ->
            val s0 = page.createScrollViewElement()
            s0.setCustomTagName("list-view")
            val v1 = page.createViewElement(false)
            s0.appendChild(v1)
            val v2 = page.createViewElement(false)
            val v3 = page.createViewElement(false)
            v2.appendChild(v3)
            s0.appendChild(v2)
            val v4 = page.createViewElement(false)
            s0.appendChild(v4)
            s0
        }, isRoot = true)
        // Calling the factory result creates the tree. The walk below must follow the factory's
        // child order: first child, second child, then third child.
        val n0 = _e()
        // n1 is v1, n4 is v2 and n6 is v4, found by sibling order rather than by reference.
        val n1 = childElement(n0)
        val n4 = nextElement(n1)
        childElement(n4)
        val n6 = nextElement(n4)
        // Each slot is inserted into the parent set by the most recent insertion state, so every
        // setElementInsertionState call must come right before its slot. Header goes into v1,
        // default into v2, footer into v4.
        setElementInsertionState(n1, before = null)
        createElementSlot(_ctx, "header", value = null)
        setElementInsertionState(n4, before = null)
        createElementSlot(_ctx, "default", value = null)
        setElementInsertionState(n6, before = null)
        createElementSlot(_ctx, "footer", value = null)
        // The refresher slot goes directly into the root and is created after the other three, so
        // it follows v1, v2 and v4 among the root's children.
        setElementInsertionState(n0, before = null)
        createElementSlot(_ctx, "refresher", value = null)
        return n0
    }

    /**
     * Builds the native form: one scroll view and four plain views from a single factory call. An
     * effect then copies state onto the scroll view, and the four slots are created afterwards.
     */
    override fun _renderNativeView(): Any {
        val _r = this
        val _ctx = _r.get_page()
        val r = get__nativeViewVueReactivity()
        val views = nativeViewFactory(_ctx, { page ->
            val s0 = page.createNativeScrollView(UniNativeScrollViewOptions(1, false))
            val v1 = page.createNativeView(isPure = false)
            val v2 = page.createNativeView(isPure = false)
            val v3 = page.createNativeView(isPure = false)
            val v4 = page.createNativeView(isPure = false)
            arrayOf(s0, v1, v2, v3, v4)
        }, isRoot = true)()
        // The array order comes from the factory's arrayOf, so index 0 is the scroll view that
        // every property write below targets.
        val n0 = views[0]
        val n1 = views[1]
        val n4 = views[2]
        val n2 = views[3]
        val n6 = views[4]
        // Every value is read for dependency tracking; it is applied on first render or when its flag bit is set
        renderNativeViewEffect({ isFirstRender ->
            if (!isFirstRender && (_r.get_flag0() and 1) == 0) {
                _r.get_a(r)
            } else {
                (n0 as UniNativeScrollView).scrollTop(_r.get_a(r))
            }
            if (!isFirstRender && (_r.get_flag0() and 2) == 0) {
                _r.get_b(r)
            } else {
                (n0 as UniNativeScrollView).showScrollbar(_r.get_b(r))
            }
            if (!isFirstRender && (_r.get_flag0() and 4) == 0) {
                _r.get_c(r)
            } else {
                (n0 as UniNativeScrollView).scrollWithAnimation(_r.get_c(r))
            }
            if (!isFirstRender && (_r.get_flag0() and 8) == 0) {
                _r.get_d(r)
            } else {
                (n0 as UniNativeScrollView).type(_r.get_d(r))
            }
            if (!isFirstRender && (_r.get_flag0() and 16) == 0) {
                _r.get_e(r)
            } else {
                (n0 as UniNativeScrollView).bounces(_r.get_e(r))
            }
            if (!isFirstRender && (_r.get_flag0() and 32) == 0) {
                _r.get_f(r)
            } else {
                (n0 as UniNativeScrollView).androidOverScroll(_r.get_f(r))
            }
            if (!isFirstRender && (_r.get_flag0() and 64) == 0) {
                _r.get_g(r)
            } else {
                (n0 as UniNativeScrollView).upperThreshold(_r.get_g(r))
            }
            if (!isFirstRender && (_r.get_flag0() and 128) == 0) {
                _r.get_h(r)
            } else {
                (n0 as UniNativeScrollView).lowerThreshold(_r.get_h(r))
            }
            if (!isFirstRender && (_r.get_flag0() and 256) == 0) {
                _r.get_i(r)
            } else {
                (n0 as UniNativeScrollView).scrollLeft(_r.get_i(r))
            }
            if (!isFirstRender && (_r.get_flag0() and 512) == 0) {
                _r.get_j(r)
            } else {
                (n0 as UniNativeScrollView).refresherEnabled(_r.get_j(r))
            }
            if (!isFirstRender && (_r.get_flag0() and 1024) == 0) {
                _r.get_k(r)
            } else {
                (n0 as UniNativeScrollView).refresherThreshold(_r.get_k(r))
            }
            if (!isFirstRender && (_r.get_flag0() and 2048) == 0) {
                _r.get_l(r)
            } else {
                (n0 as UniNativeScrollView).refresherMaxDragDistance(_r.get_l(r))
            }
            if (!isFirstRender && (_r.get_flag0() and 4096) == 0) {
                _r.get_m(r)
            } else {
                (n0 as UniNativeScrollView).refresherBackground(_r.get_m(r).toInt())
            }
            if (!isFirstRender && (_r.get_flag0() and 8192) == 0) {
                _r.get_n(r)
            } else {
                (n0 as UniNativeScrollView).refresherTriggered(_r.get_n(r))
            }
            if (!isFirstRender && (_r.get_flag0() and 16384) == 0) {
                _r.get_o(r)
            } else {
                (n0 as UniNativeScrollView).associativeContainer(_r.get_o(r))
            }
            if (!isFirstRender && (_r.get_flag0() and 65536) == 0) {
                // This branch tests 65536, matching the bit that _setData sets for "q".
                _r.get_q(r)
            } else {
                (n0 as UniNativeScrollView).refresherDefaultStyle(_r.get_q(r))
            }
            if (!isFirstRender && (_r.get_flag0() and 131072) == 0) {
                _r.get_r(r)
            } else {
                (n0 as UniNativeScrollView).androidScrollbarDraggable(_r.get_r(r))
            }
        })
        // Unlike the element form, no insertion target is set before these slot calls. They run
        // after the effect is registered, in the order header, default, footer, refresher.
        createNativeViewSlot(_ctx, "header", value = null)
        createNativeViewSlot(_ctx, "default", value = null)
        createNativeViewSlot(_ctx, "footer", value = null)
        createNativeViewSlot(_ctx, "refresher", value = null)
        return n0
    }
}
