/*
 * Holds the waterflow component's bindable scroll settings as short-keyed fields and renders them
 * either as an element tree or as a native scroll view. _setData stores an incoming value under
 * its key, queues jobs for that key and sets a matching bit in _flag0. The native render effect
 * reads every field through its get_ method, which records a GET track on the passed
 * VueReactivity. It then pushes to the UniNativeScrollView only the values whose bit is set, or
 * all of them on the first render. Both render paths end by creating the default, refresher and
 * load-more slots, in that order.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeScrollView
import io.dcloud.uniappxv.runtime.UniNativeScrollViewOptions
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.createElementSlot
import io.dcloud.uniappxv.vue.createNativeViewSlot
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.renderNativeViewEffect
import io.dcloud.uniappxv.vue.setElementInsertionState

/**
 * Scope and options go straight to UniSharedDataComponent; all other state lives in the fields
 * below.
 */
class UniWaterflowComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions): UniSharedDataComponent(scope, options) {
    override val _filename: String = "uni_modules/uni-waterflow/components/waterflow/waterflow.uvue"
    // Property names are the short keys used by _setData and reactive tracking.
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
     * Every getter tracks before it returns, so a caller that reads through these methods is
     * registered on the key even if it then discards the value; reading the field directly skips
     * tracking.
     */
    fun get_a(r: VueReactivity): Number {
        r.track(this, TrackOpTypes.GET, "a")
        return a
    }
    fun get_b(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "b")
        return b
    }
    fun get_c(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "c")
        return c
    }
    fun get_d(r: VueReactivity): Int {
        r.track(this, TrackOpTypes.GET, "d")
        return d
    }
    fun get_e(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "e")
        return e
    }
    fun get_f(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "f")
        return f
    }
    fun get_g(r: VueReactivity): Number {
        r.track(this, TrackOpTypes.GET, "g")
        return g
    }
    fun get_h(r: VueReactivity): Number {
        r.track(this, TrackOpTypes.GET, "h")
        return h
    }
    fun get_i(r: VueReactivity): Number {
        r.track(this, TrackOpTypes.GET, "i")
        return i
    }
    fun get_j(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "j")
        return j
    }
    fun get_k(r: VueReactivity): Number {
        r.track(this, TrackOpTypes.GET, "k")
        return k
    }
    fun get_l(r: VueReactivity): Number {
        r.track(this, TrackOpTypes.GET, "l")
        return l
    }
    fun get_m(r: VueReactivity): Number {
        r.track(this, TrackOpTypes.GET, "m")
        return m
    }
    fun get_n(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "n")
        return n
    }
    fun get_o(r: VueReactivity): Int {
        r.track(this, TrackOpTypes.GET, "o")
        return o
    }
    fun get_q(r: VueReactivity): Int {
        r.track(this, TrackOpTypes.GET, "q")
        return q
    }
    fun get_r(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "r")
        // The parameter named r shadows the property, so this.r is required here; a plain r would
        // refer to the VueReactivity and would not type-check as Boolean.
        return this.r
    }

    /**
     * An unknown key matches no case and is ignored without setting any bit. A null or wrongly
     * typed value makes the cast throw before the field or _flag0 changes. The field is written
     * before _queueJobs runs, so anything started from there already sees the new value.
     */
    override fun _setData(key: String, value: Any?) {
        when (key) {
            "a" -> {
                a = value as Number
                _queueJobs(key)
                // Bits are only ORed in here and accumulate. For example, _flag0 is 8 after
                // setting d and becomes 9 after setting a, so the next render effect pushes both
                // type and scrollTop.
                _flag0 = _flag0 or 1
            }
            "b" -> {
                b = value as Boolean
                _queueJobs(key)
                _flag0 = _flag0 or 2
            }
            "c" -> {
                c = value as Boolean
                _queueJobs(key)
                _flag0 = _flag0 or 4
            }
            "d" -> {
                // This is an Int cast, unlike the Number ones, so a boxed Double such as 1.0 is
                // rejected.
                d = value as Int
                _queueJobs(key)
                _flag0 = _flag0 or 8
            }
            "e" -> {
                e = value as Boolean
                _queueJobs(key)
                _flag0 = _flag0 or 16
            }
            "f" -> {
                f = value as Boolean
                _queueJobs(key)
                _flag0 = _flag0 or 32
            }
            "g" -> {
                g = value as Number
                _queueJobs(key)
                _flag0 = _flag0 or 64
            }
            "h" -> {
                h = value as Number
                _queueJobs(key)
                _flag0 = _flag0 or 128
            }
            "i" -> {
                i = value as Number
                _queueJobs(key)
                _flag0 = _flag0 or 256
            }
            "j" -> {
                j = value as Boolean
                _queueJobs(key)
                _flag0 = _flag0 or 512
            }
            "k" -> {
                k = value as Number
                _queueJobs(key)
                _flag0 = _flag0 or 1024
            }
            "l" -> {
                l = value as Number
                _queueJobs(key)
                _flag0 = _flag0 or 2048
            }
            "m" -> {
                m = value as Number
                _queueJobs(key)
                _flag0 = _flag0 or 4096
            }
            "n" -> {
                n = value as Boolean
                _queueJobs(key)
                _flag0 = _flag0 or 8192
            }
            "o" -> {
                o = value as Int
                _queueJobs(key)
                _flag0 = _flag0 or 16384
            }
            "q" -> {
                q = value as Int
                _queueJobs(key)
                // q uses bit 65536 and r uses 131072. Each bit here must equal the one tested for
                // the same key in _renderNativeView, or a change to that key would never be pushed
                // after the first render.
                _flag0 = _flag0 or 65536
            }
            "r" -> {
                r = value as Boolean
                _queueJobs(key)
                _flag0 = _flag0 or 131072
            }
        }
    }
    /**
     * Builds the element form: a scroll view tagged waterflow whose first child is an empty
     * comment and whose second child is a plain view element.
     */
    override fun _renderKotlinElement(): Any? {
        // _ctx is the page used both to build the nodes and to create the slots.
        val _ctx = get_page()
        val __elementVueReactivity = get__elementVueReactivity()
        return elementFactory(_ctx, { p: UniPage ->
            val _scrollView = p.createScrollViewElement()
            _scrollView.setCustomTagName("waterflow")
            _scrollView.appendChild(p.createComment(""))
            val _waterflow = p.createViewElement(false)
            _scrollView.appendChild(_waterflow)
            // The lambda returns the scroll view, which becomes _root below.
            _scrollView
        }, true)().let { _root ->
            val _default = _root.childElement()
            _default.nextElement()
            // The default slot is created with the insertion state set from the root's first
            // child. The state is reset to null before the refresher and load-more slots, so those
            // two are created without that insertion position.
            _root.setElementInsertionState(_default)
            createElementSlot(_ctx, "default", null)
            _root.setElementInsertionState(null)
            createElementSlot(_ctx, "refresher", null)
            _root.setElementInsertionState(null)
            createElementSlot(_ctx, "load-more", null)
            _root
        }
    }
    /**
     * Builds the native form. Index 0 of the array is the scroll view and index 1 is the inner
     * view, and the unpacking of _root below relies on that order.
     */
    override fun _renderNativeView(): Any? {
        val _ctx = get_page()
        val __nativeViewVueReactivity = get__nativeViewVueReactivity()
        return nativeViewFactory(_ctx, { p: UniPage ->
            val scrollView = p.createNativeScrollView(UniNativeScrollViewOptions(1, false))
            val _waterflow = p.createNativeView(false)
            arrayOf<UniNativeBaseView>(
                scrollView,
                _waterflow
            )
        }, true)().let { _root ->
            val `$el` = _root[0]
            // Only $el receives properties in the effect and only $el is returned. Every setter
            // casts it to UniNativeScrollView, which holds because index 0 came from
            // createNativeScrollView.
            val waterflow = _root[1]
            // Apply a property on first render or when its dirty flag is set; otherwise only read it to keep it tracked.
            renderNativeViewEffect({ _firstRendering: Boolean ->
                if ((_firstRendering || (_flag0 and 1) != 0)) {
                    (`$el` as UniNativeScrollView).scrollTop(get_a(__nativeViewVueReactivity))
                } else {
                    get_a(__nativeViewVueReactivity)
                }
                if ((_firstRendering || (_flag0 and 2) != 0)) {
                    (`$el` as UniNativeScrollView).showScrollbar(get_b(__nativeViewVueReactivity))
                } else {
                    get_b(__nativeViewVueReactivity)
                }
                if ((_firstRendering || (_flag0 and 4) != 0)) {
                    (`$el` as UniNativeScrollView).scrollWithAnimation(get_c(__nativeViewVueReactivity))
                } else {
                    get_c(__nativeViewVueReactivity)
                }
                // d is passed to type as an Int with no conversion; o and q below are passed the
                // same way.
                if ((_firstRendering || (_flag0 and 8) != 0)) {
                    (`$el` as UniNativeScrollView).type(get_d(__nativeViewVueReactivity))
                } else {
                    get_d(__nativeViewVueReactivity)
                }
                if ((_firstRendering || (_flag0 and 16) != 0)) {
                    (`$el` as UniNativeScrollView).bounces(get_e(__nativeViewVueReactivity))
                } else {
                    get_e(__nativeViewVueReactivity)
                }
                if ((_firstRendering || (_flag0 and 32) != 0)) {
                    (`$el` as UniNativeScrollView).androidOverScroll(get_f(__nativeViewVueReactivity))
                } else {
                    get_f(__nativeViewVueReactivity)
                }
                if ((_firstRendering || (_flag0 and 64) != 0)) {
                    (`$el` as UniNativeScrollView).upperThreshold(get_g(__nativeViewVueReactivity))
                } else {
                    get_g(__nativeViewVueReactivity)
                }
                if ((_firstRendering || (_flag0 and 128) != 0)) {
                    (`$el` as UniNativeScrollView).lowerThreshold(get_h(__nativeViewVueReactivity))
                } else {
                    get_h(__nativeViewVueReactivity)
                }
                if ((_firstRendering || (_flag0 and 256) != 0)) {
                    (`$el` as UniNativeScrollView).scrollLeft(get_i(__nativeViewVueReactivity))
                } else {
                    get_i(__nativeViewVueReactivity)
                }
                if ((_firstRendering || (_flag0 and 512) != 0)) {
                    (`$el` as UniNativeScrollView).refresherEnabled(get_j(__nativeViewVueReactivity))
                } else {
                    get_j(__nativeViewVueReactivity)
                }
                if ((_firstRendering || (_flag0 and 1024) != 0)) {
                    (`$el` as UniNativeScrollView).refresherThreshold(get_k(__nativeViewVueReactivity))
                } else {
                    get_k(__nativeViewVueReactivity)
                }
                if ((_firstRendering || (_flag0 and 2048) != 0)) {
                    (`$el` as UniNativeScrollView).refresherMaxDragDistance(get_l(__nativeViewVueReactivity))
                } else {
                    get_l(__nativeViewVueReactivity)
                }
                // m is a Number but this setter takes an Int, and toInt truncates, so 2.9 arrives
                // as 2.
                if ((_firstRendering || (_flag0 and 4096) != 0)) {
                    (`$el` as UniNativeScrollView).refresherBackground((get_m(__nativeViewVueReactivity)).toInt())
                } else {
                    get_m(__nativeViewVueReactivity)
                }
                if ((_firstRendering || (_flag0 and 8192) != 0)) {
                    (`$el` as UniNativeScrollView).refresherTriggered(get_n(__nativeViewVueReactivity))
                } else {
                    get_n(__nativeViewVueReactivity)
                }
                if ((_firstRendering || (_flag0 and 16384) != 0)) {
                    (`$el` as UniNativeScrollView).associativeContainer(get_o(__nativeViewVueReactivity))
                } else {
                    get_o(__nativeViewVueReactivity)
                }
                if ((_firstRendering || (_flag0 and 65536) != 0)) {
                    (`$el` as UniNativeScrollView).refresherDefaultStyle(get_q(__nativeViewVueReactivity))
                } else {
                    get_q(__nativeViewVueReactivity)
                }
                if ((_firstRendering || (_flag0 and 131072) != 0)) {
                    (`$el` as UniNativeScrollView).androidScrollbarDraggable(get_r(__nativeViewVueReactivity))
                } else {
                    get_r(__nativeViewVueReactivity)
                }
            })
            // The slots are created after the effect is registered, and the scroll view alone is
            // returned as the rendered root.
            createNativeViewSlot(_ctx, "default", null)
            createNativeViewSlot(_ctx, "refresher", null)
            createNativeViewSlot(_ctx, "load-more", null)
            `$el`
        }
    }
}
