/*
 * Renders a danmaku overlay as a container with one child per entry of the list held in field a,
 * in both a UniElement form and a native-view form. _setData stores that list and flags bit 1.
 * Each list item is a UniDanmakuComponentSharedData_VFor0 keyed by its own a value. In the element
 * path each child is a text element whose text follows the item's c field through a render effect.
 * _createTextLayout handles only fid 0 with eid 0.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.shareddata.UniSharedDataVFor
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.createElementFor
import io.dcloud.uniappxv.vue.createNativeViewFor
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.setElementText
import io.dcloud.uniappxv.vue.toVueForItemKey
import io.dcloud.uniappxv.vue.useSharedDataVFor
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniDanmakuComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {

    override val _filename: String = "uni_modules/uni-video/components/video/danmaku.uvue"

    /**
     * Because this is lateinit, calling get_a before _setData("a") has stored a list throws
     * UninitializedPropertyAccessException.
     */
    lateinit var a: UniSharedDataVFor<UniDanmakuComponentSharedData_VFor0>
    fun get_a(r: VueReactivity): UniSharedDataVFor<UniDanmakuComponentSharedData_VFor0> {
        r.track(this, TrackOpTypes.GET, "a")
        return a
    }

    override fun _setData(key: String, value: Any?) {
        when (key) {
            "a" -> {
                // Because of type erasure, this cast checks only that the value is a
                // UniSharedDataVFor. The item type is not verified here, so a mismatch shows up
                // later at the casts that follow useSharedDataVFor.
                a = value as UniSharedDataVFor<UniDanmakuComponentSharedData_VFor0>
                _queueJobs("a")
                _flag0 = _flag0 or 1
            }
        }
    }

    override fun _createTextLayout(fid: Int, eid: Int, nodeId: Int) {
        if (fid == 0) {
            when (eid) {
                0 -> {
                    // Every other fid and eid pair creates nothing.
                    _page.createTextLayout(nodeId).also{ it.setWhiteSpace(1); it.setColor(0) }
                }
            }
        }
    }

    override fun _renderKotlinElement(): Any {
        return this.let { instance -> 
            val __page = instance._page
            val __reactivity = __elementVueReactivity
            // _t0 is not invoked here; it is a factory called once per list item below. _e0, by
            // contrast, is built immediately by its trailing call.
            val _t0 = elementFactory(__page, fun(page: UniPage): UniElement {
                return page.createTextElement(false)
            })
            val _e0 = elementFactory(__page, fun(page: UniPage): UniElement {
                return page.createViewElement(instance._flatten != 0 && instance._flatten == 1)
            }, true)()
            setElementInsertionState(_e0, null)
            // The first lambda supplies the list through the tracked getter. The second builds one
            // child per item. The third returns the item's key from its a field, so items are
            // matched across list updates by that value.
            createElementFor(__page, { instance.get_a(__reactivity) }, { __vForItem0, _, _ ->
                val __sharedData_VFor0 = useSharedDataVFor(__vForItem0) as UniDanmakuComponentSharedData_VFor0
                val _e1 = _t0()
                val _x1 = childElement(_e1)
                renderElementEffect({ __first: Boolean ->
                    // text is only rewritten on first render or when item field "c" changed
                    if (!__first && (__sharedData_VFor0._flag0 and 4) == 0) {
                        // The read still happens when the text is left alone, so that c stays
                        // tracked and a later change to it reruns this effect. Bit 4 is the one
                        // _setData("c") sets on the item.
                        __sharedData_VFor0.get_c(__reactivity)
                    } else {
                        setElementText(_x1, __sharedData_VFor0.get_c(__reactivity))
                    }
                })
                _e1
            }, { __vForItem0, _, _ ->
                val __sharedData_VFor0 = useSharedDataVFor(__vForItem0) as UniDanmakuComponentSharedData_VFor0
                toVueForItemKey(__sharedData_VFor0.get_a(__reactivity))
            }, 1)
            _e0
        }
    }

    override fun _renderNativeView(): Any {
        return this.let { instance -> 
            val __page = instance._page
            val __reactivity = __nativeViewVueReactivity
            // Uses the same split as the element path: _t0 makes one text view per item. Index 0
            // of the returned array is taken both here and for _e0.
            val _t0 = nativeViewFactory(__page, fun(page: UniPage): Array<UniNativeBaseView> {
                return arrayOf(page.createNativeTextView(false).also{ it.position(1); it.opacity(0f) })
            })
            val _e0 = nativeViewFactory(__page, fun(page: UniPage): Array<UniNativeBaseView> {
                return arrayOf(page.createNativeView(if (instance._flatten == 0) false else instance._flatten == 1).also{ it.position(1); it.overflow(1); it.pointerEvents(1) })
            }, true)()[0]
            createNativeViewFor(__page, { instance.get_a(__reactivity) }, { __vForItem0, _, _ ->
                val __sharedData_VFor0 = useSharedDataVFor(__vForItem0) as UniDanmakuComponentSharedData_VFor0
                _t0()[0]
            }, { __vForItem0, _, _ ->
                val __sharedData_VFor0 = useSharedDataVFor(__vForItem0) as UniDanmakuComponentSharedData_VFor0
                toVueForItemKey(__sharedData_VFor0.get_a(__reactivity))
            }, 1)
            _e0
        }
    }
}
