/*
 * Holds the reactive data of the verify template page and builds its UI two ways: as an element
 * tree and as a flat set of native views. Each field has a tracked getter, and _setData writes a
 * field, queues jobs for its key and ORs a bit into _flag0. Render effects set all content on
 * their first run. On later runs they rewrite only a target whose bit is set, but they still call
 * the getter so the dependency stays tracked. The components held in a and c are placed in the
 * tree by setElementInsertionState before each creation call.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeImageView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.vapor.UniText
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.createElementComponentWithFallback
import io.dcloud.uniappxv.vue.createNativeViewComponentWithFallback
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.renderNativeViewEffect
import io.dcloud.uniappxv.vue.setElementText
import io.dcloud.uniappxv.vue.createNativeViewSharedBlockVector
import io.dcloud.uts._uM

/**
 * Page data for the file named in _filename; the constructor passes scope and options straight to
 * UniSharedDataPage.
 */
class UniVerifyTemplatePagePageSharedData: UniSharedDataPage {
  constructor(scope: Any, options: UniSharedDataComponentOptions) : super(scope, options)
  override val _filename: String = "uni_modules/uni-verify/pages/verifyTemplatePage/verifyTemplatePage.uvue";
  var a: UniSharedDataComponent? = null;
  /**
   * Records a GET of key "a" on this object through the given reactivity before returning the
   * field, so the calling effect depends on that key; every getter below follows the same pattern.
   */
  fun get_a(r: VueReactivity): UniSharedDataComponent? {
    r.track(this, TrackOpTypes.GET, "a");
    return this.a;
  }
  var b: String = "";
  fun get_b(r: VueReactivity): String {
    r.track(this, TrackOpTypes.GET, "b");
    return this.b;
  }
  var c: UniSharedDataComponent? = null;
  fun get_c(r: VueReactivity): UniSharedDataComponent? {
    r.track(this, TrackOpTypes.GET, "c");
    return this.c;
  }
  var j: String = "";
  fun get_j(r: VueReactivity): String {
    r.track(this, TrackOpTypes.GET, "j");
    return this.j;
  }
  var k: String = "";
  fun get_k(r: VueReactivity): String {
    r.track(this, TrackOpTypes.GET, "k");
    return this.k;
  }
  var l: String = "";
  fun get_l(r: VueReactivity): String {
    r.track(this, TrackOpTypes.GET, "l");
    return this.l;
  }
  var m: String = "";
  fun get_m(r: VueReactivity): String {
    r.track(this, TrackOpTypes.GET, "m");
    return this.m;
  }
  var n: String = "";
  fun get_n(r: VueReactivity): String {
    r.track(this, TrackOpTypes.GET, "n");
    return this.n;
  }
  /**
   * A key not listed falls through and changes nothing. The casts throw on a wrong type, and b and
   * j to n are non-null String, so a null value for them also throws. Bits: a=1, b=2, c=4, j=512,
   * k=1024, l=2048, m=4096, n=8192. For example, setting "l" ORs 2048 into _flag0, and on the next
   * run only the number text is rewritten.
   */
  override fun _setData(key: String, value: Any?) {
    // each field sets its own dirty bit in _flag0 so the render effects update it
    when (key) {
      "a" -> { this.a = value as UniSharedDataComponent?; this._queueJobs("a"); this._flag0 = this._flag0.or(1) }
      "b" -> { this.b = value as String; this._queueJobs("b"); this._flag0 = this._flag0.or(2) }
      "c" -> { this.c = value as UniSharedDataComponent?; this._queueJobs("c"); this._flag0 = this._flag0.or(4) }
      "j" -> { this.j = value as String; this._queueJobs("j"); this._flag0 = this._flag0.or(512) }
      "k" -> { this.k = value as String; this._queueJobs("k"); this._flag0 = this._flag0.or(1024) }
      "l" -> { this.l = value as String; this._queueJobs("l"); this._flag0 = this._flag0.or(2048) }
      "m" -> { this.m = value as String; this._queueJobs("m"); this._flag0 = this._flag0.or(4096) }
      "n" -> { this.n = value as String; this._queueJobs("n"); this._flag0 = this._flag0.or(8192) }
    }
  }
  
