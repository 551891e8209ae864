/*
 * Holds the reactive shared data for the action sheet page and builds its view tree twice, once as
 * UniElements and once as native views. Each field is read through a get_ method that records a
 * reactivity GET for its key. Fields are written through _setData, which queues jobs for that key
 * and ORs a per-key bit into flag0. The element render effects use those bits to decide whether to
 * rewrite text after their first run. Both paths create a conditional block on c, a keyed list
 * over g and a conditional block on a; only the element path binds text from f, each item's e and
 * r.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeScrollViewOptions
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.shareddata.UniSharedDataVFor
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.createElementFor
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createNativeViewFor
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.setElementText
import io.dcloud.uniappxv.vue.toVueForItemKey
import io.dcloud.uniappxv.vue.useSharedDataVFor

class UniActionSheetPageSharedData : UniSharedDataPage {
    override val _filename: String = "uni_modules/uni-actionSheet/pages/actionSheet/actionSheet.uvue"
    var a: Boolean = false
    var c: Boolean = false
    var f: String = ""
    /**
     * Because g is lateinit, get_g throws if it runs before _setData("g", ...) has assigned the
     * field.
     */
    lateinit var g: UniSharedDataVFor<UniActionSheetPageSharedData_VFor0>
    var r: String = ""

    constructor(scope: Any, options: UniSharedDataComponentOptions) : super(scope, options) {}

    /**
     * Every get_ method tracks a GET on its key with the given reactivity before returning the
     * value, so any effect that reads through it depends on that key.
     */
    fun get_a(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "a")
        return this.a
    }

    fun get_c(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "c")
        return this.c
    }

    fun get_f(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "f")
        return this.f
    }

    fun get_g(r: VueReactivity): UniSharedDataVFor<UniActionSheetPageSharedData_VFor0> {
        r.track(this, TrackOpTypes.GET, "g")
        return this.g
    }

    fun get_r(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "r")
        return this.r
    }

    /**
     * Assigns the field for the key, queues jobs for it, then ORs the key's bit into flag0: a=1,
     * c=4, f=32, g=64, r=131072. For example, a flag0 of 1 followed by setting f gives 1 or 32 =
     * 33. Unknown keys are ignored, and a null or wrongly typed value makes the cast throw.
     */
    override fun _setData(key: String, value: Any?) {
        when (key) {
            "a" -> {
                this.a = value as Boolean
                this._queueJobs("a")
                this.set_flag0((this.get_flag0() or (1)))
            }
            "c" -> {
                this.c = value as Boolean
                this._queueJobs("c")
                this.set_flag0((this.get_flag0() or (4)))
            }
            "f" -> {
                this.f = value as String
                this._queueJobs("f")
                this.set_flag0((this.get_flag0() or (32)))
            }
            "g" -> {
                // The type argument is erased at runtime, so this cast checks only
                // UniSharedDataVFor itself.
                this.g = value as UniSharedDataVFor<UniActionSheetPageSharedData_VFor0>
                this._queueJobs("g")
                this.set_flag0((this.get_flag0() or (64)))
            }
            "r" -> {
                this.r = value as String
                this._queueJobs("r")
                // 128*1024 is bit 17 (131072), which is clear of the low bits used by the other
                // keys.
                this.set_flag0((this.get_flag0() or (128*1024)))
            }
        }
    }

    /**
     * Builds the static tree from factory 2 and reaches its slots through
     * childElement/nextElement. It sets an insertion point before each conditional or list so
     * reactive children attach in the right parent.
     */
    override fun _renderKotlinElement(): Any? {
        val _page = this.get_page()
        val _vueReactivity = get__elementVueReactivity()
        // Factory 0 is a view holding one text element; it is reused for the c block and for every
        // list item.
        val _elementFactory0 = elementFactory(_page, fun (__page: UniPage): UniElement {
            val container = __page.createViewElement(false)
            val text = __page.createTextElement(false)
            container.appendChild(text)
            return container
        })
        // Factory 1 is a bare view, used for the block shown while a is true.
        val _elementFactory1 = elementFactory(_page, fun (__page: UniPage): UniElement {
            return __page.createViewElement(false)
        })
        // Template: container > [firstView, contentView > [menuView > [comment anchor,
        // scrollView], footerView > footerText]]. Only this factory is given the trailing true.
        val _elementFactory2 = elementFactory(_page, fun (__page: UniPage): UniElement {
            // Flattened only when flatten is exactly 1; 0 or any other value gives false.
            val flatten = if (this.get_flatten() == 0 ) { false } else { if (this.get_flatten() == 1) { true } else { false } }
            val container = __page.createViewElement(flatten)
            val firstView = __page.createViewElement(false)
            container.appendChild(firstView)
            val contentView = __page.createViewElement(false)
            val menuView = __page.createViewElement(false)
            val anchor = __page.createComment("")
            menuView.appendChild(anchor)
            val scrollView = __page.createScrollViewElement()
            menuView.appendChild(scrollView)
            contentView.appendChild(menuView)
            val footerView = __page.createViewElement(false)
            val footerText = __page.createTextElement(false)
            footerView.appendChild(footerText)
            contentView.appendChild(footerView)
            container.appendChild(contentView)
            return container
        }, true)
        val _content0 = _elementFactory2()
        val firstView = childElement(_content0)
        val contentView = nextElement(firstView)
        val menuView = childElement(contentView)
        val menuAnchor = childElement(menuView)
        val scrollView = nextElement(menuAnchor)
        // footerView is menuView's next sibling, matching the order in which factory 2 appended
        // them to contentView.
        val footerView = nextElement(menuView)
        val footerText = childElement(footerView)
        // The c block is placed in menuView at the comment anchor; the list that follows goes into
        // scrollView with no anchor.
        setElementInsertionState(menuView, menuAnchor)
        createElementIf(_page, fun (): Boolean { return this.get_c(_vueReactivity) }, fun (): Any? {
            val titleView = _elementFactory0()
            val titleText = childElement(titleView)
            val titleTextNode = childElement(titleText)
            // On the first run the text is always written. Later runs rewrite it only if bit 32
            // (set when f is assigned) is on in flag0. Otherwise f is still read so the dependency
            // stays tracked. For example, after only r is set, flag0 has just 131072, so this
            // effect skips the write.
            renderElementEffect(fun (__firstTime: Boolean) {
                if (!__firstTime && (this.get_flag0() and 32) == 0) {
                    this.get_f(_vueReactivity)
                } else {
                    setElementText(titleTextNode, this.get_f(_vueReactivity))
                }
            })
            return titleView
        })
        setElementInsertionState(scrollView, null)
        // Renders one factory-0 view per entry of g. The third callback gives each item's key from
        // that item's a value.
        createElementFor(_page, fun (): Any? { return this.get_g(_vueReactivity) }, fun (
            item: Any,
            _forKey: Any,
            _forIndex: Number,
        ): Any? {
            val _vForData = useSharedDataVFor(item) as UniActionSheetPageSharedData_VFor0
            val itemView = _elementFactory0()
            val itemText = childElement(itemView)
            val itemTextNode = childElement(itemText)
            renderElementEffect(fun (__firstTime: Boolean) {
                // Same first-run and bit check as the title text, but on the item's own flag0 bit
                // 16 and its e value.
                if (!__firstTime && (_vForData.get_flag0() and 16) == 0) {
                    _vForData.get_e(_vueReactivity)
                } else {
                    setElementText(itemTextNode, _vForData.get_e(_vueReactivity))
                }
            })
            return itemView
        }, fun (
            _for_item: Any,
            _index: Any,
            _forIndex: Number,
        ): Any? {
            val _vForData = useSharedDataVFor(_for_item) as UniActionSheetPageSharedData_VFor0
            return toVueForItemKey(_vForData.get_a(_vueReactivity))
        }, 1
        )
        // The a block is inserted into contentView with no anchor.
        setElementInsertionState(contentView, null)
        createElementIf(_page, fun (): Boolean {
            return this.get_a(_vueReactivity) 
        }, fun (): Any? {
            return _elementFactory1()
        })
        val footerTextNode = childElement(footerText)
        // Footer text comes from r: it is written on the first run, then only when bit 131072 is
        // set in flag0.
        renderElementEffect(fun (__firstTime: Boolean) {
            if (!__firstTime && (this.get_flag0() and 128*1024) == 0) {
                this.get_r(_vueReactivity)
            } else {
                setElementText(footerTextNode, this.get_r(_vueReactivity))
            }
        })
        return _content0
    }

    /**
     * Native counterpart: factories return flat arrays instead of trees, so slots are taken by
     * index in the order factory 2 lists them, and no text is bound.
     */
    override fun _renderNativeView(): Any? {
        val _page = this.get_page()
        val _vueReactivity = get__nativeViewVueReactivity()
        val _elementFactory0 = nativeViewFactory(_page, fun (__page: UniPage): Array<UniNativeBaseView> {
            val _container = __page.createNativeView(false)
                    val _n = __page.createNativeTextView(false)
                    return arrayOf(_container, _n)
        })
        val _elementFactory1 = nativeViewFactory(_page, fun (__page: UniPage): Array<UniNativeBaseView> {
            val _container = __page.createNativeView(false)
                    return arrayOf(_container)
        })
        val _elementFactory2 = nativeViewFactory(_page, fun (__page: UniPage): Array<UniNativeBaseView> {
            // Same flatten rule as the element tree: true only when get_flatten() returns exactly
            // 1.
            val flatten = if (this.get_flatten() == 0 ) { false } else { if (this.get_flatten() == 1) { true } else { false } }
                    val _container = __page.createNativeView(flatten)
                    val firstView = __page.createNativeView(false)
                    val contentView = __page.createNativeView(false)
                    val menuView = __page.createNativeView(false)
                    val scrollView = __page.createNativeScrollView(UniNativeScrollViewOptions(1, false))
                    val footerView = __page.createNativeView(false)
                    val footerText = __page.createNativeTextView(false)
                    return arrayOf(_container, firstView, contentView, menuView, scrollView, footerView, footerText)
        }, true)
        val _content0 = _elementFactory2()
        val root = _content0[0]
        val firstView = _content0[1]
        val contentView = _content0[2]
        val menuView = _content0[3]
        val scrollView = _content0[4]
        val footerView = _content0[5]
        val footerText = _content0[6]
        // Mirrors the element path: c shows one factory-0 view, each item of g gets one keyed by
        // its a value, and a shows a factory-1 view.
        createNativeViewIf(_page, fun (): Boolean { return this.get_c(_vueReactivity) }, fun (): Any? {
            val titleViews = _elementFactory0()
            val titleView = titleViews[0]
            val titleText = titleViews[1]
            return titleView
        })
        createNativeViewFor(_page, fun (): Any? { return this.get_g(_vueReactivity) }, fun (
            item: Any,
            _forKey: Any,
            _forIndex: Number,
        ): Any? {
            val _vForData = useSharedDataVFor(item) as UniActionSheetPageSharedData_VFor0
            val itemViews = _elementFactory0()
            val itemView = itemViews[0]
            val itemText = itemViews[1]
            return itemView
        }, fun (
            _for_item: Any,
            _index: Any,
            _forIndex: Number,
        ): Any? {
            val _vForData = useSharedDataVFor(_for_item) as UniActionSheetPageSharedData_VFor0
            return toVueForItemKey(_vForData.get_a(_vueReactivity))
        }, 1
        )
        createNativeViewIf(_page, fun (): Boolean { return this.get_a(_vueReactivity) }, fun (): Any? {
            val views = _elementFactory1()
            val view = views[0]
            return view
        })
        // Index 0 of factory 2's array is the container, returned as the root.
        return root
    }

}
