/*
 * Renders one native-view element for a page along two paths. _renderKotlinElement passes a
 * builder to elementFactory and returns the single element that the resulting factory creates.
 * _renderNativeView does the same through nativeViewFactory with a custom native view. Neither
 * path adds children or render effects.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory

class UniAdComponentSharedData (scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {

    override val _filename: String = "uni_modules/uni-ad-dom2/components/ad/ad.uvue"

    override fun _renderKotlinElement(): Any? {
        val __page = this.get_page()
        get__elementVueReactivity()
        val f0 = fun(page: UniPage): UniElement {
            val e0 = page.createNativeViewElement()
            return e0
        }
        val t0 = elementFactory(__page, f0, true)
        val n0 = t0()
        return n0
    }

    override fun _renderNativeView(): Any? {
        val __page = this.get_page()
        get__nativeViewVueReactivity()
        val f0 = fun(page: UniPage): Array<UniNativeBaseView> {
            val e0 = page.createNativeCustomView()
            return arrayOf(e0)
        }
        val t0 = nativeViewFactory(__page, f0, true)
        // The builder always returns a one-element array, so index 0 is the only view it built.
        val n0 = t0()[0]
        return n0
    }
}
