/*
 * Renders the swiper component from two reactive fields that are set by string key through
 * _setData: a Boolean a and a list wrapper b. Each getter records a GET read on the VueReactivity
 * it is given, so the render closures that call it depend on that field. Both render paths build a
 * root with two child containers. The default slot goes into the first container; the indicator
 * slot and, while a is true, one plain view per item of b go into the second, with each item keyed
 * by the item's own a value.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeView
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.shareddata.UniSharedDataVFor
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.createElementFor
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createElementSlot
import io.dcloud.uniappxv.vue.createNativeViewFor
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.createNativeViewSlot
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.toVueForItemKey
import io.dcloud.uniappxv.vue.useSharedDataVFor
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniSwiperComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    override val _filename = "uni_modules/uni-swiper/components/swiper/swiper.uvue"
    /**
     * Decides whether the per-item views from b are rendered at all.
     */
    var a: Boolean = false
    /**
     * Render closures must read the field through this getter rather than the property, or no
     * dependency is recorded for "a".
     */
    fun get_a(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "a")
        return this.a
    }
    /**
     * Reading b before _setData("b") has run throws, because the property is lateinit; in both
     * render paths get_b is only reached inside the branch passed to the a conditional.
     */
    lateinit var b: UniSharedDataVFor<UniSwiperComponentSharedData_VFor0>
    fun get_b(r: VueReactivity): UniSharedDataVFor<UniSwiperComponentSharedData_VFor0> {
        r.track(this, TrackOpTypes.GET, "b")
        return this.b
    }
    // Each known key queues its jobs and sets its own bit in the change flags
    override fun _setData(key: String, value: Any?) {
        // Keys other than "a" and "b" fall through with no effect; the bits are ORed in, so
        // setting "a" then "b" from a zero flag0 leaves it at 3.
        when (key) {
            "a" -> {
                // Throws if value is null or not a Boolean.
                a = value as Boolean
                _queueJobs("a")
                set_flag0(get_flag0() or 1)
            }
            "b" -> {
                // Only the fact that value is a UniSharedDataVFor is checked at runtime; its item
                // type is erased and not checked here.
                @Suppress("UNCHECKED_CAST")
                b = value as UniSharedDataVFor<UniSwiperComponentSharedData_VFor0>
                _queueJobs("b")
                set_flag0(get_flag0() or 2)
            }
        }
    }
    override fun _renderKotlinElement(): Any? {
        val __page = get_page()
        val __reactivity = get__elementVueReactivity()
        // t0 is the template for one list item; t1 below builds the root and its two containers.
        val t0 = elementFactory(__page, { page -> 
            val n0 = page.createViewElement(false)
            n0
        })
        val t1 = elementFactory(__page, { page -> 
            val n0 = page.createViewElement(if (get_flatten() == 0) false else get_flatten() == 1)
            n0.setCustomTagName("swiper")
            val n1 = page.createViewElement(false)
            n0.appendChild(n1)
            val n2 = page.createViewElement(false)
            n0.appendChild(n2)
            n0
        }, true)
        val n9 = t1.invoke()
        val n1 = childElement(n9)
        // n1 is the root's first child and n8 the element after it, i.e. the second container.
        val n8 = nextElement(n1)
        setElementInsertionState(n1, null)
        createElementSlot(__page, "default", null)
        setElementInsertionState(n8, null)
        createElementSlot(__page, "indicator", null)
        // The insertion target is set to n8 a second time ahead of the conditional, so the
        // indicator slot and the item list both target the same container.
        setElementInsertionState(n8, null)
        val n6 = createElementIf(__page, { 
            get_a(__reactivity)
        }, { 
            val n5 = createElementFor(__page, { 
                get_b(__reactivity)
            }, { vForItem, key, index ->
                val sharedDataVFor = useSharedDataVFor<UniSwiperComponentSharedData_VFor0>(vForItem)
                val n7 = t0.invoke()
                n7
            }, { vForItem, key, index ->
                val sharedDataVFor = useSharedDataVFor<UniSwiperComponentSharedData_VFor0>(vForItem)
                // Each item's key comes from that item's own a field, read through its tracked
                // getter.
                toVueForItemKey(sharedDataVFor.get_a(__reactivity))
            })
            n5
        })
        return n9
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
            val n1 = page.createNativeView(false)
            val n2 = page.createNativeView(false)
            // Root first, then the two containers, matching the indices 0, 1 and 2 read back
            // below.
            arrayOf<UniNativeBaseView>(n0, n1, n2)
        }, true)
        val a9 = t1.invoke()
        val n9 = a9[0]
        val n1 = a9[1]
        val n2 = a9[2]
        // Unlike the element path, no insertion target is set before the slots or the conditional.
        createNativeViewSlot(__page, "default", null)
        createNativeViewSlot(__page, "indicator", null)
        val n6 = createNativeViewIf(__page, { 
            get_a(__reactivity)
        }, { 
            val n5 = createNativeViewFor(__page, { 
                get_b(__reactivity)
            }, { vForItem, key, index ->
                val sharedDataVFor = useSharedDataVFor<UniSwiperComponentSharedData_VFor0>(vForItem)
                // t0 yields a one-element array, so [0] is the item's only view.
                val n7 = t0.invoke()[0]
                n7
            }, { vForItem, key, index ->
                val sharedDataVFor = useSharedDataVFor<UniSwiperComponentSharedData_VFor0>(vForItem)
                toVueForItemKey(sharedDataVFor.get_a(__reactivity))
            })
            n5
        })
        return n9
    }
}
