/*
 * Produces the picker component's output in two forms: an element whose custom tag name is set to
 * "picker", and a native view. Both read the flatten choice from get_flatten(), and both create
 * the "default" slot only after the root exists.
 */
package io.dcloud.uniapp.extapi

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

class UniPickerComponentSharedData : UniSharedDataComponent {
    constructor(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : super(scope, options)

    override fun _renderKotlinElement(): Any {
        val basePage = get_page()
        get__elementVueReactivity()
        return basePage.elementFactory({ page ->
            val rootView = page.createViewElement(if (this.get_flatten() == 0) false else this.get_flatten() == 1)
            rootView.setCustomTagName("picker")
            rootView
        }, true)().apply {
            setElementInsertionState(this, null)
            basePage.createElementSlot("default", null)
        }
    }

    override fun _renderNativeView(): Any {
        val basePage = get_page()
        get__nativeViewVueReactivity()
        return basePage.nativeViewFactory({ page ->
            arrayOf<UniNativeBaseView>(page.createNativeView(if (this.get_flatten() == 0) false else this.get_flatten() == 1))
        }, true)()[0].apply {
            basePage.createNativeViewSlot("default", null)
        }
    }

    override val _filename: String = "uni_modules/uni-form/components/picker/picker.uvue"

}
