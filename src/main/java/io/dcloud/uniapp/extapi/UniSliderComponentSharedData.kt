/*
 * Backs the slider component with two reactive fields and renders it both as a Kotlin element tree
 * and as native views. _setData stores a or c, queues jobs for the key and ORs a bit into flag0
 * (a=1, c=4). The tracking getters make the render closures depend on those keys. The static tree
 * is a root view tagged "slider" that wraps two branches of nested views. A text node is added
 * under the root only while a is true, and its text is taken from c.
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

class UniSliderComponentSharedData : UniSharedDataComponent {
    override val _filename: String = "uni_modules/uni-form/components/slider/slider.uvue"

    constructor(scope: UniSharedDataPage, options: UniSharedDataComponentOptions): super(scope, options)

    /**
     * Only fid 0, eid 0 gets a layout. toInt is needed because the literal 0xFF888888 is above
     * Int.MAX_VALUE and so is a Long; converting it gives the negative Int that setColor takes.
     */
    override fun _createTextLayout(fid: Int, eid: Int, nodeId: Int) {
        if (fid == 0 && eid == 0) {
            val textLayout = this.get_page().createTextLayout(nodeId)
            textLayout.setColor(0xFF888888.toInt())
            textLayout.setFontSize(14.0f, 2)
            textLayout.setWhiteSpace(1)
        }
    }

    var a: Boolean = false

    fun get_a(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "a");
        return a
    }

    var c: String = ""

    fun get_c(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "c");
        return c
    }

    /**
     * No key uses bit 2 here, yet c still uses bit 4, the bit the text effect below tests. Any
     * other key is ignored, and a non-Boolean a or a non-String c makes the cast throw.
     */
    override fun _setData(key: String, value: Any?) {
        if (key == "a") {
            a = value as Boolean
            _queueJobs("a")
            set_flag0(get_flag0() or 1)
        } else if (key == "c") {
            c = value as String
            _queueJobs("c")
            set_flag0(get_flag0() or 4)
        }
    }

    override fun _renderKotlinElement(): Any {
        val uniPage = get_page()
        val vr = get__elementVueReactivity()
        val textElement0: (page: UniPage) -> UniElement = { page -> 
            page.createTextElement(false)
        };
        // Tree: a root holding one container, and the container holds two views that each hold one
        // child view, six view nodes in all.
        val rootElement: (page: UniPage) -> UniElement = { page ->
            val flatten = this.get_flatten() == 1
            val el1 = page.createViewElement(flatten)
            el1.setCustomTagName("slider")
            val el2 = page.createViewElement(false)
            val el3 = page.createViewElement(false)
            el3.appendChild(page.createViewElement(false))
            el2.appendChild(el3)
            val el4 = page.createViewElement(false)
            el4.appendChild(page.createViewElement(false))
            el2.appendChild(el4)
            el1.appendChild(el2)
            el1
        }
        val c0 = elementFactory(uniPage, textElement0)
        val c1 = elementFactory(uniPage, rootElement, true)
        // The walk mirrors that tree: el1 is the container, el2 and el3 are the first branch and
        // its child, and el4 and el5 are the second branch and its child.
        val el0 = c1()
        val el1 = childElement(el0)
        val el2 = childElement(el1)
        val el3 = childElement(el2)
        val el4 = nextElement(el2)
        val el5 = childElement(el4)
        // The conditional text is inserted into the root, not into the nested branches.
        setElementInsertionState(el0, null)
        createElementIf(uniPage, { get_a(vr) }, {
            val el0 = c0()
            val el1 = childElement(el0)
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
        // Six native views, one for each view node of the element tree; before the array is
        // returned, the first two get overflow(0) and the second also gets position(0).
        val rootView: (page: UniPage) -> Array<UniNativeBaseView> = { page ->
            val flatten = this.get_flatten() == 1
            val el1 = page.createNativeView(flatten)
            el1.overflow(0)
            val el2 = page.createNativeView(false)
            el2.position(0)
            el2.overflow(0)
            arrayOf(
            el1,
            el2,
            page.createNativeView(false),
            page.createNativeView(false),
            page.createNativeView(false),
            page.createNativeView(false)
            )
        };
        val c0 = nativeViewFactory(uniPage, textView0)
        val c1 = nativeViewFactory(uniPage, rootView, true)
        val el0 = c1()
        val nv0 = el0[0]
        val nv1 = el0[1]
        val nv2 = el0[2]
        val nv3 = el0[3]
        val nv4 = el0[4]
        val nv5 = el0[5]
        // Same condition as the element render: the native text view exists only while a is true,
        // and nothing in this method sets its text.
        createNativeViewIf(uniPage, { get_a(vr) }, {
            val el0 = c0()
            el0[0]
        })
        return nv0
    }

}
