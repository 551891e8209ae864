/*
 * Backs a loading page with reactive shared data and renders it two ways, as a Kotlin element tree
 * and as native views, from the same three fields. _setData stores a value, queues jobs for its
 * key and ORs a per-key bit into flag0 (a=1, b=2, c=4). The tracking getters are read inside
 * render closures, which makes those closures depend on the keys. Both renderers build a root view
 * holding one inner view and mount the component held in a. They show a text node only while b is
 * true, and that node's text comes from c.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.*
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniShowLoadingPageSharedData : UniSharedDataPage {
    override val _filename: String = "uni_modules/uni-showLoading/pages/showLoading/showLoading.uvue"

    constructor(scope: Any, options: UniSharedDataComponentOptions): super(scope, options)

    /**
     * Only the pair fid 0, eid 0 gets a text layout, capped at one line; every other pair is
     * ignored.
     */
    override fun _createTextLayout(fid: Int, eid: Int, nodeId: Int) {
        if (fid == 0 && eid == 0) {
            this.get_page().createTextLayout(nodeId).setMaxLines(1)
        }
    }

    /**
     * Component to mount in the inner view; null is allowed and is passed as-is to the fallback
     * creation call.
     */
    var a: UniSharedDataComponent? = null

    /**
     * Records a GET of key "a" on r before returning, so an effect rendering through r depends on
     * "a".
     */
    fun get_a(r: VueReactivity): UniSharedDataComponent? {
        r.track(this, TrackOpTypes.GET, "a");
        return a
    }

    var b: Boolean = false

    fun get_b(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "b");
        return b
    }

    var c: String = ""

    fun get_c(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "c");
        return c
    }

    /**
     * Unknown keys fall through and change nothing. A wrong type, or null for b or c, makes the
     * cast throw before the bit is set. Example: with flag0 at 0, setting "c" leaves it at 4,
     * which the text effect below tests.
     */
    override fun _setData(key: String, value: Any?) {
        when (key) {
            "a" -> {
                a = value as UniSharedDataComponent?
                _queueJobs("a")
                set_flag0(get_flag0() or 1)
            }
            "b" -> {
                b = value as Boolean
                _queueJobs("b")
                set_flag0(get_flag0() or 2)
            }
            "c" -> {
                c = value as String
                _queueJobs("c")
                set_flag0(get_flag0() or 4)
            }
        }
    }

    override fun _renderKotlinElement(): Any {
        val uniPage = get_page()
        val vr = get__elementVueReactivity()
        val textElement0: (page: UniPage) -> UniElement = { page -> 
            page.createTextElement(false)
        };
        // Static part: the outer view, flattened when get_flatten() returns 1, with one plain
        // inner view as its only child.
        val rootElement: (page: UniPage) -> UniElement = { page ->
            val flatten = this.get_flatten() == 1
            val e0 = page.createViewElement(flatten)
            e0.appendChild(page.createViewElement(false))
            e0
        };
        val c0 = elementFactory(uniPage, textElement0)
        val c1 = elementFactory(uniPage, rootElement, true)
        val el0 = c1()
        val el1 = childElement(el0)
        // The inner view is the insertion target, and it is set again before each dynamic insert
        // so that both the component and the conditional text land in it.
        setElementInsertionState(el1, null)
        createElementComponentWithFallback(uniPage, get_a(vr))
        setElementInsertionState(el1, null)
        createElementIf(uniPage, { get_b(vr) }, {
            val el0 = c0()
            val el1 = childElement(el0)
            // On mount the text is always written; later runs write it only when bit 4 of flag0 is
            // set.
            renderElementEffect({ _isMount: Boolean ->
                // Only re-read without updating the text when nothing changed "c" since mount
                if (!_isMount && (this.get_flag0() and 4) == 0) {
                    get_c(vr)
                } else {
                    setElementText(el1, get_c(vr))
                }
            })
            el0
        })
        return el0
    }

    override fun _renderNativeView(): Any {
        val uniPage = get_page()
        val vr = get__nativeViewVueReactivity()
        val textView0: (page: UniPage) -> Array<UniNativeBaseView> = { page -> 
            arrayOf(page.createNativeTextView(false))
        };
        // Returns the outer and inner native views in one array; only the outer one, nv0, becomes
        // the returned root.
        val rootView: (page: UniPage) -> Array<UniNativeBaseView> = { page ->
            val flatten = this.get_flatten() == 1
            arrayOf(page.createNativeView(flatten), page.createNativeView(false))
        };
        val c0 = nativeViewFactory(uniPage, textView0)
        val c1 = nativeViewFactory(uniPage, rootView, true)
        val el0 = c1()
        val nv0 = el0[0]
        val nv1 = el0[1]
        createNativeViewComponentWithFallback(uniPage, get_a(vr))
        createNativeViewIf(uniPage, { get_b(vr) }, {
            val el0 = c0()
            el0[0]
        })
        return nv0
    }

}
