/*
 * Renders the flow-item component as a root container filled from its "default" slot, in either
 * element or native-view form. Each render method creates the root through its factory, flattened
 * only when _flatten is 1, and then creates the slot. The element path makes the root the
 * insertion target, with no reference node, before creating the slot. There is no reactive data,
 * so _setData is not overridden.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity

class UniFlowItemComponentSharedData(scope: UniSharedDataPage, options: io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    override val _filename: String
        get() = "uni_modules/uni-waterflow/components/flow-item/flow-item.uvue"

    override fun _renderKotlinElement(): Any? {
        val page = this._page
        val vueReactivity = __elementVueReactivity
        val getRootView = io.dcloud.uniappxv.vue.elementFactory(page, fun(it: UniPage): UniElement {
            val rootView = it.createViewElement(this._flatten != 0 && this._flatten == 1)
            rootView.setCustomTagName("flow-item")
            return rootView
        }, true)
        val rootView = getRootView()
        io.dcloud.uniappxv.vue.setElementInsertionState(rootView, null)
        io.dcloud.uniappxv.vue.createElementSlot(page, "default", null)
        return rootView
    }

    override fun _renderNativeView(): Any? {
        val page = this._page
        val vueReactivity = __nativeViewVueReactivity
        val getRootView = io.dcloud.uniappxv.vue.nativeViewFactory(page, fun(it: UniPage): Array<UniNativeBaseView> {
            val rootView = it.createNativeView(this._flatten != 0 && this._flatten == 1)
            // Only the native root gets this position call, with a fixed argument; the element
            // root is given the custom tag "flow-item" instead.
            rootView.position(1)
            return arrayOf(rootView)
        }, true)
        val rootView = getRootView()[0]
        io.dcloud.uniappxv.vue.createNativeViewSlot(page, "default", null)
        return rootView
    }
}
