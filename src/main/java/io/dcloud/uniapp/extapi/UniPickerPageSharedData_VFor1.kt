/*
 * Holds three fields for the picker page: a string a, an optional component b, and c, a
 * UniSharedDataVFor of UniPickerPageSharedData_VFor2 entries. Each get_ method reports a GET of
 * its key to r.track before returning the field. _setData assigns by key, queues jobs for that key
 * and ORs in bit 1, 2 or 4.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.shareddata.UniSharedDataVFor
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniPickerPageSharedData_VFor1 : UniSharedData {
    constructor(scope: UniSharedDataPage) : super(scope)

    fun get_a(r: VueReactivity): String {
        r.track(
            this,
            TrackOpTypes.GET,
            "a"
        )
        return a
    }

    fun get_b(r: VueReactivity): UniSharedDataComponent? {
        r.track(
            this,
            TrackOpTypes.GET,
            "b"
        )
        return b
    }

    fun get_c(r: VueReactivity): UniSharedDataVFor<UniPickerPageSharedData_VFor2> {
        r.track(
            this,
            TrackOpTypes.GET,
            "c"
        )
        // c is lateinit, so calling this before _setData("c", ...) has run throws
        // UninitializedPropertyAccessException.
        return c
    }

    override fun _setData(key: String, value: Any?) {
        when (key) {
            "a" -> {
                a = value as String
                this._queueJobs("a")
                set_flag0(get_flag0().or(1))
            }

            "b" -> {
                // The nullable cast accepts null, so b can be cleared. Only a value of another
                // type throws.
                b = value as UniSharedDataComponent?
                this._queueJobs("b")
                set_flag0(get_flag0().or(2))
            }

            "c" -> {
                c = value as UniSharedDataVFor<UniPickerPageSharedData_VFor2>
                this._queueJobs("c")
                // With all three keys set, flag0 holds 1 | 2 | 4 = 7.
                set_flag0(get_flag0().or(4))
            }

        }
    }

    override val _filename: String = "uni_modules/uni-form/pages/picker/picker.uvue"

    var a: String = ""
    var b: UniSharedDataComponent? = null
    lateinit var c: UniSharedDataVFor<UniPickerPageSharedData_VFor2>
}
