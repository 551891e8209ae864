/*
 * Holds six values for one item of a v-for loop and exposes each through a getter that records the
 * read with VueReactivity before returning it. _setData is the write path: it casts the value,
 * stores it, queues jobs under the key's name and ORs one bit into _flag0, so render code can test
 * which fields changed.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniChooseLocationPageSharedData_VFor0(scope: UniSharedDataPage) : UniSharedData(scope) {

    override val _filename: String = "uni_modules/uni-chooseLocation/pages/chooseLocation/chooseLocation.uvue"

    /**
     * Reading or assigning these public fields directly skips tracking, job queueing and the
     * _flag0 bit, so go through the get_ methods and _setData.
     */
    var a = ""
    fun get_a(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "a")
        return a
    }
    var b = false
    fun get_b(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "b")
        return b
    }
    var c = ""
    fun get_c(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "c")
        return c
    }
    var g = ""
    fun get_g(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "g")
        return g
    }
    var i = ""
    fun get_i(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "i")
        return i
    }
    var j = ""
    fun get_j(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "j")
        return j
    }

    /**
     * Keys other than the six listed are ignored. A null or wrongly typed value makes the cast
     * throw before anything is stored. Each key's bit index matches its letter's place in the
     * alphabet; for example "g" sets 64 (bit 6), and setting "b" then "g" on a zero _flag0 leaves
     * 66.
     */
    override fun _setData(key: String, value: Any?) {
        when (key) {
            "a" -> {
                a = value as String
                _queueJobs("a")
                _flag0 = _flag0 or 1
            }
            "b" -> {
                b = value as Boolean
                _queueJobs("b")
                _flag0 = _flag0 or 2
            }
            "c" -> {
                c = value as String
                _queueJobs("c")
                _flag0 = _flag0 or 4
            }
            "g" -> {
                g = value as String
                _queueJobs("g")
                _flag0 = _flag0 or 64
            }
            "i" -> {
                i = value as String
                _queueJobs("i")
                _flag0 = _flag0 or 256
            }
            "j" -> {
                j = value as String
                _queueJobs("j")
                _flag0 = _flag0 or 512
            }
        }
    }
}
