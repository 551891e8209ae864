/*
 * Renders the form component as a container whose content is its "default" slot, as either a
 * UniElement tagged "form" or a plain native view. Both paths build one root, flattened only when
 * _flatten is 1, and create the slot only after that root exists.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity

class UniFormComponentSharedData(scope: UniSharedDataPage, options: io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    override val _filename: String
        get() = "uni_modules/uni-form/components/form/form.uvue"

    override fun _renderKotlinElement(): Any? {
        val page = this._page
        val vueReactivity = __elementVueReactivity
        val getRootView = io.dcloud.uniappxv.vue.elementFactory(page, fun(it: UniPage): UniElement {
            val rootView = it.createViewElement(this._flatten != 0 && this._flatten == 1)
            rootView.setCustomTagName("form")
            return rootView
        }, true)
        val rootView = getRootView()
        // Making the root the insertion target, with a null reference node, has to come before
        // createElementSlot so the slot is created with this root as its target.
        io.dcloud.uniappxv.vue.setElementInsertionState(rootView, null)
        io.dcloud.uniappxv.vue.createElementSlot(page, "default", null)
        return rootView
    }

    override fun _renderNativeView(): Any? {
        val page = this._page
        val vueReactivity = __nativeViewVueReactivity
        val getRootView = io.dcloud.uniappxv.vue.nativeViewFactory(page, fun(it: UniPage): Array<UniNativeBaseView> {
            return arrayOf(it.createNativeView(this._flatten != 0 && this._flatten == 1))
        }, true)
        val rootView = getRootView()[0]
        // The native path sets no insertion state and no custom tag; the slot is created right
        // after index 0 of the factory's one-element array is taken as the root.
        io.dcloud.uniappxv.vue.createNativeViewSlot(page, "default", null)
        return rootView
    }
}
