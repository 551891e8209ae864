/*
 * Renders the swiper-item component, whose layout depends on one reactive Boolean a set through
 * _setData and read via a tracked getter. Both paths create a root view and then a conditional:
 * when a is true, the default slot is placed inside an extra plain view built by t0; otherwise the
 * slot is created directly. The element root is tagged "swiper-item" and gets visibility(1), while
 * the native root gets position(1) instead. Only the element path sets insertion targets, first to
 * the root and then to the wrapper.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeView
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createElementSlot
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.createNativeViewSlot
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniSwiperItemComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    override val _filename = "uni_modules/uni-swiper/components/swiper-item/swiper-item.uvue"
    /**
     * True selects the wrapped layout, false the direct slot.
     */
    var a: Boolean = false
    fun get_a(r: VueReactivity): Boolean {
        // Records the read so the conditional below depends on "a".
        r.track(this, TrackOpTypes.GET, "a")
        return this.a
    }
    override fun _setData(key: String, value: Any?) {
        // Only "a" is handled, setting bit 1 of flag0; any other key is ignored.
        when (key) {
            "a" -> {
                // Throws if value is null or not a Boolean.
                a = value as Boolean
                _queueJobs("a")
                set_flag0(get_flag0() or 1)
            }
        }
    }
    override fun _renderKotlinElement(): Any? {
        val __page = get_page()
        val __reactivity = get__elementVueReactivity()
        val t0 = elementFactory(__page, { page -> 
            val n0 = page.createViewElement(false)
            n0
        })
        val t1 = elementFactory(__page, { page -> 
            val n0 = page.createViewElement(if (get_flatten() == 0) false else get_flatten() == 1)
            n0.setCustomTagName("swiper-item")
            n0.visibility(1)
            n0
        }, true)
        val n6 = t1.invoke()
        // Pointing insertion at the root means whichever branch the conditional picks is inserted
        // under n6.
        setElementInsertionState(n6, null)
        // When the flag is set the slot is wrapped in an extra view, otherwise it is rendered directly
        val n3 = createElementIf(__page, { 
            get_a(__reactivity)
        }, { 
            val n0 = t0.invoke()
            // Insertion is moved to the new wrapper so that the slot lands inside n0 rather than
            // beside it under the root.
            setElementInsertionState(n0, null)
            createElementSlot(__page, "default", null)
            n0
        }, { 
            val n5 = createElementSlot(__page, "default", null)
            n5
        })
        return n6
    }
    override fun _renderNativeView(): Any? {
        val __page = get_page()
        val __reactivity = get__nativeViewVueReactivity()
        val t0 = nativeViewFactory(__page, { page -> 
            val n0 = page.createNativeView(false)
            arrayOf<UniNativeBaseView>(n0)
        })
        val t1 = nativeViewFactory(__page, { page -> 
            val n0 = page.createNativeView(if (get_flatten() == 0) false else get_flatten() == 1)
            n0.position(1)
            arrayOf<UniNativeBaseView>(n0)
        }, true)
        val a6 = t1.invoke()
        val n6 = a6[0]
        // The native branches set no insertion target; the wrapper branch creates the slot right
        // after building the wrapper.
        val n3 = createNativeViewIf(__page, { 
            get_a(__reactivity)
        }, { 
            // t0 yields a one-element array, so [0] is the wrapper view.
            val n0 = t0.invoke()[0]
            createNativeViewSlot(__page, "default", null)
            n0
        }, { 
            val n5 = createNativeViewSlot(__page, "default", null)
            n5
        })
        return n6
    }
}
