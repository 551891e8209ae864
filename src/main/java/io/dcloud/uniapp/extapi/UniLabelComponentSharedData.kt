/*
 * Renders the label component as one container that holds its "default" slot, either as a
 * UniElement with the custom tag "label" or as a native view. The root is flattened only when
 * _flatten equals 1, because the check _flatten != 0 && _flatten == 1 reduces to that. The
 * component has no reactive fields, so neither path reads anything through the reactivity object.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity

class UniLabelComponentSharedData(scope: UniSharedDataPage, options: io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    override val _filename: String
        get() = "uni_modules/uni-form/components/label/label.uvue"

    override fun _renderKotlinElement(): Any? {
        val page = this._page
        val vueReactivity = __elementVueReactivity
        val getRootView = io.dcloud.uniappxv.vue.elementFactory(page, fun(it: UniPage): UniElement {
            val rootView = it.createViewElement(this._flatten != 0 && this._flatten == 1)
            rootView.setCustomTagName("label")
            return rootView
        }, true)
        val rootView = getRootView()
        // Set before createElementSlot so the slot is built with this root as its insertion
        // target; the null argument means no reference node is given.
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
        // The factory returns a one-element array, so index 0 is the root; unlike the element
        // path, this one sets no tag and no insertion state before the slot is created.
        val rootView = getRootView()[0]
        io.dcloud.uniappxv.vue.createNativeViewSlot(page, "default", null)
        return rootView
    }
}
