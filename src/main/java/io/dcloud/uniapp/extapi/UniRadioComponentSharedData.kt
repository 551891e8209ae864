/*
 * Holds four shared values of a radio component, the Booleans a and e and the Strings d and h, and
 * renders them as view elements or native views. _setData stores a value by key, queues jobs under
 * that key and sets a bit in _flag0. The getters register each read with the VueReactivity they
 * are given. When a is true, rendering produces a single text element tagged "radio" that shows d.
 * Otherwise it produces a "radio" view whose text child shows h, and the default slot is placed
 * inside an extra text element only when e is true. The result of the outer condition on a is what
 * both render methods return.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeTextView
import io.dcloud.uniappxv.runtime.UniNativeView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.runtime.UniTextElement
import io.dcloud.uniappxv.runtime.UniViewElement
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createElementSlot
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.createNativeViewSlot
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.setElementText

class UniRadioComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    override val _filename: String = "uni_modules/uni-form/components/radio/radio.uvue"

    var a: Boolean = false

    var d: String = ""

    var e: Boolean = false

    var h: String = ""

    fun get_a(r: VueReactivity): Boolean {
        r.track(this@UniRadioComponentSharedData, TrackOpTypes.GET, "a")
        return this@UniRadioComponentSharedData.a
    }

    fun get_d(r: VueReactivity): String {
        r.track(this@UniRadioComponentSharedData, TrackOpTypes.GET, "d")
        return this@UniRadioComponentSharedData.d
    }

    fun get_e(r: VueReactivity): Boolean {
        r.track(this@UniRadioComponentSharedData, TrackOpTypes.GET, "e")
        return this@UniRadioComponentSharedData.e
    }

    fun get_h(r: VueReactivity): String {
        r.track(this@UniRadioComponentSharedData, TrackOpTypes.GET, "h")
        return this@UniRadioComponentSharedData.h
    }

    /**
     * The bits are 0x1 for a, 0x8 for d, 0x10 for e and 0x80 for h, and unknown keys are ignored.
     * The render effects test only 0x8 and 0x80. For example, after setting only "e", _flag0 holds
     * 0x10, so re-run effects keep their text and only re-read it.
     */
    override fun _setData(key: String, value: Any?) {
        if (key == "a") {
            this@UniRadioComponentSharedData.a = value as Boolean
            _queueJobs("a")
            _flag0 = _flag0.or(0x1)
        } else if (key == "d") {
            this@UniRadioComponentSharedData.d = value as String
            _queueJobs("d")
            _flag0 = _flag0.or(0x8)
        } else if (key == "e") {
            this@UniRadioComponentSharedData.e = value as Boolean
            _queueJobs("e")
            _flag0 = _flag0.or(0x10)
        } else if (key == "h") {
            this@UniRadioComponentSharedData.h = value as String
            _queueJobs("h")
            _flag0 = _flag0.or(0x80)
        }
    }

    override fun _renderKotlinElement(): Any? {
        val _page = this._page
        val reactivity = get__elementVueReactivity()
        val t0 = elementFactory<UniTextElement>(_page, { page: UniPage ->
            val n1 = page.createTextElement(_flatten == 1)
            n1.setCustomTagName("radio")
            n1
        }, true)
        val t1 = elementFactory<UniTextElement>(_page, { page: UniPage ->
            page.createTextElement(false)
        })
        val t2 = elementFactory<UniViewElement>(_page, { page: UniPage ->
            val n1 = page.createViewElement(_flatten == 1)
            n1.setCustomTagName("radio")
            val n4 = page.createTextElement(false)
            n1.appendChild(n4)
            n1
        }, true)
        // The root is not a fixed node, since c2 is whichever branch the condition on a yields,
        // and c2 is returned.
        val c2 = createElementIf(_page, { get_a(reactivity) }, {
            val n4 = t0()
            val x4 = childElement(n4)
            // On the first run d is always written into x4, the text child of the tagged element.
            // Later runs write d only when bit 0x8 is set and otherwise just re-read it, so it
            // stays tracked.
            renderElementEffect({ first: Boolean ->
                if (!first) {
                    if (_flag0.and(0x8) == 0) {
                        get_d(reactivity)
                    } else {
                        setElementText(x4, get_d(reactivity))
                    }
                } else {
                    setElementText(x4, get_d(reactivity))
                }
            })
            n4
        }, {
            // n7 is the "radio" view and n8 its text child. n7 is made the insertion target right
            // before the inner condition on e, so that condition builds under it.
            val n7 = t2()
            val n8 = childElement(n7)
            setElementInsertionState(n7, null)
            // With e true, n12 becomes the insertion target before the default slot is created, so
            // the slot goes inside that text element. With e false, the slot is created while n7
            // is still the target.
            createElementIf(_page, { get_e(reactivity) }, {
                val n12 = t1()
                setElementInsertionState(n12, null)
                createElementSlot(_page, "default", null)
                n12
            }, {
                createElementSlot(_page, "default", null)
            })
            // x8 is looked up after the inner condition and shows h, gated by bit 0x80. For
            // example, _flag0 = 0x90, with e and h both set, gives 0x90 and 0x80 = 0x80, so h is
            // rewritten.
            val x8 = childElement(n8)
            renderElementEffect({ first: Boolean ->
                if (!first) {
                    if (_flag0.and(0x80) == 0) {
                        get_h(reactivity)
                    } else {
                        setElementText(x8, get_h(reactivity))
                    }
                } else {
                    setElementText(x8, get_h(reactivity))
                }
            })
            n7
        })
        return c2
    }

    /**
     * Mirrors the element path with native views and native slots, choosing on a and then on e. No
     * text is written here.
     */
    override fun _renderNativeView(): Any? {
        val _page = this._page
        val reactivity = get__nativeViewVueReactivity()
        val t0 = nativeViewFactory(_page, { page: UniPage ->
            val n1 = page.createNativeTextView(_flatten == 1)
            arrayOf(n1)
        }, true)
        val t1 = nativeViewFactory(_page, { page: UniPage ->
            arrayOf(page.createNativeTextView(false))
        })
        val t2 = nativeViewFactory(_page, { page: UniPage ->
            val n1 = page.createNativeView(_flatten == 1)
            val n3 = page.createNativeTextView(false)
            arrayOf(n1, n3)
        }, true)
        val c2 = createNativeViewIf(_page, { get_a(reactivity) }, {
            val n4 = t0()
            n4[0]
        }, {
            val n7 = t2()
            val t2_n1 = n7[0]
            val t2_n3 = n7[1]
            // In the true branch, a native text view is built first and returned after the default
            // slot is created. The false branch creates only the slot.
            createNativeViewIf(_page, { get_e(reactivity) }, {
                val n12 = t1()[0]
                createNativeViewSlot(_page, "default", null)
                n12
            }, {
                createNativeViewSlot(_page, "default", null)
            })
            t2_n1
        })
        return c2
    }
}
