/*
 * Shared data for the preview image page: a string a, a Boolean c, and two nullable component
 * references b and d. Each getter records a GET dependency before returning its field. _setData
 * stores the value, queues the key's jobs and sets one flag0 bit per key.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

@Suppress("invalid_jvm_name")
class UniPreviewImagePageSharedData_VFor0(
	scope: UniSharedDataPage
) : UniSharedData(scope) {
	override val _filename: String = "uni_modules/uni-previewImage/pages/previewImage/previewImage.uvue"
	var a: String = ""
	fun get_a(r: VueReactivity): String {
		r.track(this, TrackOpTypes.GET, "a")
		return this.a
	}
	var b: UniSharedDataComponent? = null
	fun get_b(r: VueReactivity): UniSharedDataComponent? {
		r.track(this, TrackOpTypes.GET, "b")
		return this.b
	}
	var c: Boolean = false
	fun get_c(r: VueReactivity): Boolean {
		r.track(this, TrackOpTypes.GET, "c")
		return this.c
	}
	var d: UniSharedDataComponent? = null
	fun get_d(r: VueReactivity): UniSharedDataComponent? {
		r.track(this, TrackOpTypes.GET, "d")
		return this.d
	}
	/**
	 * The bits are 1, 2, 4 and 8 for a, b, c and d. The casts for b and d accept null, while null
	 * for a or c throws at the cast. Unknown keys are ignored.
	 */
	open override fun _setData(key: String, value: Any?): Unit {
		when (key) {
			"a" -> {
				this.a = value as String
				this._queueJobs("a")
				this.set_flag0(this.get_flag0() or 1)
			}
			"b" -> {
				this.b = value as UniSharedDataComponent?
				this._queueJobs("b")
				this.set_flag0(this.get_flag0() or 2)
			}
			"c" -> {
				this.c = value as Boolean
				this._queueJobs("c")
				this.set_flag0(this.get_flag0() or 4)
			}
			"d" -> {
				this.d = value as UniSharedDataComponent?
				this._queueJobs("d")
				this.set_flag0(this.get_flag0() or 8)
			}
		}
	}
}
