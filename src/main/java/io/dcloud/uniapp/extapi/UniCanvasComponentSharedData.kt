/*
 * Supplies the canvas component's render trees: a custom "canvas" element on the element side and
 * a single custom native view on the native side. Both methods fetch the page, call the matching
 * reactivity getter, build through a factory and return the one node it yields.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory

class UniCanvasComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions): UniSharedDataComponent(scope, options) {

    override val _filename: String = "uni_modules/uni-canvas-dom2/components/canvas/canvas.uvue"

    override fun _renderKotlinElement(): Any? {
        val _page = get_page()
        get__elementVueReactivity()
        val canvasFactory = elementFactory(_page, { _page ->
            _page.createCustomNativeElement("canvas", get_flatten() != 0 && get_flatten() == 1)
        }, true)
        val root = canvasFactory()
        return root
    }

    override fun _renderNativeView(): Any? {
        val _page = get_page()
        get__nativeViewVueReactivity()
        val canvasFactory = nativeViewFactory(_page, { _page ->
            arrayOf<UniNativeBaseView>(_page.createNativeCustomView())
        }, true)
        // The factory returns the array built in the lambda above, which holds exactly one view,
        // so index 0 is its only entry.
        val root = canvasFactory()[0]
        return root
    }
}
