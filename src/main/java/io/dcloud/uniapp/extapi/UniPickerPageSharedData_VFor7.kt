/*
 * Holds three string fields as shared data tied to the picker page file named in _filename. Each
 * get_ method records a GET dependency on its key before returning the field. _setData writes a
 * field, queues that key's jobs and ORs one bit into flag0.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

@Suppress("invalid_jvm_name")
class UniPickerPageSharedData_VFor7(
	scope: UniSharedDataPage
) : UniSharedData(scope) {
	override val _filename: String = "uni_modules/uni-form/pages/picker/picker.uvue"
	var a: String = ""
	fun get_a(r: VueReactivity): String {
		r.track(this, TrackOpTypes.GET, "a")
		return this.a
	}
	var c: String = ""
	fun get_c(r: VueReactivity): String {
		r.track(this, TrackOpTypes.GET, "c")
		return this.c
	}
	var d: String = ""
	fun get_d(r: VueReactivity): String {
		r.track(this, TrackOpTypes.GET, "d")
		return this.d
	}
	/**
	 * The bits are 1 for a, 4 for c and 8 for d. A null or non-String value throws at the cast,
	 * and unknown keys change nothing.
	 */
	open override fun _setData(key: String, value: Any?): Unit {
		when (key) {
			"a" -> {
				this.a = value as String
				this._queueJobs("a")
				this.set_flag0(this.get_flag0() or 1)
			}
			"c" -> {
				this.c = value as String
				this._queueJobs("c")
				this.set_flag0(this.get_flag0() or 4)
			}
			"d" -> {
				this.d = value as String
				this._queueJobs("d")
				this.set_flag0(this.get_flag0() or 8)
			}
		}
	}
}
