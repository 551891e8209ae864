/*
 * Renders a list-item component in two ways: as a view element tagged "list-item", or as a native
 * view set to position 1, each followed by a default slot. Both renderers read the inherited _page
 * and _flatten, and create a flattened view only when _flatten equals 1.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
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

class UniListItemComponentSharedData(
    scope: UniSharedDataPage,
    options: UniSharedDataComponentOptions
) : UniSharedDataComponent(
  scope,
  options
) {
    override fun _renderKotlinElement(): Any {
        var __page = _page;
        __elementVueReactivity;
        @Suppress("NAME_SHADOWING")
        var n1: UniElement = run factory@{
            val b2 = elementFactory(__page, { page ->
                val element = page.createViewElement(_flatten != 0 && _flatten == 1);
                element.setCustomTagName("list-item");
                element;
            }, true)
            return@factory b2.invoke()
        };
        setElementInsertionState(n1, null);
        createElementSlot(__page, "default", null);
        return n1;
    }
    override fun _renderNativeView(): Any {
        var __page = _page;
        __nativeViewVueReactivity;
        @Suppress("NAME_SHADOWING")
        var n1: UniNativeBaseView = run factory@{
            val b2 = nativeViewFactory(__page, { page ->
                val view = page.createNativeView(if (_flatten == 0) false else _flatten == 1);
                view.position(1);
                arrayOf<UniNativeBaseView>(view);
            }, true)
            // The factory lambda yields a one-element array, so index 0 is the created view.
            return@factory b2.invoke().get(0)
        };
        createNativeViewSlot(__page, "default", null);
        return n1;
    }
    override val _filename = "uni_modules/uni-list-view/components/list-item/list-item.uvue";
}
