/*
 * Renders the checkbox component both as an element tree and as a native-view tree, driven by four
 * fields that _setData writes. Field a chooses between a lone text node and a view holding an
 * inner text node. Inside that view, field e decides whether a text node comes before the default
 * slot. Reads go through get_ helpers that record the access, so conditions and effects depend on
 * the keys they read, and the dirty bits in flag0 let text effects skip writes.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createElementSlot
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.createNativeViewSlot
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.setElementText

class UniCheckboxComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions): UniSharedDataComponent(scope, options) {

    override val _filename: String = "uni_modules/uni-form/components/checkbox/checkbox.uvue"
    /**
     * Backing values for keys "a", "e", "d" and "h"; _setData writes them and also queues the key
     * and sets its dirty bit.
     */
    var a: Boolean = false
    var e: Boolean = false
    var d: String = ""
    var h: String = ""

    /**
     * Each getter records a GET of its key on the given reactivity before returning the field,
     * making the caller depend on that key.
     */
    fun get_a(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "a")
        return a
    }
    fun get_d(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "d")
        return d
    }
    fun get_e(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "e")
        return e
    }
    fun get_h(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "h")
        return h
    }

    /**
     * Unknown keys are ignored. The cast throws if value is null or of the wrong type, before the
     * field, the queue or the flag changes. Bits are only ORed in here and never cleared: writing
     * "d" then "h" leaves bits 8 and 128 set, 136 in total.
     */
    override fun _setData(key: String, value: Any?) {
        // each key marks its own bit in the dirty flags
        when (key) {
            "a" -> {
                a = value as Boolean
                _queueJobs("a")
                set_flag0(get_flag0() or 1)
            }
            "d" -> {
                d = value as String
                _queueJobs("d")
                set_flag0(get_flag0() or 8)
            }
            "e" -> {
                e = value as Boolean
                _queueJobs("e")
                set_flag0(get_flag0() or 16)
            }
            "h" -> {
                h = value as String
                _queueJobs("h")
                set_flag0(get_flag0() or 128)
            }
        }
    }

    override fun _renderKotlinElement(): Any? {
        val _page = get_page()
        val reactivity = get__elementVueReactivity()
        val textFactory = elementFactory(_page, { _page ->
            val text = _page.createTextElement(get_flatten() != 0 && get_flatten() == 1)
            text.setCustomTagName("checkbox")
            text
        }, true)
        val slotTextFactory = elementFactory(_page, { _page ->
            _page.createTextElement(false)
        })
        val viewFactory = elementFactory(_page, { _page ->
            val view = _page.createViewElement(get_flatten() != 0 && get_flatten() == 1)
            view.setCustomTagName("checkbox")
            run {
                val innerText = _page.createTextElement(false)
                view.appendChild(innerText)
            }
            view
        }, true)
        // When get_a returns true the text branch is built, otherwise the view branch; reading
        // through get_a ties the choice to key "a".
        val root = createElementIf(_page, {
            get_a(reactivity)
        }, {
            val textElement = textFactory()
            val textChild = childElement(textElement)
            // The first run always writes d. Later runs write only when bit 8 is set: with flag0 =
            // 128, 128 and 8 gives 0, so d is only read to keep the dependency.
            renderElementEffect({_isFirstEffect: Boolean ->
                if (!_isFirstEffect && !((get_flag0() and 8) != 0)) {
                    get_d(reactivity)
                } else {
                    setElementText(textChild, get_d(reactivity))
                }
            })
            textElement
        }, {
            val viewElement = viewFactory()
            val viewChild = childElement(viewElement)
            setElementInsertionState(viewElement, null)
            run {
                // Inside the view, a true e puts a fresh text node ahead of the default slot,
                // while a false e renders the slot alone.
                createElementIf(_page, {
                    get_e(reactivity)
                }, {
                    val slotText = slotTextFactory()
                    setElementInsertionState(slotText, null)
                    createElementSlot(_page, "default", null)
                    slotText
                }, {
                    createElementSlot(_page, "default", null)
                })
            }
            val innerChild = childElement(viewChild)
            // Same pattern as the d effect, keyed to bit 128 and h: the text is set on the first
            // run or while that bit is set.
            renderElementEffect({_isFirstEffect: Boolean ->
                if (!_isFirstEffect && !((get_flag0() and 128) != 0)) {
                    get_h(reactivity)
                } else {
                    setElementText(innerChild, get_h(reactivity))
                }
            })
            viewElement
        })
        return root
    }

    override fun _renderNativeView(): Any? {
        val _page = get_page()
        val reactivity = get__nativeViewVueReactivity()
        val textViewFactory = nativeViewFactory(_page, { _page ->
            arrayOf<UniNativeBaseView>(_page.createNativeTextView(get_flatten() != 0 && get_flatten() == 1))
        }, true)
        val slotTextViewFactory = nativeViewFactory(_page, { _page ->
            arrayOf<UniNativeBaseView>(_page.createNativeTextView(false))
        })
        val viewFactory = nativeViewFactory(_page, { _page ->
            arrayOf<UniNativeBaseView>(_page.createNativeView(get_flatten() != 0 && get_flatten() == 1), _page.createNativeTextView(false))
        }, true)
        // Mirrors the element tree's a and e choices with native views, but no text effects are
        // attached here.
        val root = createNativeViewIf(_page, {
            get_a(reactivity)
        }, {
            textViewFactory()[0]
        }, {
            val views = viewFactory()
            val nativeView = views[0]
            val innerTextView = views[1]
            run {
                createNativeViewIf(_page, {
                    get_e(reactivity)
                }, {
                    val slotTextView = slotTextViewFactory()[0]
                    createNativeViewSlot(_page, "default", null)
                    slotTextView
                }, {
                    createNativeViewSlot(_page, "default", null)
                })
            }
            nativeView
        })
        return root
    }
}
