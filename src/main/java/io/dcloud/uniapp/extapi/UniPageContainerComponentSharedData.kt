/*
 * Holds two boolean flags for a container component and renders two conditional blocks from them,
 * once as elements and once as native views. _setData stores a or d, queues jobs for that key and
 * sets bit 1 or 8 in _flag0. Each block's condition reads its flag through a get_ method, so the
 * read is tracked. The first block is an empty view and the second a view holding the default
 * slot. Both are joined into one shared block vector, which is returned.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createElementSharedBlockVector
import io.dcloud.uniappxv.vue.createElementSlot
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.createNativeViewSharedBlockVector
import io.dcloud.uniappxv.vue.createNativeViewSlot
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.setElementInsertionState

class UniPageContainerComponentSharedData constructor(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    override val _filename: String = "uni_modules/uni-page-container/components/page-container/page-container.uvue"
    var a: Boolean = false
    var d: Boolean = false
    // Each get_x reads the field and records the access for reactive tracking.
    fun get_a(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "a")
        return a
    }
    fun get_d(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "d")
        return d
    }
    /**
     * The Boolean cast throws for null or a non-Boolean value, and any other key is ignored.
     */
    override fun _setData(key: String, value: Any?) {
        when (key) {
            "a" -> {
                this.a = value as Boolean
                _queueJobs("a")
                // Bit 1 for a and bit 8 for d; setting both ORs 9 into _flag0.
                _flag0 = _flag0 or 1
            }
            "d" -> {
                this.d = value as Boolean
                _queueJobs("d")
                _flag0 = _flag0 or 8
            }
        }
    }
    override fun _renderKotlinElement(): Any {
        val __page = _page
        val __reactivity = __elementVueReactivity
        // One template, a single unflattened view, serves both branches; each branch calls the
        // factory itself.
        val n0 = elementFactory(__page, { page: UniPage -> val n0 = page.createViewElement(false)
        n0 })
        val n1 = createElementIf(__page, { get_a(__reactivity) }, object : Function0<UniElement> { override fun invoke(): UniElement {
            val n2 = n0()
            return n2
        } })
        val n3 = createElementIf(__page, { get_d(__reactivity) }, object : Function0<UniElement> { override fun invoke(): UniElement {
            val n6 = n0()
            // Makes n6 the insertion target with a null anchor before the default slot is created,
            // so slot content lands in this view.
            setElementInsertionState(n6, null)
            createElementSlot(__page, "default", null)
            return n6
        } })
        // The vector holds the a-block first and then the d-block, and the element path returns it
        // instead of a single view.
        val n8 = createElementSharedBlockVector(n1, n3)
        return n8
    }
    override fun _renderNativeView(): Any {
        val __page = _page
        val __reactivity = __nativeViewVueReactivity
        // The factory yields a one-element array, so each branch takes index 0.
        val n0 = nativeViewFactory(__page, { page: UniPage -> arrayOf<UniNativeBaseView>(page.createNativeView(false)) })
        val n1 = createNativeViewIf(__page, { get_a(__reactivity) }, object : Function0<UniNativeBaseView> { override fun invoke(): UniNativeBaseView {
            val n2 = n0()[0]
            return n2
        } })
        val n3 = createNativeViewIf(__page, { get_d(__reactivity) }, object : Function0<UniNativeBaseView> { override fun invoke(): UniNativeBaseView {
            val n6 = n0()[0]
            // As on the element path, only the d-block carries the default slot.
            createNativeViewSlot(__page, "default", null)
            return n6
        } })
        val n8 = createNativeViewSharedBlockVector(n1, n3)
        return n8
    }
}
