/*
 * Describes the textarea component as a Kotlin element tree and as native views, and holds two
 * reactive fields: a Boolean a and a String d. Each getter records a GET track for its key on the
 * given VueReactivity before it returns the field. _setData writes the field, queues jobs under
 * that key and sets the field's bit in flag0. Both render paths build a fixed skeleton and add a
 * text node only while a reads true. In the element path that text follows d.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.get__elementVueReactivity
import io.dcloud.uniappxv.vue.get__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.setElementText
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity

class UniTextareaComponentSharedData: UniSharedDataComponent {
    constructor(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : super(scope, options);

    override val _filename: String = "uni_modules/uni-form/components/textarea/textarea.uvue";
    /**
     * This flag decides whether the text node exists. The render paths read it through get_a so
     * that the condition is tracked.
     */
    var a: Boolean = false;
    fun get_a(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "a");
        return this.a;
    }
    /**
     * Holds the text shown in the conditional text node. It starts empty.
     */
    var d: String = "";
    fun get_d(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "d");
        return this.d;
    }
    // Each key marks its own dirty bit in flag0: "a" -> 1, "d" -> 8.
    override fun _setData(key: String, value: Any?) {
        // A key other than "a" or "d" matches neither branch and changes nothing. A null value or
        // a value of the wrong type makes the cast throw.
        if (key == "a") {
            this.a = value as Boolean;
            _queueJobs("a");
            set_flag0(get_flag0() or 1);
        } else if (key == "d") {
            this.d = value as String;
            _queueJobs("d");
            set_flag0(get_flag0() or 8);
        }
    }

    override fun _renderKotlinElement(): Any? {
        val _page = this.get_page();
        val _reactivity = get__elementVueReactivity();
        val ___fc0 = elementFactory(_page, { _page ->
            val ___el0 = _page.createTextElement(false);
            ___el0;
        })
        val ___fc1 = elementFactory(_page, { _page ->
            val ___el0 = _page.createCustomNativeElement("textarea", if (this.get_flatten() == 0) false else this.get_flatten() == 1);
            run {
                val ___el1 = _page.createViewElement(false);
                run {
                    ___el1.appendChild(_page.createComment(""));
                    run {
                        val __native_element_2 = _page.createNativeViewElement();
                        ___el1.appendChild(__native_element_2);
                    }
                }
                ___el0.appendChild(___el1);
            }
            ___el0;
        }, true)
        // _e0 is the view inside the root and _e1 is its comment, in the order ___fc1 appends
        // them.
        val root = ___fc1();
        val _e0 = childElement(root);
        val _e1 = childElement(_e0);
        nextElement(_e1);
        // Conditional content is inserted after the comment placeholder.
        setElementInsertionState(_e0, _e1);
        // The condition lambda reads a through get_a. The builder makes a new text element from
        // ___fc0 and binds its text to d.
        createElementIf(_page, { (this.get_a(_reactivity)) }, { 
            val textElement = ___fc0();
            val _cM10 = childElement(textElement);
            // When first is true the else branch runs, so the text is always written once when the
            // element is created, whatever flag0 holds.
            renderElementEffect({ first ->
            // On later runs the text is only rewritten when "d" is dirty; otherwise it is just tracked.
            if (!first && (this.get_flag0() and 8) == 0) {
                // Reading d here still tracks it, even though the text is left as it is. For
                // example, after _setData("a", true) only bit 1 is set, so flag0 and 8 is 0 and
                // the text is not rewritten.
                this.get_d(_reactivity);
            } else {
                setElementText(_cM10, this.get_d(_reactivity));
            };
            })
            return@createElementIf textElement;
        })
        return root
    }

    override fun _renderNativeView(): Any? {
        val _page = this.get_page();
        val _reactivity = get__nativeViewVueReactivity();
        val ___fc0 = nativeViewFactory(_page, { _page ->
            arrayOf((_page.createNativeTextView(false)))
        })
        val ___fc1 = nativeViewFactory(_page, { _page ->
            arrayOf((_page.createNativeView(if (this.get_flatten() == 0) false else this.get_flatten() == 1)), (_page.createNativeView(false)), (_page.createNativeCustomView()))
        }, true)
        val _nrs = ___fc1();
        val root = _nrs[0];
        val view_1 = _nrs[1];
        val customview_2 = _nrs[2];
        // The native path gates a native text view on a as well, but it sets no text from d here.
        createNativeViewIf(_page, { (this.get_a(_reactivity)) }, { 
        ___fc0()[0] })
        return root;
    }

}