  /**
   * Only the pair fid 0, eid 10 is handled, creating a layout for nodeId with fixed text; any
   * other pair does nothing.
   */
  override fun _createTextLayout(fid: Int, eid: Int, nodeId: Int) {
    if (fid == 0 && eid == 10) {
      this._page.createTextLayout(nodeId).setText("登录即同意");
    }
  }
  override fun _renderKotlinElement(): Any {
    val __page = this._page
    val __reactivity = __elementVueReactivity
    // Only a _flatten value of 1 gives true; 0 and any other value give false.
    val __get_flatten_1 = fun(): Boolean {
      return when (this._flatten) {
        0 -> false
        1 -> true
        else -> false
      }
    }
    // Builds the static tree: root, then a content view with an id holding one column. The column
    // has a header view with one text, a middle view with an image and the number and slogan
    // texts, and a footer view with a comment anchor and two texts. Only the root uses the flatten
    // flag.
    val __get_uniElementBuilder_3 = fun(): (UniPage) -> UniElement {
      return fun(app: UniPage): UniElement {
        val _el_4 = app.createViewElement(__get_flatten_1())
        val _el_5 = app.createViewElement(false)
        _el_5.setId("uni-verify-id-page-content")
        val _el_6 = app.createViewElement(false)
        val _el_7 = app.createViewElement(false)
        val _el_8 = app.createTextElement(false)
        _el_7.appendChild(_el_8)
        _el_6.appendChild(_el_7)
        val _el_9 = app.createViewElement(false)
        val _el_10 = app.createImageElement(false)
        _el_9.appendChild(_el_10)
        val _el_11 = app.createTextElement(false)
        _el_11.setId("uni-verify-id-number-text")
        _el_9.appendChild(_el_11)
        val _el_12 = app.createTextElement(false)
        _el_12.setId("uni-verify-id-slogan-text")
        _el_9.appendChild(_el_12)
        _el_6.appendChild(_el_9)
        val _el_13 = app.createViewElement(false)
        // anchor for the inserted footer component
        _el_13.appendChild(app.createComment(""))
        val _el_14 = app.createTextElement(false)
        _el_13.appendChild(_el_14)
        val _el_15 = app.createTextElement(false)
        _el_15.setId("uni-verify-id-privacy-text")
        _el_13.appendChild(_el_15)
        _el_6.appendChild(_el_13)
        _el_5.appendChild(_el_6)
        _el_4.appendChild(_el_5)
        return _el_4
      }
    }
    val __get_createText_18 = fun(): () -> UniText {
      return fun(): UniText {
        return __page.createTextNode()
      }
    }
    val createText = __get_createText_18()
    // The factory-made builder is called at once, and the lines below find each node again by
    // child and next steps. Those steps must match the builder's order exactly: for example, _el_9
    // is the sibling after _el_7 and _el_13 the sibling after _el_9.
    val _el_4 = elementFactory(__page, __get_uniElementBuilder_3(), true)()
    val _el_5 = childElement(_el_4)
    val _el_6 = childElement(_el_5)
    val _el_7 = childElement(_el_6)
    val _el_8 = childElement(_el_7)
    val _el_9 = nextElement(_el_7)
    val _el_10 = childElement(_el_9)
    val _el_11 = nextElement(_el_10)
    val _el_12 = nextElement(_el_11)
    val _el_13 = nextElement(_el_9)
    val _comment_13 = childElement(_el_13)
    val _el_14 = nextElement(_comment_13)
    val _el_15 = nextElement(_el_14)
    // With _el_9 as parent and no anchor, component a goes into the middle view; its default slot
    // gives a text node bound to b.
    setElementInsertionState(_el_9, null)
    createElementComponentWithFallback(__page, this.get_a(__reactivity), null, _uM<String, () -> Any>("default" to fun(): Any {
      val _textNode = createText()
      // On the first run, or when bit 2 is set, the text is rewritten; otherwise b is still read
      // so the effect keeps tracking it.
      renderElementEffect(fun(__first: Boolean) {
        if (!__first && this._flag0.and(2) == 0) {
          this.get_b(__reactivity)
        } else {
          setElementText(_textNode, this.get_b(__reactivity))
        }
      })
      return _textNode
    }))
    val _text_8 = childElement(_el_8)
    val _text_11 = childElement(_el_11)
    val _text_12 = childElement(_el_12)
    // One effect serves three texts: j for the header text, l for the number text, m for the
    // slogan text. Each is checked against its own bit, so a change to m with bits 512 and 2048
    // clear rewrites only _text_12.
    renderElementEffect(fun(__first: Boolean) {
      if (!__first && this._flag0.and(512) == 0) {
        this.get_j(__reactivity)
      } else {
        setElementText(_text_8, this.get_j(__reactivity))
      }
      if (!__first && this._flag0.and(2048) == 0) {
        this.get_l(__reactivity)
      } else {
        setElementText(_text_11, this.get_l(__reactivity))
      }
      if (!__first && this._flag0.and(4096) == 0) {
        this.get_m(__reactivity)
      } else {
        setElementText(_text_12, this.get_m(__reactivity))
      }
    })
    // Component c is inserted into the footer view at the comment anchor made in the builder,
    // ahead of the two footer texts.
    setElementInsertionState(_el_13, _comment_13)
    createElementComponentWithFallback(__page, this.get_c(__reactivity))
    val _text_15 = childElement(_el_15)
    // The privacy text follows n, gated by bit 8192 after the first run.
    renderElementEffect(fun(__first: Boolean) {
      if (!__first && this._flag0.and(8192) == 0) {
        this.get_n(__reactivity)
      } else {
        setElementText(_text_15, this.get_n(__reactivity))
      }
    })
    return _el_4
  }
  
