/*
 * Holds the two shared values of a progress component, a Boolean a and a String c, and renders
 * them either as a tree of view elements or as native views. Values arrive by key through
 * _setData, which stores the value, queues jobs under that key and sets a bit in _flag0. The
 * render code reads them back through get_a and get_c, which register each read with the
 * VueReactivity they are given, so a later change re-runs the code that read it. Both render paths
 * build the same three-node frame and add a text node only while a is true.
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
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.setElementText

class UniProgressComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    override val _filename: String = "uni_modules/uni-progress/components/progress/progress.uvue"

    var a: Boolean = false

    var c: String = ""

    fun get_a(r: VueReactivity): Boolean {
        r.track(this@UniProgressComponentSharedData, TrackOpTypes.GET, "a")
        return this@UniProgressComponentSharedData.a
    }

    fun get_c(r: VueReactivity): String {
        r.track(this@UniProgressComponentSharedData, TrackOpTypes.GET, "c")
        return this@UniProgressComponentSharedData.c
    }

    /**
     * Keys other than "a" and "c" are ignored. The value must match the field's type, because the
     * cast throws otherwise, including for a null value.
     */
    override fun _setData(key: String, value: Any?) {
        if (key == "a") {
            this@UniProgressComponentSharedData.a = value as Boolean
            _queueJobs("a")
            // Bit 0x1 marks a as set and bit 0x4 marks c. The text effect in _renderKotlinElement
            // tests 0x4 to decide whether to rewrite the text.
            _flag0 = _flag0.or(0x1)
        } else if (key == "c") {
            this@UniProgressComponentSharedData.c = value as String
            _queueJobs("c")
            _flag0 = _flag0.or(0x4)
        }
    }

    override fun _renderKotlinElement(): Any? {
        val _page = this._page
        val reactivity = get__elementVueReactivity()
        // t0 is called only inside the true branch of the condition on a, so the text element is
        // built while a is true.
        val t0 = elementFactory<UniTextElement>(_page, { page: UniPage ->
            page.createTextElement(false)
        })
        val t1 = elementFactory<UniViewElement>(_page, { page: UniPage ->
            val n1 = page.createViewElement(_flatten == 1)
            n1.setCustomTagName("progress")
            val n5 = page.createViewElement(false)
            val n6 = page.createViewElement(false)
            n5.appendChild(n6)
            n1.appendChild(n5)
            n1
        }, true)
        // n8 is the root tagged "progress" and is the value returned at the end. The insertion
        // state is set on it just before the condition, which is the next node built.
        val n8 = t1()
        val n9 = childElement(n8)
        childElement(n9)
        setElementInsertionState(n8, null)
        createElementIf(_page, { get_a(reactivity) }, {
            val n12 = t0()
            val x12 = childElement(n12)
            // The first run always writes c. On later runs get_c is still called when bit 0x4 is
            // clear, so c stays tracked, but the text is rewritten only when the bit is set. For
            // example, _flag0 = 0x1 gives 0x1 and 0x4 = 0, so the text is kept. _flag0 = 0x5 gives
            // 0x4, so the text is set to c.
            renderElementEffect({ first: Boolean ->
                if (!first) {
                    if (_flag0.and(0x4) == 0) {
                        get_c(reactivity)
                    } else {
                        setElementText(x12, get_c(reactivity))
                    }
                } else {
                    setElementText(x12, get_c(reactivity))
                }
            })
            n12
        })
        return n8
    }

    /**
     * Builds the same three-view frame with native views and returns its root. A native text view
     * from t0 is created while a is true, and this path writes no text into it.
     */
    override fun _renderNativeView(): Any? {
        val _page = this._page
        val reactivity = get__nativeViewVueReactivity()
        val t0 = nativeViewFactory(_page, { page: UniPage ->
            arrayOf(page.createNativeTextView(false))
        })
        val t1 = nativeViewFactory(_page, { page: UniPage ->
            val n1 = page.createNativeView(_flatten == 1)
            val n5 = page.createNativeView(false)
            val n6 = page.createNativeView(false)
            arrayOf(n1, n5, n6)
        }, true)
        val _n12 = t1()
        val t1_n1 = _n12[0]
        val t1_n5 = _n12[1]
        val t1_n6 = _n12[2]
        // a is read through the native reactivity, so a change to a re-evaluates this condition.
        createNativeViewIf(_page, { get_a(reactivity) }, {
            val n11 = t0()
            n11[0]
        })
        return t1_n1
    }
}
