/*
 * Renders a button as either a view tree or a single text node, choosing by the Boolean a through
 * createElementIf or createNativeViewIf. Fields change only through _setData, which also queues
 * jobs and sets a per-field bit in flag0. Render effects read flag0 to decide which hover setters
 * to call again. The view branch inserts the component held in b at a comment anchor, puts the
 * default slot in a text child, and applies g, h and i. The text branch holds the slot directly
 * and applies p, q and r. The native-view path builds the same two branches without effects.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.runtime.UniTextElement
import io.dcloud.uniappxv.runtime.UniViewElement
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.createElementComponentWithFallback
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createElementSlot
import io.dcloud.uniappxv.vue.createNativeViewComponentWithFallback
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.createNativeViewSlot
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniButtonComponentSharedData (scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {

    /**
     * When true the view branch renders, and when false the text branch does. It is read inside
     * the condition lambda, so that read is tracked.
     */
    open var a: Boolean = false

    /**
     * Passed to createElementComponentWithFallback or createNativeViewComponentWithFallback in the
     * view branch only. It may be null.
     */
    open var b: UniSharedDataComponent? = null

    override val _filename: String = "uni_modules/uni-form/components/button/button.uvue"

    /**
     * g, h and i feed hoverStartTime, hoverStayTime and hoverStopPropagation on the view branch.
     * p, q and r feed the same setters on the text branch.
     */
    open var g: Number = 0

    open var h: Number = 0

    open var i: Boolean = false

    open var p: Number = 0

    open var q: Number = 0

    open var r: Boolean = false

    open fun get_a(reactivity: VueReactivity): Boolean {
        reactivity.track(this, TrackOpTypes.GET, "a")
        return this.a
    }

    open fun get_b(reactivity: VueReactivity): UniSharedDataComponent? {
        reactivity.track(this, TrackOpTypes.GET, "b")
        return this.b
    }

    open fun get_g(reactivity: VueReactivity): Number {
        reactivity.track(this, TrackOpTypes.GET, "g")
        return this.g
    }

    open fun get_h(reactivity: VueReactivity): Number {
        reactivity.track(this, TrackOpTypes.GET, "h")
        return this.h
    }

    open fun get_i(reactivity: VueReactivity): Boolean {
        reactivity.track(this, TrackOpTypes.GET, "i")
        return this.i
    }

    open fun get_p(reactivity: VueReactivity): Number {
        reactivity.track(this, TrackOpTypes.GET, "p")
        return this.p
    }

    open fun get_q(reactivity: VueReactivity): Number {
        reactivity.track(this, TrackOpTypes.GET, "q")
        return this.q
    }

    open fun get_r(reactivity: VueReactivity): Boolean {
        reactivity.track(this, TrackOpTypes.GET, "r")
        return this.r
    }

    /**
     * Each key maps to one bit in flag0: a 1, b 2, g 64, h 128, i 256, p 32768, q 65536, r 131072.
     * Bits are ORed, so setting g and then p on a zero flag0 gives 64 | 32768 = 32832. Unknown
     * keys are ignored. A value of the wrong type throws ClassCastException before the field
     * changes, except that b also accepts null.
     */
    override fun _setData(key: String, value: Any?) {
        when (key) {
            "a" -> {
                this.a = value as Boolean
                this._queueJobs("a")
                this.set_flag0(this.get_flag0().or(1))
            }
            "b" -> {
                this.b = value as UniSharedDataComponent?
                this._queueJobs("b")
                this.set_flag0(this.get_flag0().or(2))
            }
            "g" -> {
                this.g = value as Number
                this._queueJobs("g")
                this.set_flag0(this.get_flag0().or(64))
            }
            "h" -> {
                this.h = value as Number
                this._queueJobs("h")
                this.set_flag0(this.get_flag0().or(128))
            }
            "i" -> {
                this.i = value as Boolean
                this._queueJobs("i")
                this.set_flag0(this.get_flag0().or(256))
            }
            "p" -> {
                this.p = value as Number
                this._queueJobs("p")
                this.set_flag0(this.get_flag0().or(32768))
            }
            "q" -> {
                this.q = value as Number
                this._queueJobs("q")
                this.set_flag0(this.get_flag0().or(65536))
            }
            "r" -> {
                this.r = value as Boolean
                this._queueJobs("r")
                this.set_flag0(this.get_flag0().or(131072))
            }
        }
    }

    override fun _renderKotlinElement(): Any? {
        val __page = this.get_page()
        val __reactivity = get__elementVueReactivity()
        val f0 = fun(page: UniPage): UniElement {
            // Flatten is true only when get_flatten() is 1. A value of 0 gives false without the
            // comparison, and 2 gives false from it.
            val e0 = page.createViewElement(if (this.get_flatten() != 0) this.get_flatten() == 1 else false)
            e0.setCustomTagName("button")
            // The empty comment is the first child, and it is later passed as the insertion anchor
            // for the b component.
            e0.appendChild(page.createComment(""))
            // This text element follows the comment and becomes the parent for default slot
            // content.
            val e1 = page.createTextElement(false)
            e0.appendChild(e1)
            return e0
        }
        val f1 = fun(page: UniPage): UniElement {
            val e0 = page.createTextElement(if (this.get_flatten() != 0) this.get_flatten() == 1 else false)
            e0.setCustomTagName("button")
            return e0
        }
        // Each branch calls its factory to obtain its root when that branch runs.
        val t0 = elementFactory(__page, f0, true)
        val t1 = elementFactory(__page, f1, true)
        val n0 = createElementIf(
            __page,
            fun() = this.get_a(__reactivity),
            fun(): Any? {
                // n5 is the comment and n4 is the text element after it, matching the order in
                // which f0 appended them.
                val n6 = (t0())
                val n5 = childElement(n6)
                val n4 = nextElement(n5)
                // Apply values on first run or when their flag is set; otherwise only read them to keep tracking
                renderElementEffect(fun(__first: Boolean) {
                    // On a rerun where only bit 128 is set, only hoverStayTime is called again. g
                    // and i are still read, so their dependencies stay registered.
                    if (if (__first) true else this.get_flag0().and(64) != 0) {
                        (n6 as UniViewElement).hoverStartTime(this.get_g(__reactivity))
                    } else {
                        this.get_g(__reactivity)
                    }
                    if (if (__first) true else this.get_flag0().and(128) != 0) {
                        (n6 as UniViewElement).hoverStayTime(this.get_h(__reactivity))
                    } else {
                        this.get_h(__reactivity)
                    }
                    if (if (__first) true else this.get_flag0().and(256) != 0) {
                        (n6 as UniViewElement).hoverStopPropagation(this.get_i(__reactivity))
                    } else {
                        this.get_i(__reactivity)
                    }
                })
                // Insertion state must be set before each creation call. First it is set to parent
                // n6 with the comment as anchor for the component. Then it is set to n4 with no
                // anchor, so slot content is added to the text element.
                setElementInsertionState(n6, n5)
                createElementComponentWithFallback(__page, this.get_b(__reactivity))
                setElementInsertionState(n4, null)
                createElementSlot(__page, "default", null)
                return n6
            },
            fun(): Any? {
                // Unlike the view branch, the slot goes straight into the root text element, and
                // the effect casts that root to UniTextElement.
                val n9 = (t1())
                setElementInsertionState(n9, null)
                createElementSlot(__page, "default", null)
                renderElementEffect(fun(__first: Boolean) {
                    if (if (__first) true else this.get_flag0().and(32768) != 0) {
                        (n9 as UniTextElement).hoverStartTime(this.get_p(__reactivity))
                    } else {
                        this.get_p(__reactivity)
                    }
                    if (if (__first) true else this.get_flag0().and(65536) != 0) {
                        (n9 as UniTextElement).hoverStayTime(this.get_q(__reactivity))
                    } else {
                        this.get_q(__reactivity)
                    }
                    if (if (__first) true else this.get_flag0().and(131072) != 0) {
                        (n9 as UniTextElement).hoverStopPropagation(this.get_r(__reactivity))
                    } else {
                        this.get_r(__reactivity)
                    }
                })
                return n9
            }
        )
        return n0
    }

    override fun _renderNativeView(): Any? {
        val __page = this.get_page()
        val __reactivity = get__nativeViewVueReactivity()
        val f0 = fun(page: UniPage): Array<UniNativeBaseView> {
            // This uses the same flatten rule as the element path: only a get_flatten() value of 1
            // gives true.
            val e0: UniNativeView = page.createNativeView(if (this.get_flatten() != 0) this.get_flatten() == 1 else false)
            val e1 = page.createNativeTextView(false)
            return arrayOf(e0, e1)
        }
        val f1 = fun(page: UniPage): Array<UniNativeBaseView> {
            val e0 = page.createNativeTextView(if (this.get_flatten() != 0) this.get_flatten() == 1 else false)
            return arrayOf(e0)
        }
        val t0 = nativeViewFactory(__page, f0, true)
        val t1 = nativeViewFactory(__page, f1, true)
        // Each branch returns only its root view, and neither branch registers a render effect for
        // the hover values.
        val n0 = createNativeViewIf(
            __page,
            fun() = this.get_a(__reactivity),
            fun(): Any? {
                val a6 = t0()
                val n6 = a6[0]
                val n4 = a6[1]
                // No insertion state is set on this path. The component and slot are created right
                // after the factory builds the views.
                createNativeViewComponentWithFallback(__page, this.get_b(__reactivity))
                createNativeViewSlot(__page, "default", null)
                return n6
            },
            fun(): Any? {
                val n9 = (t1()[0])
                createNativeViewSlot(__page, "default", null)
                return n9
            }
        )
        return n0
    }
}
