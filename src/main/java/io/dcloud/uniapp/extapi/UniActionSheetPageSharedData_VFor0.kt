/*
 * Stores two string values, a and e, read through get_a and get_e, each of which records a
 * reactive GET dependency before returning. Writes arrive through _setData, which assigns the
 * field, queues jobs for that key and sets a bit in flag0.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniActionSheetPageSharedData_VFor0 (scope: UniSharedDataPage) : UniSharedData(scope) {

    open var a: String = ""

    open var e: String = ""

    override val _filename: String = "uni_modules/uni-actionSheet/pages/actionSheet/actionSheet.uvue"

    open fun get_a(reactivity: VueReactivity): String {
        reactivity.track(this, TrackOpTypes.GET, "a")
        return this.a
    }

    open fun get_e(reactivity: VueReactivity): String {
        reactivity.track(this, TrackOpTypes.GET, "e")
        return this.e
    }

    /**
     * The bit is 1 for a and 16 for e. Other keys are ignored, and a non-String value throws
     * ClassCastException before the field changes.
     */
    override fun _setData(key: String, value: Any?) {
        if (key == "a") {
            this.a = value as String
            this._queueJobs("a")
            this.set_flag0(this.get_flag0().or(1))
        }
        else if (key == "e") {
            this.e = value as String
            this._queueJobs("e")
            this.set_flag0(this.get_flag0().or(16))
        }
    }
}
