/*
 * Builds the switch component's structure two ways, as a Kotlin element tree and as native views.
 * Each render method gets the page from get_page, passes a builder lambda to a factory, calls the
 * factory it gets back, and returns the root it receives.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory

class UniSwitchComponentSharedData: UniSharedDataComponent {
    constructor(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : super(scope, options);

    override val _filename: String = "uni_modules/uni-form/components/switch/switch.uvue";
    /**
     * The builder makes a view element tagged "switch" and appends one child view to it. The root
     * built here is passed to childElement before it is returned.
     */
    override fun _renderKotlinElement(): Any? {
        val _page = this.get_page();
        get__elementVueReactivity();
        val ___fc0 = elementFactory(_page, { _page ->
            // Flattening applies only when flatten is exactly 1.
            val ___el0 = _page.createViewElement(if (this.get_flatten() == 0) false else this.get_flatten() == 1);
            ___el0.setCustomTagName("switch");
            run {
                // The inner view is always created with false, whatever the component's flatten
                // value is.
                val ___el1 = _page.createViewElement(false);
                ___el0.appendChild(___el1);
            }
            ___el0;
        }, true)
        val root = ___fc0();
        childElement(root);
        return root
    }

    override fun _renderNativeView(): Any? {
        val _page = this.get_page();
        get__nativeViewVueReactivity();
        // The builder returns two native views in creation order. Index 0 is the root and follows
        // the same flatten rule as the element path. Index 1 is always created with false.
        val ___fc0 = nativeViewFactory(_page, { _page ->
            arrayOf((_page.createNativeView(if (this.get_flatten() == 0) false else this.get_flatten() == 1)), (_page.createNativeView(false)))
        }, true)
        val _nrs = ___fc0();
        val root = _nrs[0];
        val view_1 = _nrs[1];
        return root;
    }

}
