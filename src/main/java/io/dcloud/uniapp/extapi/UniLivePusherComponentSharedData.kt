/*
 * Builds the live-pusher component in two forms: a UniElement tree and an array of native views.
 * Each form passes get_page to a factory and calls the result at once. The element form nests a
 * custom native element, then a native-view element, then a view element. The native form creates
 * three matching views but returns only the first.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory

class UniLivePusherComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions): UniSharedDataComponent(scope, options) {
    override val _filename = "uni_modules/uni-live-pusher/components/live-pusher/live-pusher.uvue";
    override fun _renderKotlinElement(): Any {
        val __page = this.get_page();
        val __reactivity = get__elementVueReactivity();
        // The flatten argument is true only when get_flatten returns 1: 0 gives false, 1 gives
        // true, and 2 gives false.
        return elementFactory<UniElement>(__page, { __page_0 -> __page_0.createCustomNativeElement("live-pusher", this.get_flatten() !== 0 && this.get_flatten() === 1).also { __comp_1 ->
                __comp_1.appendChild(__page_0.createNativeViewElement().also { __t_2 ->
                        __t_2.appendChild(__page_0.createViewElement(false))
                    })
            } }, true)().also { __child ->
            val __child_1 = childElement(__child)
            childElement(__child_1)
        }
    }
    override fun _renderNativeView(): Any {
        val __page = this.get_page();
        val __reactivity = get__nativeViewVueReactivity();
        return nativeViewFactory<Array<UniNativeBaseView>>(__page, { __page_3 -> arrayOf<UniNativeBaseView>(__page_3.createNativeView(if (this.get_flatten() === 0) {
                    // Only index 0, the outer native view, is returned; the custom view and the
                    // non-flattened view are still created with it in the array.
                    false
                } else this.get_flatten() === 1), __page_3.createNativeCustomView(), __page_3.createNativeView(false)) }, true)()[0]
    }
}
