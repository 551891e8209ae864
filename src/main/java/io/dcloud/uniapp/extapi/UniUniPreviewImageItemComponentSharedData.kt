/*
 * Holds the shared state of a preview-image item component and renders it twice, once as Kotlin
 * elements and once as native views. Writes arrive through _setData under short keys: each one
 * stores the field, queues jobs for that key and sets a bit in flag0. Reads go through the get_
 * accessors, which register a reactive GET on the same key. Both renders build a root holding an
 * image and a trailing view, then add a component slot while visible is true and a badge container
 * while showBadge is true.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeImageView
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createElementComponentWithFallback
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.renderNativeViewEffect
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.createNativeViewComponentWithFallback

class UniUniPreviewImageItemComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    var visible: Boolean = false
    var component: UniSharedDataComponent? = null
    var showBadge: Boolean = false
    var mode: Int = 0
    /**
     * Fixed source path reported for this component; it is not read anywhere else in this class.
     */
    final override val _filename: String = "uni_modules/uni-previewImage/components/uni-previewImageItem/uni-previewImageItem.uvue"
    var src: String = ""
    /**
     * Each accessor tracks under the same single-letter key that _setData uses, so any effect or
     * condition that read the value reruns after a write to that key.
     */
    fun get_visible(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "a");
        return visible
    }
    fun get_component(r: VueReactivity): UniSharedDataComponent? {
        r.track(this, TrackOpTypes.GET, "b");
        return component
    }
    fun get_showBadge(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "c");
        return showBadge
    }
    fun get_mode(r: VueReactivity): Int {
        r.track(this, TrackOpTypes.GET, "n");
        return mode
    }
    fun get_src(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "o");
        return src
    }
    /**
     * The casts are unchecked, so a value of the wrong type throws ClassCastException. A key
     * outside the five listed falls through the when and changes nothing: no field, job or flag.
     */
    override fun _setData(key: String, value: Any?): Unit {
        when(key) {
            "a" -> {
                visible = value as Boolean
                _queueJobs("a")
                // Each key owns one bit of flag0, and OR keeps bits already set by earlier writes.
                // For example, if flag0 is 0 and "a" then "c" are written, flag0 becomes 1 or 4 =
                // 5.
                set_flag0(get_flag0() or 1)
            }
            
            "b" -> {
                component = value as UniSharedDataComponent?
                _queueJobs("b")
                set_flag0(get_flag0() or 2)
            }
            
            "c" -> {
                showBadge = value as Boolean
                _queueJobs("c")
                set_flag0(get_flag0() or 4)
            }
            
            "n" -> {
                mode = value as Int
                _queueJobs("n")
                // 8192 is 1 shl 13, the bit the native render effect tests before reapplying mode.
                set_flag0(get_flag0() or 8192)
            }
            
            "o" -> {
                src = value as String
                _queueJobs("o")
                // 16384 is 1 shl 14, the bit the native render effect tests before reapplying src.
                set_flag0(get_flag0() or 16384)
            }
            
        }
    }
    /**
     * The root template comes from t2, while t0 and t1 are only instantiated inside the
     * conditional blocks.
     */
    override fun _renderKotlinElement(): Any? {
        val __page = get_page()
        val __reactivity = get__elementVueReactivity()
        var t0 = elementFactory(__page, { page ->
            page.createViewElement(false)
        })
        var t1 = elementFactory(__page, { page ->
            val e0 = page.createViewElement(false)
            val e1 = page.createImageElement(false)
            e0.appendChild(e1)
            e0
        })
        var t2 = elementFactory(__page, { page ->
            val e0 = page.createViewElement(if (get_flatten() == 0) false else get_flatten() == 1)
            val e1 = page.createImageElement(false)
            e0.appendChild(e1)
            val e2 = page.createViewElement(false)
            e0.appendChild(e2)
            e0
        }, true)
        var n10 = t2()
        // n0 is the root's first child, the image, and nextElement steps past it. Resetting the
        // insertion state to n10 with a null anchor makes the conditional nodes below attach to
        // the root.
        var n0 = childElement(n10)
        nextElement(n0)
        setElementInsertionState(n10, null)
        createElementIf(__page, { get_visible(__reactivity) }, {
            var n5 = t0()
            setElementInsertionState(n5, null)
            // The slot view from t0 hosts whatever component is held at render time, with the
            // library's fallback when it is null.
            createElementComponentWithFallback(__page, get_component(__reactivity))
            n5
        })
        // The insertion state is reset again so the badge block attaches to the root rather than
        // inside the slot view.
        setElementInsertionState(n10, null)
        createElementIf(__page, { get_showBadge(__reactivity) }, {
            val n9 = t1()
            childElement(n9)
            n9
        })
        return n10
    }
    override fun _renderNativeView(): Any? {
        val __page = get_page()
        val __reactivity = get__nativeViewVueReactivity()
        var t0 = nativeViewFactory(__page, { page ->
            arrayOf<UniNativeBaseView>(page.createNativeView(false))
        })
        var t1 = nativeViewFactory(__page, { page ->
            val e0 = page.createNativeView(false)
            e0.position(1)
            val e1 = page.createNativeImageView(false)
            e1.src("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAJAAAACQCAMAAADQmBKKAAAAilBMVEUAAAD////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////2N2iNAAAALXRSTlMAf/kN/BOp7IxPBsMz9NzMRi0h4L7Q5pFjnhfVmIN3WUo6W6NUPrVtJ0yhcR84ApfrAAADTElEQVR42u3b3XaiMBSG4V1CABFBhFr/f1q1Tmf2/d/eHJoYrNJvu1a6Vp7zzrwthAAJFARBEARBEARBEPxmqtiuk3bZTJmnzbJN1ttC0SNeSJ76k71yhyrbqbs9LF4zG8Z8U9TO1Pc9wkG7JOI7Rh/jb3pkg96X/JBqcKtHNGhW8sOW284eyaD9K/cyrN0ewSA9577iTDk9YkGDlH+gOVo9ckH5G/9MvHF7mGCTin/spK978KAiZUA5sXvwoPGIO8XVfDM4TxZEi0k92HzdGoTTwuzBg7ZR5//yNlDOQDysUu4wOlo9DPbE7Ihuzg354RSzI2a5oHHk/sLZgr5xnrs/IhdUjNyrnb47KJOnBU3SrvngvnH5nKC8Ylv0iVxJ8aDrf7Us6GGHVD5owLZW9TrcpXSQTtmS5NTLohIOmrNlRX2pRjRoz5aEenth0SB7ampzrAcPmtnjS4E9eJA1RqIC7MGD3tn0ifbgQUtrvkB78KCddcBqtAcPStiQoT14kIrM+x8t28PomM/gHjxoaJ5BC7QHD1IxX3zAPXjQHzaM4R48KDOfd8R7GJtX38R7GDuFBnAPHlTwRazFexiaWCvywNoImpMHzIlsQx4YWue0B8xRX5MHGiNoQh5IjSBNHoiMoJw84F2Qd4fMu5Pau2Hv3YXRu6nDu8nVu9sP5wYNpmNz4MK3sLiD9dQA3+TjVnxxIvgxCDflixeSfVCEX+4cCX2Ulr2wpUT4ywbQv8i+sOGvY0AZO6MWfWEF0SPziOX4UecMHfPOVQR/6QmoYzacyQC/FoYHCLdkwV+c97dh045M+NJCf3UE/KnhxReXbhi46qPLU668ZeAMghfwXAkDo1V+iZO+2LImBL4InCdsKXMC4MvkumVLfCQAvpGgKNm2IQC81YI+I7adCABvRqmHfKXRBAC36+gs4ivpmQDYhqbFeuT+yJ4AyJYvOnZtJo6AORXZFKfGqyl3GDn5z942qCf14O/qNeZOKXS85DdWNjUB5LeetppA+OZc4AHh6duXkdNZfoM3rxQBxLfAV8j0Lv+RQHkggPxnFDMCSH9oEid7Akh/inOaaQKIfqwUV28HRTD8c660aYYf6/e9oiAIgiAIgiAIguAX+w9i21DdU9TtnwAAAABJRU5ErkJggg==")
            e1.mode(1)
            arrayOf<UniNativeBaseView>(e0, e1)
        })
        var t2 = nativeViewFactory(__page, { page ->
            val e0 = page.createNativeView(if (get_flatten() == 0) false else get_flatten() == 1)
            val e1 = page.createNativeImageView(false)
            val e2 = page.createNativeView(false)
            arrayOf<UniNativeBaseView>(e0, e1, e2)
        }, true)
        // The array order from t2 fixes the roles: index 0 is the root, 1 the image and 2 the
        // trailing view.
        val a10 = t2()
        var n10 = a10[0]
        var n0 = a10[1]
        val n3 = a10[2]
        // On the first run both properties are applied. After that, a property is reapplied only
        // when its flag0 bit is set. For example, after _setData("o", …) bit 16384 is set, so src
        // is pushed to the image, while mode is only read if bit 8192 is clear.
        renderNativeViewEffect({ isInit: Boolean ->
            // Unchanged values are still read so the reactive dependency stays tracked
            if (!isInit && 0 == (get_flag0() and 8192)) {
                get_mode(__reactivity)
            } else {
                (n0 as UniNativeImageView).mode(get_mode(__reactivity))
            }
            if (!isInit && 0 == (get_flag0() and 16384)) {
                get_src(__reactivity)
            } else {
                (n0 as UniNativeImageView).src(get_src(__reactivity))
            }
        })
        // The condition reads visible through the tracked getter, so toggling key "a" adds or
        // removes the slot view.
        createNativeViewIf(__page, { get_visible(__reactivity) }, {
            val n5 = t0()[0]
            createNativeViewComponentWithFallback(__page, get_component(__reactivity))
            n5
        })
        // The badge template t1 sets its own position and mode values and a fixed inline source on
        // its image; only its outer view is returned as the inserted node.
        createNativeViewIf(__page, { get_showBadge(__reactivity) }, {
            val a9 = t1()
            val n9 = a9[0]
            val n12 = a9[1]
            n9
        })
        return n10
    }
}
