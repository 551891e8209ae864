/*
 * Renders a rich-text component whose output depends on the shared field a. When a is true it
 * builds a container holding the component from b; otherwise it builds a rich-text node. Updates
 * arrive by name through _setData, which stores the value, queues jobs for that name and sets one
 * bit in flag0. The get_ accessors record each read with the given VueReactivity. In the native
 * path, an effect pushes g, i, j, k and l into the rich-text view and, after its first run,
 * reapplies only the fields whose bits are set.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeRichTextNativeView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.createElementComponentWithFallback
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createNativeViewComponentWithFallback
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.renderNativeViewEffect
import io.dcloud.uniappxv.vue.setElementInsertionState

class UniRichTextComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    override val _filename: String = "uni_modules/uni-rich-text/components/rich-text/rich-text.uvue"
    /**
     * a picks the branch in both render methods: true shows the component from b, false shows the
     * rich-text node.
     */
    var a: Boolean = false
    var b: UniSharedDataComponent? = null
    /**
     * i, j, k, l and g reach only the native rich-text view, as userSelect, selection handle
     * color, selection background color, disableSplitScreenRender and html.
     */
    var i: Boolean = false
    var j: Number = 0
    var k: Number = 0
    var l: Boolean = false
    var g: String = ""
    /**
     * Each getter records a GET on this object under its field name before returning the value, so
     * a closure that reads through it depends on that field.
     */
    fun get_a(rvo: VueReactivity): Boolean {
        rvo.track(this, TrackOpTypes.GET, "a");
        return this.a;
    }

    fun get_b(rvo: VueReactivity): UniSharedDataComponent? {
        rvo.track(this, TrackOpTypes.GET, "b");
        return this.b;
    }

    fun get_i(rvo: VueReactivity): Boolean {
        rvo.track(this, TrackOpTypes.GET, "i");
        return this.i;
    }

    fun get_j(rvo: VueReactivity): Number {
        rvo.track(this, TrackOpTypes.GET, "j");
        return this.j;
    }

    fun get_k(rvo: VueReactivity): Number {
        rvo.track(this, TrackOpTypes.GET, "k");
        return this.k;
    }

    fun get_l(rvo: VueReactivity): Boolean {
        rvo.track(this, TrackOpTypes.GET, "l");
        return this.l;
    }

    fun get_g(rvo: VueReactivity): String {
        rvo.track(this, TrackOpTypes.GET, "g");
        return this.g;
    }

    /**
     * An unknown name matches no branch and changes nothing. Each branch casts value to the
     * field's type, so a value of another type throws, and null throws for every field except b.
     */
    override fun _setData(name: String, value: Any?) {
        when (name) {
            "a" -> {
                this.a = value as Boolean;
                this._queueJobs("a");
                // The bits are a 1, b 2, g 64, i 256, j 512, k 1024 and l 2048. For example,
                // setting j and then g on a clear flag0 gives 512 or 64 = 576.
                this.set_flag0(this.get_flag0() or 1);
            }
            "b" -> {
                this.b = value as UniSharedDataComponent?;
                this._queueJobs("b");
                this.set_flag0(this.get_flag0() or 2);
            }
            "i" -> {
                this.i = value as Boolean;
                this._queueJobs("i");
                this.set_flag0(this.get_flag0() or 256);
            }
            "j" -> {
                this.j = value as Number;
                this._queueJobs("j");
                this.set_flag0(this.get_flag0() or 512);
            }
            "k" -> {
                this.k = value as Number;
                this._queueJobs("k");
                this.set_flag0(this.get_flag0() or 1024);
            }
            "l" -> {
                this.l = value as Boolean;
                this._queueJobs("l");
                this.set_flag0(this.get_flag0() or 2048);
            }
            "g" -> {
                this.g = value as String;
                this._queueJobs("g");
                this.set_flag0(this.get_flag0() or 64);
            }
        }
    }

    override fun _renderKotlinElement(): Any? {
        val _ctx = this;
        val t0 = _ctx.get_page();
        val t1 = get__elementVueReactivity()
        val render2: () -> UniElement = elementFactory(t0, fun(page: UniPage): UniElement {
            // True only when flatten is 1, as in the other templates.
            val t2 = page.createViewElement(_ctx.get_flatten() == 1);
            
            return t2;
        }
        , true);
        // In this element path the rich-text node is returned with no html or selection settings
        // applied; only _renderNativeView sets them.
        val render3: () -> UniElement = elementFactory(t0, fun(page: UniPage): UniElement {
            val t4 = page.createRichTextNativeElement();
            
            return t4;
        }
        , true);
        // The condition reads a through get_a with t1, so that reactivity tracks a for this
        // choice. Only the chosen branch calls its factory.
        val root6 = createElementIf(t0, fun(): Boolean {
                return this.get_a(t1);
            }
        , fun(): UniElement {
                val t7 = render2();
                setElementInsertionState(t7, null);
                // b is read through its tracked getter after the container is set as the insertion
                // state, and it may be null.
                createElementComponentWithFallback(t0, this.get_b(t1));
                return t7;
            }
        , fun(): UniElement {
                val t9 = render3();
                
                return t9;
            }
        );
        return root6;
    }

    /**
     * This method mirrors _renderKotlinElement with native views; each factory returns a
     * one-element array, and index 0 is used.
     */
    override fun _renderNativeView(): Any? {
        val _ctx = this;
        val t12 = _ctx.get_page();
        val t13 = get__nativeViewVueReactivity()
        val render14: () -> Array<UniNativeBaseView> = nativeViewFactory(t12, fun(page: UniPage): Array<UniNativeBaseView> {
            val t2 = page.createNativeView(_ctx.get_flatten() == 1);
            
            return arrayOf<UniNativeBaseView>(t2);
        }
        , true);
        val render15: () -> Array<UniNativeBaseView> = nativeViewFactory(t12, fun(page: UniPage): Array<UniNativeBaseView> {
            val t16 = page.createNativeRichTextNativeView();
            
            return arrayOf<UniNativeBaseView>(t16);
        }
        , true);
        val root19 = createNativeViewIf(t12, fun(): Boolean {
                return this.get_a(t13);
            }
        , fun(): UniNativeBaseView {
                val t20 = render14()[0];
                createNativeViewComponentWithFallback(t12, this.get_b(t13));
                return t20;
            }
        , fun(): UniNativeBaseView {
                val t22 = render15()[0];
                // The effect is told whether this is its first run, and on that run all five
                // fields are applied to the view.
                renderNativeViewEffect(fun(__is_first_create: Boolean) {
                    // Infix and binds tighter than ==, so this test is (flag0 and 64) == 0. On
                    // later runs a field is reapplied only when its bit is set. With flag0 = 576,
                    // g and j are pushed, while i, k and l are only read. The plain read keeps the
                    // field tracked, so a later change can still rerun the effect.
                    if (!__is_first_create && this.get_flag0() and 64 == 0) {
                        this.get_g(t13);
                    } else {
                        (t22 as UniNativeRichTextNativeView).html(this.get_g(t13));
                    }
                    if (!__is_first_create && this.get_flag0() and 256 == 0) {
                        this.get_i(t13);
                    } else {
                        (t22 as UniNativeRichTextNativeView).userSelect(this.get_i(t13));
                    }
                    if (!__is_first_create && this.get_flag0() and 512 == 0) {
                        this.get_j(t13);
                    } else {
                        (t22 as UniNativeRichTextNativeView).selectionHandleColor(this.get_j(t13).toInt());
                    }
                    // j and k are Numbers converted with toInt() before they are passed as colors,
                    // so a fractional value is truncated.
                    if (!__is_first_create && this.get_flag0() and 1024 == 0) {
                        this.get_k(t13);
                    } else {
                        (t22 as UniNativeRichTextNativeView).selectionBackgroundColor(this.get_k(t13).toInt());
                    }
                    // This effect tests only the bits of g, i, j, k and l; the bits for a and b
                    // are set in _setData but are not checked here.
                    if (!__is_first_create && this.get_flag0() and 2048 == 0) {
                        this.get_l(t13);
                    } else {
                        (t22 as UniNativeRichTextNativeView).disableSplitScreenRender(this.get_l(t13));
                    }
                }
                );
                return t22;
            }
        );
        return root19;
    }

}
