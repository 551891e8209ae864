/*
 * Builds the camera component's two render trees from shared page data. The element side makes a
 * custom "camera" element that owns one native-view element with a fixed id. The native side makes
 * a native view paired with a custom native view. Each method fetches the page, calls the matching
 * reactivity getter, wraps a builder lambda in a factory and then invokes the factory to get the
 * nodes.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory

class UniCameraComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions): UniSharedDataComponent(scope, options) {

    override val _filename: String = "uni_modules/uni-camera/components/camera/camera.uvue"

    override fun _renderKotlinElement(): Any? {
        val _page = get_page()
        get__elementVueReactivity()
        val cameraFactory = elementFactory(_page, { _page ->
            val camera = _page.createCustomNativeElement("camera", get_flatten() != 0 && get_flatten() == 1)
            run {
                val nativeViewElement = _page.createNativeViewElement()
                nativeViewElement.setId("uni-camera-bW5hdGl2ZS1jYW1lcmE=")
                camera.appendChild(nativeViewElement)
            }
            camera
        }, true)
        val root = cameraFactory()
        childElement(root)
        return root
    }

    override fun _renderNativeView(): Any? {
        val _page = get_page()
        get__nativeViewVueReactivity()
        val cameraFactory = nativeViewFactory(_page, { _page ->
            arrayOf<UniNativeBaseView>(_page.createNativeView(get_flatten() != 0 && get_flatten() == 1), _page.createNativeCustomView())
        }, true)
        val views = cameraFactory()
        // Index 0 is the first view in the array built above, so the plain native view, not the
        // custom one, is returned.
        val root = views[0]
        val customView = views[1]
        return root
    }
}
