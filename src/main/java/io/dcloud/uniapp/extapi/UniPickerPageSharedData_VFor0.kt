/*
 * Holds string fields a and c for the picker page. Each get_ method reports a GET of its key to
 * r.track and then returns the field. _setData stores the value, queues jobs under that key and
 * ORs the key's bit into flag0.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniPickerPageSharedData_VFor0 : UniSharedData {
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
        // Unknown keys are ignored. Setting "a" then "c" leaves 1 | 4 = 5 in flag0, because OR
        // never clears a bit.
        when (key) {
            "a" -> {
                a = value as String
                this._queueJobs("a")
                set_flag0(get_flag0().or(1))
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
}
