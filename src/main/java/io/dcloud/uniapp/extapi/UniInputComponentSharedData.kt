/*
 * Renders the input component as a custom native "input" root that holds a placeholder container,
 * in which a text child is present only while a is true. In the element path the container holds a
 * comment and a native-view slot, and createElementIf adds the text node, whose content follows d.
 * _setData writes a and d, queues jobs for the key and sets that key's bit in _flag0 (1 for a, 8
 * for d). The text effect checks bit 8 to decide whether to rewrite the text.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniInputComponentSharedData(scope: UniSharedDataPage, options: io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    override val _filename: String
        get() = "uni_modules/uni-form/components/input/input.uvue"

    /**
     * Boolean read by both render paths through get_a; while it is true, the text child is created
     * under the placeholder container.
     */
    var a = false

    fun get_a(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "a")
        return a
    }

    /**
     * Text written into the element path's conditional text node; it starts empty.
     */
    var d = ""

    fun get_d(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "d")
        return d
    }

    override fun _setData(key: String, value: Any?) {
        if (key == "a") {
            // A null or non-Boolean value makes this cast throw, as a non-String does for d below;
            // keys other than "a" and "d" are ignored.
            this.a = value as Boolean
            this._queueJobs("a")
            // mark "a" as changed
            this._flag0 = this._flag0 or 1
        } else if (key == "d") {
            this.d = value as String
            this._queueJobs("d")
            // mark "d" as changed
            this._flag0 = this._flag0 or 8
        }
    }
    override fun _renderKotlinElement(): Any? {
        val page = this._page
        val vueReactivity = __elementVueReactivity
        val getInputText = io.dcloud.uniappxv.vue.elementFactory(page, fun(it: UniPage): UniElement {
            val inputText = it.createTextElement(false)
            return inputText
        })
        val getInputNativeView = io.dcloud.uniappxv.vue.elementFactory(page, fun(it: UniPage): UniElement {
            val inputNativeView = it.createCustomNativeElement("input", this._flatten != 0 && this._flatten == 1)
            val inputPlaceholderContainer = it.createViewElement(false)
            val inputPlaceholder = it.createComment("")
            inputPlaceholderContainer.appendChild(inputPlaceholder)
            val inputSlot = it.createNativeViewElement()
            inputPlaceholderContainer.appendChild(inputSlot)
            inputNativeView.appendChild(inputPlaceholderContainer)
            return inputNativeView
        }, true)
        val inputNativeView = getInputNativeView()
        // Walks the built tree by position: the root's first child is the container, and that
        // child's first child is the comment, which matches the order of the factory's appendChild
        // calls.
        val inputPlaceholderContainer = childElement(inputNativeView)
        val inputPlaceholder = childElement(inputPlaceholderContainer)
        nextElement(inputPlaceholder)
        // The conditional content is inserted into the container with the comment as the reference
        // node, not into the root.
        io.dcloud.uniappxv.vue.setElementInsertionState(inputPlaceholderContainer, inputPlaceholder)
        io.dcloud.uniappxv.vue.createElementIf(page, fun (): Boolean {
            return this.get_a(vueReactivity)
        }, fun (): UniElement {
            val inputText = getInputText()
            val text = childElement(inputText)
            renderElementEffect(fun (isFirst: Boolean) {
                // On the first run the text is always set; later runs write it only while bit 8 of
                // _flag0 is set. For example, _setData("d", "hi") turns _flag0 from 1 to 9, bit 8
                // is set, and so the node's text becomes "hi".
                if (!isFirst && (this._flag0 and 8) == 0) {
                    // unchanged: read only to keep the dependency tracked
                    this.get_d(vueReactivity)
                } else {
                    io.dcloud.uniappxv.vue.setElementText(text, this.get_d(vueReactivity))
                }
            })
            return inputText
        })
        return inputNativeView
    }

    override fun _renderNativeView(): Any? {
        val page = this._page
        val vueReactivity = __nativeViewVueReactivity
        val getInputText = io.dcloud.uniappxv.vue.nativeViewFactory(page, fun(it: UniPage): Array<UniNativeBaseView> {
            val inputText = it.createNativeTextView(false)
            return arrayOf(inputText)
        })
        val getInputNativeView = io.dcloud.uniappxv.vue.nativeViewFactory(page, fun(it: UniPage): Array<UniNativeBaseView> {
            val inputNativeView = it.createNativeView(this._flatten != 0 && this._flatten == 1)
            val inputPlaceholderContainer = it.createNativeView(false)
            val inputSlot = it.createNativeCustomView()
            return arrayOf(inputNativeView, inputPlaceholderContainer, inputSlot)
        }, true)
        // Indices follow the factory's array order: 0 is the root, 1 the placeholder container, 2
        // the slot view (the comment has no native view).
        val inputNativeViews = getInputNativeView()
        val inputNativeView = inputNativeViews[0]
        val inputPlaceholderContainer = inputNativeViews[1]
        val inputSlot = inputNativeViews[2]
        // Only a is read here: the native branch returns the text view with no effect that writes
        // d into it.
        io.dcloud.uniappxv.vue.createNativeViewIf(page, fun (): Boolean {
            return this.get_a(vueReactivity)
        }, fun (): UniNativeBaseView {
            val inputText = getInputText()
            return inputText[0]
        })
        return inputNativeView
    }
}
