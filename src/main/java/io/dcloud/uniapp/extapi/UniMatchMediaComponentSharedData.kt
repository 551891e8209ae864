/*
 * Renders the match-media component as a view tagged "match-media" whose content comes from its
 * default slot. Each form first creates the container through its factory and then, in an also
 * block, creates the default slot on the page. The element form also sets the insertion state
 * before the slot is created.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.createElementSlot
import io.dcloud.uniappxv.vue.createNativeViewSlot
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.setElementInsertionState

class UniMatchMediaComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions): UniSharedDataComponent(scope, options) {
    override val _filename = "uni_modules/uni-match-media/components/match-media/match-media.uvue";
    override fun _renderKotlinElement(): Any {
        val __page = this.get_page();
        val __reactivity = get__elementVueReactivity();
        return elementFactory<UniElement>(__page, { __page_0 -> __page_0.createViewElement(this.get_flatten() !== 0 && this.get_flatten() === 1).also { __r_1 ->
                __r_1.setCustomTagName("match-media")
            } }, true)().also { __child ->
            setElementInsertionState(__child, null)
            createElementSlot(__page, "default", null)
        }
    }
    override fun _renderNativeView(): Any {
        val __page = this.get_page();
        val __reactivity = get__nativeViewVueReactivity();
        return nativeViewFactory<Array<UniNativeBaseView>>(__page, { __page_0 -> arrayOf<UniNativeBaseView>(__page_0.createNativeView(if (this.get_flatten() === 0) {
                    false
                } else this.get_flatten() === 1)) }, true)()[0].also { __child ->
            createNativeViewSlot(__page, "default", null)
        }
    }
}
