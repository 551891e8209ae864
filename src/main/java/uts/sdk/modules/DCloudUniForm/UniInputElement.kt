/*
 * An input element that caches its value in _value and mirrors attribute changes to a native view
 * held through a weak reference. The value getter prefers the native view's text and falls back to
 * the cache. The setter writes the cache, the attribute and the native view. For "value",
 * getAttribute and getAnyAttribute fall back to the cache, and setAttribute routes through the
 * setter. focus, blur, type and disabled set the attribute and then push the change to the native
 * view if it is still alive.
 */
package uts.sdk.modules.DCloudUniForm

import android.view.View

import io.dcloud.uniappxv.runtime.UniViewElementImpl

import java.lang.ref.WeakReference

/**
 * 自定义 input 元素
 * 在这里进行 value 缓存
 */
open class UniInputElement : UniViewElementImpl() {
	/**
	 * tagName
	 */
	override var tagName: String = "INPUT"

	/**
	 * nodeName
	*/
	override var nodeName: String = "INPUT"

	/**
	 * 输入框的值
	 */
	open var value: String
		get() {
			// A live view's non-null text takes precedence over the cache.
			val view = inputView?.get()
			if (view != null) {
				val viewValue = view.getValue()
				if (viewValue != null) {
					return viewValue
				}
			}
			return this._value
		}
		set(value) {
			val oldValue = this.value
			// Skipped only when both the value shown (the native text while a view is bound) and
			// the cached _value already hold it.
			if (oldValue == value && this._value == value) {
				return
			}
			this._value = value
			// Also stored as an attribute, so getAttribute and getAnyAttribute return it before
			// falling back to _value.
			super.setAnyAttribute("value", value)
			//同步到原生
			val view = inputView?.get()
			if (view != null) {
				view.updateValue(value)
			}
		}
	
	// 输入框的值
	private var _value: String = ""

	/**
	 * 输入框的 name
	 */
	open var name: String
		get() {
			// A missing name reads as "".
			return this.getAttribute("name") ?: ""
		}
		set(value) {
			this.setAttribute("name", value)
		}
	
	/**
	 * 输入框的 type
	 */
	open var type: String
		get() {
			// A missing type reads as "text".
			return this.getAttribute("type") ?: "text"
		}
		set(value) {
			this.setAttribute("type", value)
			//同步到原生
			val view = inputView?.get()
			if (view != null) {
				view.updateType(value)
			}
		}
	
	/**
	 * 是否禁用
	 */
	open var disabled: Boolean
		get() {
			return toBoolean(this.getAnyAttribute("disabled") ?: false)
		}
		set(value) {
			this.setAnyAttribute("disabled", value)
			//同步到原生
			val view = inputView?.get()
			if (view != null) {
				view.updateDisabled(value)
			}
		}
	
	/**
	 * 是否自动聚焦
	 */
	open var autofocus: Boolean
		get() {
			// The attribute key is "autoFocus", which differs in case from the property name.
			return toBoolean(this.getAnyAttribute("autoFocus") ?: false)
		}
		set(value) {
			this.setAnyAttribute("autoFocus", value)
		}

	/**
	 * input原生view
	 */
	open var inputView: WeakReference<NativeInputView>? = null
	
	/**
	 * 重写 getAttribute
	 */
	override fun getAttribute(key: String): String? {
		if (key == "value") {
			return super.getAnyAttribute(key) as String? ?: this._value
		} 
		return super.getAttribute(key)
	}
	
	override fun  getAnyAttribute(key: String): Any? {
		if (key == "value") {
			return super.getAnyAttribute(key) ?: this._value
		} 
		return super.getAnyAttribute(key)
	}
	
	/**
	 * 重写 setAttribute
	 */
	override fun setAttribute(key: String, value: String) {
		if (key == "value") {
			// Routes through the value setter so the cache and the native view update as well.
			this.value = value
			return
		} 
		super.setAttribute(key, value)
	}
	
	/**
	 * 聚焦
	 */
	override fun focus() {
		this.setAnyAttribute("focus", true)
		//同步到原生
		val view = inputView?.get()
		if (view != null) {
			view.updateFocus(true)
		}
	}
	
	/**
	 * 失焦
	 */
	override fun blur() {
		this.setAnyAttribute("focus", false)
		//同步到原生
		val view = inputView?.get()
		if (view != null) {
			view.updateFocus(false)
		}
	}
	
	/**
	 * 获取原生view
	 */
	override fun <T: View> getAndroidView(): T? {
		val view = inputView?.get()
		if (view == null) {
			return null
		}
		// The native EditText is cast unchecked to the caller's T.
		return view.getEditText() as T?
	}
}
