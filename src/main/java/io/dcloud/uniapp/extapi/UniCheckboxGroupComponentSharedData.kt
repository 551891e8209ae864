/*
 * Builds the root of a checkbox-group component in two forms: a UniElement tree and a native view.
 * Each form is a single container with a "default" slot for its children. Both render methods read
 * the instance's page and _flatten, build the container through a page factory, and return it.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.createElementSlot
import io.dcloud.uniappxv.vue.createNativeViewSlot
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.setElementInsertionState

class UniCheckboxGroupComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {

    override val _filename: String = "uni_modules/uni-form/components/checkbox-group/checkbox-group.uvue"

    override fun _renderKotlinElement(): Any {
        return this.let { instance -> 
            val __page = instance._page
            __elementVueReactivity
            // The flatten argument is true only when _flatten is 1. For 0, 2 or any other value it
            // is false, which is the same result the native path gets from its if-expression.
            val _e0 = elementFactory(__page, fun(page: UniPage): UniElement {
                return page.createViewElement(instance._flatten != 0 && instance._flatten == 1).also{ it.setCustomTagName("checkbox-group") }
            }, true)()
            // This runs before createElementSlot, so the slot is created after _e0 is set as the
            // insertion state. The native path has no such step.
            setElementInsertionState(_e0, null)
            createElementSlot(__page, "default", null)
            _e0
        }
    }

    override fun _renderNativeView(): Any {
        return this.let { instance -> 
            val __page = instance._page
            __nativeViewVueReactivity
            val _e0 = nativeViewFactory(__page, fun(page: UniPage): Array<UniNativeBaseView> {
                return arrayOf(page.createNativeView(if (instance._flatten == 0) false else instance._flatten == 1))
            }, true)()[0]
            createNativeViewSlot(__page, "default", null)
            _e0
        }
    }
}
