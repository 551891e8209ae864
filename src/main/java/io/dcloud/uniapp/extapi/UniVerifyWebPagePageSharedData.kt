/*
 * Holds three page values and renders them either as an element tree or as a set of native views.
 * Writes arrive through _setData, which stores the value, queues jobs under the same key and sets
 * a bit in flag0. The get_ readers record a tracked read of that key before returning. In the
 * element path, the render effect checks those bits after its first run and rewrites only the
 * texts whose bits are set, still reading the others. The tree is built once by a factory and then
 * walked with childElement and nextElement, so the walk must match the build order.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeTextView
import io.dcloud.uniappxv.runtime.UniNativeView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.runtime.UniTextElement
import io.dcloud.uniappxv.runtime.UniViewElement
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.createElementComponentWithFallback
import io.dcloud.uniappxv.vue.createNativeViewComponentWithFallback
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.setElementText

public class UniVerifyWebPagePageSharedData(scope: Any, options: UniSharedDataComponentOptions) : UniSharedDataPage(scope, options) {
    override val _filename = "uni_modules/uni-verify/pages/verifyWebPage/verifyWebPage.uvue";
    public var a: UniSharedDataComponent? = null;
    public var e: String = "";
    public var g: String = "";
    /**
     * Each get_ reader tracks a GET under the same key string that _setData passes to _queueJobs,
     * so reads inside an effect follow later writes to that key.
     */
    public fun get_a(r: VueReactivity): UniSharedDataComponent? {
        r.track(this, TrackOpTypes.GET, "a");
        return this.a;
    }
    public fun get_e(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "e");
        return this.e;
    }
    public fun get_g(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "g");
        return this.g;
    }
    /**
     * Unknown keys are ignored. A value of the wrong type throws at the cast, before the field,
     * the queue or flag0 change.
     */
    override fun _setData(key: String, value: Any?) {
        // each field marks its own bit in flag0 so the render effect knows what changed
        when(key){
            "a" -> {
                // The cast to a nullable type lets a null value be stored in a.
                this.a = value as UniSharedDataComponent?
                _queueJobs("a")
                set_flag0(get_flag0() or 0x00000001)
            }
            "e" -> {
                // The cast to non-null String throws on null, so e and g never hold null.
                this.e = value as String
                _queueJobs("e")
                // Bits combine. For example, if flag0 is 0x01 from a write to a, it becomes 0x11
                // here, and the next effect run rewrites the first text only.
                set_flag0(get_flag0() or 0x00000010)
            }
            "g" -> {
                this.g = value as String
                _queueJobs("g")
                set_flag0(get_flag0() or 0x00000040)
            }
            else -> {}
        }
    }
    override fun _renderKotlinElement(): Any? {
        val __page = this.get_page();
        val __reactivity = __elementVueReactivity;
        val createElements: ((UniPage) -> UniElement) = f@fun(_page: UniPage): UniElement {
            var rootView: UniViewElement? = null;
            // A flatten value of 1 gives true; 0 or any other value gives false.
            rootView = _page.createViewElement(if (this.get_flatten() == 0) false else this.get_flatten() == 1);
            var outerView: UniViewElement? = null;
            outerView = _page.createViewElement(false);
            var contentView: UniViewElement? = null;
            contentView = _page.createViewElement(false);
            var firstRow: UniViewElement? = null;
            firstRow = _page.createViewElement(false);
            var firstText: UniTextElement? = null;
            firstText = _page.createTextElement(false);
            firstRow.appendChild(firstText);
            contentView.appendChild(firstRow);
            var secondRow: UniViewElement? = null;
            secondRow = _page.createViewElement(false);
            var secondText: UniTextElement? = null;
            secondText = _page.createTextElement(false);
            secondRow.appendChild(secondText);
            contentView.appendChild(secondRow);
            outerView.appendChild(contentView);
            rootView.appendChild(outerView);
            return rootView;
        };
        val factory = elementFactory(__page, createElements, true);
        val rootView = factory();
        // This walk repeats the shape built in createElements, so changing either one means
        // changing the other.
        val outerView = rootView.childElement();
        val contentView = outerView.childElement();
        val firstRow = contentView.childElement();
        val firstText = firstRow.childElement();
        // The second row is a sibling of the first row under contentView, not its child, so it is
        // reached with nextElement.
        val secondRow = firstRow.nextElement();
        val secondText = secondRow.childElement();
        outerView.setElementInsertionState(null);
        // get_a runs with the element reactivity, so this read of a is tracked. A null a is passed
        // on unchanged.
        createElementComponentWithFallback(__page, this.get_a(__reactivity));
        // The text nodes are looked up once, outside the effect, and each effect run reuses them.
        val firstTextNode = firstText.childElement();
        val secondTextNode = secondText.childElement();
        // On the first run, __first is true, so both texts are set no matter what flag0 holds.
        // Later runs update only the texts whose bits are set.
        renderElementEffect({ __first: Boolean ->
            // unchanged values are still read so the dependency stays tracked
            if (!__first && (this.get_flag0() and 0x00000010) == 0) {
                this.get_e(__reactivity)
            } else {
                firstTextNode.setElementText(this.get_e(__reactivity))
            }
            // 0x40 is the bit that _setData sets for g. If that bit is clear, g is only read.
            if (!__first && (this.get_flag0() and 0x00000040) == 0) {
                this.get_g(__reactivity)
            } else {
                secondTextNode.setElementText(this.get_g(__reactivity))
            }
        });
        return rootView;
    }
    override fun _renderNativeView(): Any? {
        val __page = this.get_page();
        // The native path uses its own reactivity, so reads here are tracked apart from the
        // element path.
        val __reactivity = __nativeViewVueReactivity;
        val createViews: ((UniPage) -> Array<UniNativeBaseView?>) = f@fun(_page: UniPage): Array<UniNativeBaseView?> {
            var rootView: UniNativeView? = null;
            rootView = _page.createNativeView(if (this.get_flatten() == 0) false else this.get_flatten() == 1);
            var outerView: UniNativeView? = null;
            outerView = _page.createNativeView(false);
            var contentView: UniNativeView? = null;
            contentView = _page.createNativeView(false);
            var firstRow: UniNativeView? = null;
            firstRow = _page.createNativeView(false);
            var firstText: UniNativeTextView? = null;
            firstText = _page.createNativeTextView(false);
            var secondRow: UniNativeView? = null;
            secondRow = _page.createNativeView(false);
            var secondText: UniNativeTextView? = null;
            secondText = _page.createNativeTextView(false);
            // The array order fixes the indices read back below: root at 0 through secondText at
            // 6.
            return arrayOf(rootView, outerView, contentView, firstRow, firstText, secondRow, secondText);
        };
        val factory = nativeViewFactory(__page, createViews, true);
        val views = factory();
        val rootView = views[0];
        val outerView = views[1];
        val contentView = views[2];
        val firstRow = views[3];
        val firstText = views[4];
        val secondRow = views[5];
        val secondText = views[6];
        // a is read through the native view reactivity, and that tracked value is handed to the
        // component creation.
        createNativeViewComponentWithFallback(__page, this.get_a(__reactivity));
        return rootView;
    }
}
