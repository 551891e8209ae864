/*
 * Renders the loading component as a single custom native element or as a single native custom
 * view, so neither form has children or slots.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory

class UniLoadingComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions): UniSharedDataComponent(scope, options) {
    override val _filename = "uni_modules/uni-loading/components/loading/loading.uvue";
    override fun _renderKotlinElement(): Any {
        val __page = this.get_page();
        val __reactivity = get__elementVueReactivity();
        // The flatten argument is true only when get_flatten returns 1; for 0 or any other value,
        // such as 3, the element is created non-flattened.
        return elementFactory<UniElement>(__page, { __page_0 -> __page_0.createCustomNativeElement("loading", this.get_flatten() !== 0 && this.get_flatten() === 1) }, true)()
    }
    override fun _renderNativeView(): Any {
        val __page = this.get_page();
        val __reactivity = get__nativeViewVueReactivity();
        // The array holds one entry, so index 0 is the custom view itself.
        return nativeViewFactory<Array<UniNativeBaseView>>(__page, { __page_0 -> arrayOf<UniNativeBaseView>(__page_0.createNativeCustomView()) }, true)()[0]
    }
}
