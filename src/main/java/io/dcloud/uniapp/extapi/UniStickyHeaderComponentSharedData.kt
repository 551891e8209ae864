/*
 * Renders the sticky header component as one root view tagged "sticky-header" in the element tree,
 * or as one native view given position(1) and zIndex(1), and fills it with the default slot in
 * both cases. It keeps no reactive fields, so no render closure tracks any key.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.*

class UniStickyHeaderComponentSharedData : UniSharedDataComponent {
    override val _filename: String = "uni_modules/uni-list-view/components/sticky-header/sticky-header.uvue"

    constructor(scope: UniSharedDataPage, options: UniSharedDataComponentOptions): super(scope, options)

    override fun _renderKotlinElement(): Any {
        val uniPage = get_page()
        get__elementVueReactivity()
        val rootElement: (page: UniPage) -> UniElement = { page ->
            val flatten = this.get_flatten() == 1
            val el0 = page.createViewElement(flatten)
            el0.setCustomTagName("sticky-header");
            el0
        };
        val c0 = elementFactory(uniPage, rootElement, true)
        val el0 = c0()
        // The root is the insertion target, so content for the "default" slot goes directly inside
        // it.
        setElementInsertionState(el0, null)
        createElementSlot(uniPage, "default", null);
        return el0
    }

    override fun _renderNativeView(): Any {
        val uniPage = get_page()
        get__nativeViewVueReactivity()
        // Flattening follows get_flatten() == 1, as in the element render, and the array holds
        // only this one view.
        val rootView: (page: UniPage) -> Array<UniNativeBaseView> = { page ->
            val flatten = this.get_flatten() == 1
            val nv0 = page.createNativeView(flatten)
            nv0.position(1)
            nv0.zIndex(1)
            arrayOf(nv0)
        };
        val c0 = nativeViewFactory(uniPage, rootView, true)
        val el0 = c0()
        val nv0 = el0[0]
        createNativeViewSlot(uniPage, "default", null);
        return nv0
    }

}
