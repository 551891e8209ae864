/*
 * Renders the editor component as either a UniElement tree or a native view, using the page's
 * shared data. Each render method builds one root and then mounts the component held in a through
 * a helper with a fallback. The root is flattened only when _flatten is 1. Reads of a go through
 * get_a so the reactivity object records them. _setData changes a, queues the jobs for "a" and
 * sets bit 1 of _flag0.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniEditorComponentSharedData(scope: UniSharedDataPage, options: io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    override val _filename: String
        get() = "uni_modules/uni-editor/components/editor/editor.uvue"

    var a: UniSharedDataComponent? = null

    /**
     * Records a GET on this object for key "a" before returning, so whatever r is tracking depends
     * on a; reading the field directly would record nothing.
     */
    fun get_a(r: VueReactivity): UniSharedDataComponent? {
        r.track(this, TrackOpTypes.GET, "a")
        return a
    }

    override fun _setData(key: String, value: Any?) {
        if (key == "a") {
            // The nullable cast lets null clear a, while a value that is not a
            // UniSharedDataComponent throws; keys other than "a" are ignored.
            this.a = value as UniSharedDataComponent?
            this._queueJobs("a")
            // mark "a" as changed
            this._flag0 = this._flag0 or 1
        }
    }

    override fun _renderKotlinElement(): Any? {
        val page = this._page
        val vueReactivity = __elementVueReactivity
        val getRootView = io.dcloud.uniappxv.vue.elementFactory(page, fun(it: UniPage): UniElement {
            val rootView = it.createViewElement(this._flatten != 0 && this._flatten == 1)
            rootView.setCustomTagName("editor")
            return rootView
        }, true)
        val rootView = getRootView()
        io.dcloud.uniappxv.vue.setElementInsertionState(rootView, null)
        // Reads a through get_a while the element-side reactivity is active, so the mounted child
        // is tied to later changes of a; the insertion state set just above comes first.
        io.dcloud.uniappxv.vue.createElementComponentWithFallback(page, this.get_a(vueReactivity))
        return rootView
    }

    override fun _renderNativeView(): Any? {
        val page = this._page
        val vueReactivity = __nativeViewVueReactivity
        val getRootView = io.dcloud.uniappxv.vue.nativeViewFactory(page, fun(it: UniPage): Array<UniNativeBaseView> {
            return arrayOf(it.createNativeView(this._flatten != 0 && this._flatten == 1))
        }, true)
        val rootView = getRootView()[0]
        io.dcloud.uniappxv.vue.createNativeViewComponentWithFallback(page, this.get_a(vueReactivity))
        return rootView
    }
}
