/*
 * Keeps three strings, a, c and d, for the picker page. Reads pass this object, GET and the key to
 * r.track first. Writes go through _setData, which assigns, queues jobs under the key and marks a
 * bit in flag0.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniPickerPageSharedData_VFor6 : UniSharedData {
    constructor(scope: UniSharedDataPage) : super(scope)

    fun get_a(r: VueReactivity): String {
        r.track(
            this,
            TrackOpTypes.GET,
            "a"
        )
        return a
    }

    fun get_c(r: VueReactivity): String {
        r.track(
            this,
            TrackOpTypes.GET,
            "c"
        )
        return c
    }

    fun get_d(r: VueReactivity): String {
        r.track(
            this,
            TrackOpTypes.GET,
            "d"
        )
        return d
    }

    override fun _setData(key: String, value: Any?) {
        when (key) {
            "a" -> {
                a = value as String
                this._queueJobs("a")
                set_flag0(get_flag0().or(1))
            }

            "d" -> {
                // A null or non-String value fails the cast and throws before the field, the jobs
                // or flag0 are touched.
                d = value as String
                this._queueJobs("d")
                // d takes bit 8, apart from a's 1 and c's 4, so with all three set flag0 is 13.
                set_flag0(get_flag0().or(8))
            }

            "c" -> {
                c = value as String
                this._queueJobs("c")
                set_flag0(get_flag0().or(4))
            }

        }
    }

    override val _filename: String = "uni_modules/uni-form/pages/picker/picker.uvue"

    var a: String = ""
    var c: String = ""
    var d: String = ""
}
