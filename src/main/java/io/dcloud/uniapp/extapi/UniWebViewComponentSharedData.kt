/*
 * Builds the web-view component's two render forms, both from the current page: a kotlin element
 * through elementFactory and a native custom view through nativeViewFactory.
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

/**
 * The web-view component: one custom "web-view" element, whose native side is a custom view the
 * web view module binds its WebView to. It has no data fields.
 */
class UniWebViewComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions): UniSharedDataComponent(scope, options) {

    override val _filename: String = "uni_modules/uni-web-view/components/web-view/web-view.uvue"

    override fun _renderKotlinElement(): Any? {
        val _page = get_page()
        get__elementVueReactivity()
        // The element is a custom "web-view" one, and it is created flattened only when
        // get_flatten() returns 1.
        val webViewFactory = elementFactory(_page, { _page ->
            _page.createCustomNativeElement("web-view", get_flatten() != 0 && get_flatten() == 1)
        }, true)
        return webViewFactory()
    }

    override fun _renderNativeView(): Any? {
        val _page = get_page()
        get__nativeViewVueReactivity()
        // The creator returns an array of views, and here it holds just the one custom view.
        val webViewFactory = nativeViewFactory(_page, { _page ->
            arrayOf<UniNativeBaseView>(_page.createNativeCustomView())
        }, true)
        // Index 0 is that single custom view, which is what the renderer gets back.
        return webViewFactory()[0]
    }
}
