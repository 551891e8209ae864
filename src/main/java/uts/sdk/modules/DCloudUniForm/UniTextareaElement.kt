/*
 * Backs a textarea element whose text lives in a cached field and in the attribute store, and is
 * pushed to a native view held only weakly, so each view call is skipped once that view is gone.
 * Reads of the value prefer the native view's live text. Every write of "value", through the
 * property or through setAttribute, goes into the one setter that updates the cache, the attribute
 * and the view together.
 */
package uts.sdk.modules.DCloudUniForm

import android.view.View
import io.dcloud.uniappxv.runtime.UniViewElementImpl
import java.lang.ref.WeakReference

open class UniTextareaElement : UniViewElementImpl() {
    public var textareaView: WeakReference<NativeTextareaView>? = null
    private var _value = ""
    override var tagName: String = "TEXTAREA"
    override var nodeName: String = "TEXTAREA"
    var value: String
        get() {
            // Falls back to the cached text when no native view is attached or it has been
            // collected.
            return (this.textareaView?.get()?.getValue()) ?: this._value
        }
        set(value){
            // Setting the value that is both shown and cached skips the attribute write and the
            // native update.
            if (this.value == value && this._value == value) {
                return
            }
            this._value = value
            super.setAnyAttribute("value", value)
            this.textareaView?.get()?.updateValue(value)
        }
    var name: String
        get() {
            return this.getAttribute("name") ?: ""
        }
        set(value) {
            this.setAttribute("name", value)
        }
    var disabled: Boolean
        get() {
            // A missing attribute counts as false.
            return toBoolean(this.getAnyAttribute("disabled") ?: false)
        }
        set(value) {
            this.setAnyAttribute("disabled", value)
            this.textareaView?.get()?.updateDisabled(value)
        }
    var autofocus: Boolean
        get() {
            return toBoolean(this.getAnyAttribute("autoFocus") ?: false)
        }
        set(value) {
            this.setAnyAttribute("autoFocus", value)
        }
    override fun getAttribute(key: String): String? {
        if (key == "value") {
            // An attribute that was never written still reports the cached text.
            return super.getAnyAttribute(key) as String? ?: this._value
        }
        return super.getAttribute(key)
    }
    override fun getAnyAttribute(key: String): Any? {
        if (key == "value") {
            return super.getAnyAttribute(key) ?: this._value
        }
        return super.getAnyAttribute(key)
    }
    override fun setAttribute(key: String, value: String) {
        if (key == "value") {
            // Routed through the property setter so the cache and the native view stay in step
            // with the attribute.
            this.value = value
        } else {
            super.setAttribute(key, value)
        }
    }
    override fun focus() {
        this.setAnyAttribute("focus", true)
        this.textareaView?.get()?.updateFocus(true)
    }
    override fun blur() {
        this.setAnyAttribute("focus", false)
        this.textareaView?.get()?.updateFocus(false)
    }
    override fun <T : View> getAndroidView(): T? {
        return this.textareaView?.get()?.getEditText() as T?
    }
}
