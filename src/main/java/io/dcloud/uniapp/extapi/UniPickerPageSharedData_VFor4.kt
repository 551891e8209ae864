/*
 * Carries string fields a and c for the picker page. Each getter reports a GET of its key to
 * r.track, then returns the field. _setData sets the field for a known key, queues jobs under it
 * and ORs its bit into flag0.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniPickerPageSharedData_VFor4 : UniSharedData {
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
                // The cast throws on null or a non-String, which happens before the job is queued
                // or the flag is set.
                a = value as String
                this._queueJobs("a")
                set_flag0(get_flag0().or(1))
            }

            "c" -> {
                c = value as String
                this._queueJobs("c")
                // Bit 4 marks "c"; together with "a" flag0 is 5.
                set_flag0(get_flag0().or(4))
            }

        }
    }

    override val _filename: String = "uni_modules/uni-form/pages/picker/picker.uvue"

    var a: String = ""
    var c: String = ""
}
