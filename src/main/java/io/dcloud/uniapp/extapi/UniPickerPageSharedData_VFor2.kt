/*
 * Keeps two strings, a and c, for the picker page. Reads go through get_ methods that first pass
 * this object, GET and the key to r.track. Writes go through _setData, which assigns, queues jobs
 * under the key and sets that key's bit in flag0.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniPickerPageSharedData_VFor2 : UniSharedData {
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

    override fun _setData(key: String, value: Any?) {
        when (key) {
            "a" -> {
                // A null or non-String value makes the cast throw, so nothing is stored, queued or
                // flagged.
                a = value as String
                this._queueJobs("a")
                set_flag0(get_flag0().or(1))
            }

            "c" -> {
                c = value as String
                this._queueJobs("c")
                // Key "c" takes bit 4, so if "a" is already set flag0 holds 5.
                set_flag0(get_flag0().or(4))
            }

        }
    }

    override val _filename: String = "uni_modules/uni-form/pages/picker/picker.uvue"

    var a: String = ""
    var c: String = ""
}