  /**
   * Builds the native-view form of the same page; the root view at index 0 is what gets returned.
   */
  override fun _renderNativeView(): Any {
    val __page = this._page
    val __reactivity = __nativeViewVueReactivity
    val __get_flatten_22 = fun(): Boolean {
      return when (this._flatten) {
        0 -> false
        1 -> true
        else -> false
      }
    }
    // Creates twelve views in the same order as the element tree, but as a flat array with no
    // parent links set here; only the root uses the flatten flag.
    val __get_uniNativeViewsBuilder_24 = fun(): (UniPage) -> Array<UniNativeBaseView> {
      return fun(app: UniPage): Array<UniNativeBaseView> {
        val _el_25 = app.createNativeView(__get_flatten_22())
        val _el_26 = app.createNativeView(false)
        val _el_27 = app.createNativeView(false)
        val _el_28 = app.createNativeView(false)
        val _el_29 = app.createNativeTextView(false)
        val _el_30 = app.createNativeView(false)
        val _el_31 = app.createNativeImageView(false)
        val _el_32 = app.createNativeTextView(false)
        val _el_33 = app.createNativeTextView(false)
        val _el_34 = app.createNativeView(false)
        val _el_35 = app.createNativeTextView(false)
        val _el_36 = app.createNativeTextView(false)
        return arrayOf(_el_25, _el_26, _el_27, _el_28, _el_29, _el_30, _el_31, _el_32, _el_33, _el_34, _el_35, _el_36)
      }
    }
    // Of the twelve views, only index 0 (the root) and index 6 (the image view) are read back
    // here.
    val _views = nativeViewFactory(__page, __get_uniNativeViewsBuilder_24(), true)()
    val _el_25 = _views[0]
    val _el_31 = _views[6]
    // The image source follows k; bit 1024 gates updates after the first run, as in the text
    // effects.
    renderNativeViewEffect(fun(__first: Boolean) {
      if (!__first && this._flag0.and(1024) == 0) {
        this.get_k(__reactivity)
      } else {
        (_el_31 as UniNativeImageView).src(this.get_k(__reactivity))
      }
    })
    // Component a is created again for the native views. Here its default slot returns a shared
    // block vector rather than a text node bound to b, and c below is created with no slots.
    createNativeViewComponentWithFallback(__page, this.get_a(__reactivity), null, _uM<String, () -> Any>("default" to fun(): Any {
      return createNativeViewSharedBlockVector()
    }))
    createNativeViewComponentWithFallback(__page, this.get_c(__reactivity))
    return _el_25
  }
  
}
