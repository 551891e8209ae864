/*
 * Item data for the swiper's dot list, with one reactive field: reads go through get_a, and writes
 * go through _setData.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

/**
 * One indicator dot of the swiper's list. Its only field "a" is the key the swiper keeps the dot
 * by.
 */
class UniSwiperComponentSharedData_VFor0(scope: UniSharedDataPage) : UniSharedData(scope) {

    override val _filename: String = "uni_modules/uni-swiper/components/swiper/swiper.uvue"

    var a = ""
    /**
     * Records the read of "a" with the given reactivity before returning it, so the effect that
     * reads it depends on it.
     */
    fun get_a(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "a")
        return a
    }

    /**
     * "a" sets bit 1. Other keys are ignored, and a non-String value throws.
     */
    override fun _setData(key: String, value: Any?) {
        when (key) {
            "a" -> {
                a = value as String
                // The jobs for "a" are queued only after the new value is stored.
                _queueJobs("a")
                _flag0 = _flag0 or 1
            }
        }
    }
}
