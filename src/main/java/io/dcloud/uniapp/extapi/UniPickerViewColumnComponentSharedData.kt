/*
 * Shared data and render code for a picker-view-column component with one reactive Boolean, g.
 * Both render paths build six nodes: a root, a scroll view holding an inner view, and three more
 * views. _setData stores g, queues its jobs and sets bit 64 of flag0. The native render effect
 * checks that bit to decide whether to pass g to the scroll view again.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeScrollView
import io.dcloud.uniappxv.runtime.UniNativeScrollViewOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.createElementSlot
import io.dcloud.uniappxv.vue.createNativeViewSlot
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.renderNativeViewEffect
import io.dcloud.uniappxv.vue.setElementInsertionState

@Suppress("invalid_jvm_name")
class UniPickerViewColumnComponentSharedData(
	scope: UniSharedDataPage,
	options: UniSharedDataComponentOptions
) : UniSharedDataComponent(scope, options) {
	override val _filename: String = "uni_modules/uni-form/components/picker-view-column/picker-view-column.uvue"
	var g: Boolean = false
	fun get_g(r: VueReactivity): Boolean {
		r.track(this, TrackOpTypes.GET, "g")
		return this.g
	}
	open override fun _setData(key: String, value: Any?): Unit {
		when (key) {
			"g" -> {
				this.g = value as Boolean
				this._queueJobs("g")
				this.set_flag0(this.get_flag0() or 64)
			}
		}
	}
	/**
	 * Builds the element tree, then walks it with childElement and nextElement. The result is that
	 * n6 is the root, n2 the scroll view, n1 its inner view, and n3 to n5 the three trailing
	 * views.
	 */
	open override fun _renderKotlinElement(): Any? {
		val __page = this.get_page()
		val __reactivity = __elementVueReactivity
		val t0 = elementFactory(__page, { __page ->
			val e0 = __page.createViewElement(this.get_flatten() == 1)
			e0.setCustomTagName("picker-view-column")
			val e1 = __page.createScrollViewElement()
			val e2 = __page.createViewElement(false)
			e1.appendChild(e2)
			e0.appendChild(e1)
			val e3 = __page.createViewElement(false)
			e0.appendChild(e3)
			val e4 = __page.createViewElement(false)
			e0.appendChild(e4)
			val e5 = __page.createViewElement(false)
			e0.appendChild(e5)
			e0
		}, true)
		val n6 = t0.invoke()
		val n2 = childElement(n6)
		val n1 = childElement(n2)
		val n3 = nextElement(n2)
		val n4 = nextElement(n3)
		val n5 = nextElement(n4)
		// The insertion state is set to n1, the view inside the scroll view, just before the
		// default slot is created.
		setElementInsertionState(n1, null)
		createElementSlot(__page, "default", null)
		return n6
	}
	open override fun _renderNativeView(): Any? {
		val __page = this.get_page()
		val __reactivity = __nativeViewVueReactivity
		val t0 = nativeViewFactory(__page, { __page ->
			val e0 = __page.createNativeView(this.get_flatten() == 1)
			val e1 = __page.createNativeScrollView(UniNativeScrollViewOptions(1, false))
			e1.direction(1)
			val e2 = __page.createNativeView(false)
			val e3 = __page.createNativeView(false)
			val e4 = __page.createNativeView(false)
			val e5 = __page.createNativeView(false)
			arrayOf(e0, e1, e2, e3, e4, e5)
		}, true)
		// The factory's array order fixes the names: index 0 is the root, 1 the scroll view, 2 its
		// inner view, and 3 to 5 the trailing views, matching the element path above.
		val a6 = t0.invoke()
		val n6 = a6[0]
		val n2 = a6[1]
		val n1 = a6[2]
		val n3 = a6[3]
		val n4 = a6[4]
		val n5 = a6[5]
		// On the first run, or when bit 64 shows g was set, g is passed to scrollWithAnimation.
		// Otherwise g is still read, so the effect keeps tracking it.
		renderNativeViewEffect({ __first ->
			if (__first || (this.get_flag0() and 64) != 0) {
				(n2 as UniNativeScrollView).scrollWithAnimation(this.get_g(__reactivity))
			} else {
				this.get_g(__reactivity)
			}
		})
		createNativeViewSlot(__page, "default", null)
		(n2 as UniNativeScrollView).showScrollbar(false)
		return n6
	}
}
