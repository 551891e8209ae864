/*
 * Render code for the picker-view component, which has no reactive fields. Both paths build a
 * single root, either a view element with the picker-view tag or a native view, and create the
 * default slot after it.
 */
package io.dcloud.uniapp.extapi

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

@Suppress("invalid_jvm_name")
class UniPickerViewComponentSharedData(
	scope: UniSharedDataPage,
	options: UniSharedDataComponentOptions
) : UniSharedDataComponent(scope, options) {
	override val _filename: String = "uni_modules/uni-form/components/picker-view/picker-view.uvue"
	open override fun _renderKotlinElement(): Any? {
		val __page = this.get_page()
		val __reactivity = __elementVueReactivity
		val t0 = elementFactory(__page, { __page ->
			val e0 = __page.createViewElement(if (this.get_flatten() == 0) false else this.get_flatten() == 1)
			e0.setCustomTagName("picker-view")
			e0
		}, true)
		val n1 = t0.invoke()
		setElementInsertionState(n1, null)
		createElementSlot(__page, "default", null)
		return n1
	}
	open override fun _renderNativeView(): Any? {
		val __page = this.get_page()
		val __reactivity = __nativeViewVueReactivity
		val t0 = nativeViewFactory(__page, { __page ->
			val e0 = __page.createNativeView(this.get_flatten() == 1)
			arrayOf(e0)
		}, true)
		// The factory returns a one-item array, so index 0 is the root that this method returns.
		val a1 = t0.invoke()
		val n1 = a1[0]
		createNativeViewSlot(__page, "default", null)
		return n1
	}
}
