/*
 * Holds the two fields of one danmaku list item: a, which the parent uses as the item key, and c,
 * which is the text shown in the element path. Each field is read through a tracking getter and
 * written through _setData.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniDanmakuComponentSharedData_VFor0(scope: UniSharedDataPage) : UniSharedData(scope) {

    override val _filename: String = "uni_modules/uni-video/components/video/danmaku.uvue"

    var a = ""
    fun get_a(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "a")
        return a
    }
    var c = ""
    fun get_c(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "c")
        return c
    }

    /**
     * "a" sets bit 1 and "c" sets bit 4 of _flag0, and the parent's render effect tests bit 4 to
     * decide whether to rewrite the text. Any other key is ignored, and a null or non-String value
     * makes the cast throw.
     */
    override fun _setData(key: String, value: Any?) {
        when (key) {
            "a" -> {
                a = value as String
                _queueJobs("a")
                _flag0 = _flag0 or 1
            }
            "c" -> {
                c = value as String
                _queueJobs("c")
                _flag0 = _flag0 or 4
            }
        }
    }
}
