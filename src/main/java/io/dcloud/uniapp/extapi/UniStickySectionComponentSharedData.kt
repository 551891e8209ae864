/*
 * Builds the sticky-section component's view tree in two forms: one as Kotlin elements and one as
 * native views. The element path creates a root tagged "sticky-section" that holds a wrapper with
 * an inner view, then walks back down to that inner view so the default slot is inserted there.
 * The native path creates three native views and the default slot, with no insertion target set.
 * Neither path reads any shared-data field, so this class does not override _setData.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeView
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.createNativeViewSlot
import io.dcloud.uniappxv.vue.createElementSlot
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.setElementInsertionState

class UniStickySectionComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    override val _filename = "uni_modules/uni-list-view/components/sticky-section/sticky-section.uvue"
    override fun _renderKotlinElement(): Any? {
        val __page = get_page()
        val __reactivity = get__elementVueReactivity()
        val t0 = elementFactory(__page, { page -> 
            val n0 = page.createViewElement(if (get_flatten() == 0) false else get_flatten() == 1)
            n0.setCustomTagName("sticky-section")
            val n1 = page.createViewElement(false)
            val n2 = page.createViewElement(false)
            n1.appendChild(n2)
            n0.appendChild(n1)
            n0
        }, true)
        val n3 = t0.invoke()
        // The two childElement steps mirror the two levels of nesting appended in the factory, so
        // if another child is added ahead of n1 or n2 in the template, these lookups must change
        // with it.
        val n1 = childElement(n3)
        val n2 = childElement(n1)
        // The default slot is inserted into the inner wrapper element
        setElementInsertionState(n2, null)
        createElementSlot(__page, "default", null)
        return n3
    }
    override fun _renderNativeView(): Any? {
        val __page = get_page()
        val __reactivity = get__nativeViewVueReactivity()
        val t0 = nativeViewFactory(__page, { page -> 
            val n0 = page.createNativeView(if (get_flatten() == 0) false else get_flatten() == 1)
            val n1 = page.createNativeView(false)
            val n2 = page.createNativeView(false)
            // The order of this array fixes the indices read below, and index 0 is the root that
            // the method returns.
            arrayOf<UniNativeBaseView>(n0, n1, n2)
        }, true)
        val a3 = t0.invoke()
        val n3 = a3[0]
        val n1 = a3[1]
        val n2 = a3[2]
        createNativeViewSlot(__page, "default", null)
        return n3
    }
}
