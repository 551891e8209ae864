/*
 * Renders the navigator component, whose root kind depends on the reactive Boolean a. When a is
 * true it is a text element and a native text view; otherwise it is a view element and a native
 * view. Both are tagged "navigator" and both hold the default slot. a is written only through
 * _setData and read through get_a, which records the read so the conditional render can follow
 * later writes. Each render method builds both branch factories first and lets createElementIf or
 * createNativeViewIf call one of them.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createElementSlot
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.createNativeViewSlot
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniNavigatorComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions): UniSharedDataComponent(scope, options) {
    override val _filename = "uni_modules/uni-navigator/components/navigator/navigator.uvue";
    /**
     * Starts false, so the view branch is chosen until _setData sets it.
     */
    var a = false
    fun get_a(r: VueReactivity): Boolean {
        // Tracking records a GET on key "a" against this object; a direct read of the field would
        // not be recorded.
        r.track(this, TrackOpTypes.GET, "a")
        return a
    }
    /**
     * Keys other than "a" are ignored. A null or non-Boolean value for "a" makes the cast throw
     * before any job is queued.
     */
    override fun _setData(key: String, value: Any?) {
        when (key) {
            "a" -> {
                this.a = value as Boolean
                this._queueJobs("a")
                // Sets bit 0 of flag0: 1.shl(0) is 1, so a flag0 of 4 becomes 5, and a flag0 that
                // already has bit 0 set is unchanged.
                this.set_flag0((this.get_flag0() or 1.shl(0)))
            }
        }
    }
    override fun _renderKotlinElement(): Any {
        val __page = this.get_page();
        val __reactivity = get__elementVueReactivity();
        // Both branch factories are built up front; createElementIf picks one by `a`.
        val __t_0 = elementFactory<UniElement>(__page, { __page_0 -> __page_0.createTextElement(this.get_flatten() !== 0 && this.get_flatten() === 1).also { __r_1 ->
                __r_1.setCustomTagName("navigator")
            } }, true)
        val __t_1 = elementFactory<UniElement>(__page, { __page_4 -> __page_4.createViewElement(this.get_flatten() !== 0 && this.get_flatten() === 1).also { __r_5 ->
                __r_5.setCustomTagName("navigator")
            } }, true)
        // The condition reads through get_a, so the branch choice is tracked; when a is false,
        // __t_1 is rendered.
        return createElementIf(__page, { this.get_a(__reactivity) == true }, { __t_0().also { __child ->
                    setElementInsertionState(__child, null)
                    createElementSlot(__page, "default", null)
                }
            }, { __t_1().also { __child ->
                    setElementInsertionState(__child, null)
                    createElementSlot(__page, "default", null)
                }
            })
    }
    override fun _renderNativeView(): Any {
        val __page = this.get_page();
        val __reactivity = get__nativeViewVueReactivity();
        val __t_0 = nativeViewFactory<Array<UniNativeBaseView>>(__page, { __page_0 -> arrayOf<UniNativeBaseView>(__page_0.createNativeTextView(if (this.get_flatten() === 0) {
                    false
                } else this.get_flatten() === 1)) }, true)
        val __t_1 = nativeViewFactory<Array<UniNativeBaseView>>(__page, { __page_4 -> arrayOf<UniNativeBaseView>(__page_4.createNativeView(if (this.get_flatten() === 0) {
                    false
                } else this.get_flatten() === 1)) }, true)
        // Only the first entry of each one-view array is used, and both branches create the
        // default slot in the same way.
        return createNativeViewIf(__page, { this.get_a(__reactivity) == true }, { __t_0()[0].also { __child ->
                    createNativeViewSlot(__page, "default", null)
                }
            }, { __t_1()[0].also { __child ->
                    createNativeViewSlot(__page, "default", null)
                }
            })
    }
}
