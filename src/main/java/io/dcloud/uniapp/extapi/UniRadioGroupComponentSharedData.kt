/*
 * Renders a radio-group container in two forms: an element tree in _renderKotlinElement and a
 * native view in _renderNativeView. Each path calls a factory once to build a single root view,
 * which is flattened only when get_flatten() returns 1. It then creates the "default" slot right
 * after that root.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniPage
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

class UniRadioGroupComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    override val _filename: String = "uni_modules/uni-form/components/radio-group/radio-group.uvue"
    override fun _renderKotlinElement(): Any? {
        val _ctx = this;
        val t18 = _ctx.get_page();
        val t19 = get__elementVueReactivity()
        val render20: () -> UniElement = elementFactory(t18, fun(page: UniPage): UniElement {
            // For 0 the first test already yields false, and for any value other than 1 the second
            // test does, so only 1 makes the view flattened.
            val t2 = page.createViewElement(_ctx.get_flatten() != 0 && _ctx.get_flatten() == 1);
            
            t2.setCustomTagName("radio-group");
            return t2;
        }
        , true);
        val root = render20();
        // The root is set as the insertion state with a null second argument before the default
        // slot is created on the next line.
        setElementInsertionState(root, null);
        createElementSlot(t18, "default", null);
        return root;
    }

    override fun _renderNativeView(): Any? {
        val _ctx = this;
        val t22 = _ctx.get_page();
        val t23 = get__nativeViewVueReactivity()
        val render24: () -> Array<UniNativeBaseView> = nativeViewFactory(t22, fun(page: UniPage): Array<UniNativeBaseView> {
            // This is the same rule written as an if: 0 gives false, 1 gives true, and any other
            // value gives false.
            val t2 = page.createNativeView(if (_ctx.get_flatten() == 0) false else _ctx.get_flatten() == 1);
            
            return arrayOf<UniNativeBaseView>(t2);
        }
        , true);
        // The factory returns a one-element array, so index 0 is the only view and becomes the
        // root.
        val root = render24()[0];
        createNativeViewSlot(t22, "default", null);
        return root;
    }
}
