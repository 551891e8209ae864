/*
 * Holds the data for a picker page and builds that page's UI in two forms: an element tree and a
 * set of native views. Values come in through _setData, which stores the value, queues jobs under
 * the field's name and sets that field's dirty bit in _flag0 or _flag1; _resetFlags clears both
 * masks. Each get_ method records a GET on the VueReactivity it is given before returning its
 * field. Because of that, the if-blocks, lists and text effects that read fields through these
 * getters are tied to those fields. Both render methods nest the same structure: a component from
 * a whose default slot holds four conditional blocks, on b, e, g and l.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.shareddata.UniSharedDataVFor
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uts._uM
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.createElementComponentWithFallback
import io.dcloud.uniappxv.vue.createNativeViewComponentWithFallback
import io.dcloud.uniappxv.vue.withElementVaporCtx
import io.dcloud.uniappxv.vue.withNativeViewVaporCtx
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.createElementSharedBlockVector
import io.dcloud.uniappxv.vue.createNativeViewSharedBlockVector
import io.dcloud.uniappxv.vue.createElementFor
import io.dcloud.uniappxv.vue.createNativeViewFor
import io.dcloud.uniappxv.vue.useSharedDataVFor
import io.dcloud.uniappxv.vue.toVueForItemKey
import io.dcloud.uniappxv.vue.setElementText

class UniPickerPageSharedData(scope: Any, options:UniSharedDataComponentOptions): UniSharedDataPage(scope,options){
	/**
	 * Second dirty mask, next to the inherited _flag0. In this class only bit 0x1 is used, set for
	 * ae and tested by the element render's text effect.
	 */
	var _flag1:Int = 0;
	/**
	 * The nullable component fields (a, c, h, j, m, p, s) are each passed as the component to
	 * createElementComponentWithFallback or createNativeViewComponentWithFallback. Null reaches
	 * those calls unchanged.
	 */
	var a:UniSharedDataComponent? = null;
	/**
	 * The Boolean fields (b, e, g, l, o, r) are only read inside createElementIf or
	 * createNativeViewIf conditions, so changing one shows or hides its block.
	 */
	var b:Boolean = false;
	var c:UniSharedDataComponent? = null;
	/**
	 * The list fields are lateinit, so _setData must assign each one before a render reads it
	 * through its getter. Reading a lateinit property before it is assigned throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var d:UniSharedDataVFor<UniPickerPageSharedData_VFor0>;
	var e:Boolean = false;
	lateinit var f:UniSharedDataVFor<UniPickerPageSharedData_VFor1>;
	var g:Boolean = false;
	var h:UniSharedDataComponent? = null;
	lateinit var i:UniSharedDataVFor<UniPickerPageSharedData_VFor3>;
	var j:UniSharedDataComponent? = null;
	lateinit var k:UniSharedDataVFor<UniPickerPageSharedData_VFor4>;
	var l:Boolean = false;
	var m:UniSharedDataComponent? = null;
	lateinit var n:UniSharedDataVFor<UniPickerPageSharedData_VFor5>;
	var o:Boolean = false;
	var p:UniSharedDataComponent? = null;
	lateinit var q:UniSharedDataVFor<UniPickerPageSharedData_VFor6>;
	var r:Boolean = false;
	var s:UniSharedDataComponent? = null;
	lateinit var t:UniSharedDataVFor<UniPickerPageSharedData_VFor7>;
	override val _filename:String = "uni_modules/uni-form/pages/picker/picker.uvue";
	/**
	 * The track call comes before the return, so whichever effect or block is running at that
	 * moment becomes dependent on "a". Every get_ method below follows this pattern with its own
	 * key.
	 */
	fun get_a(r:VueReactivity):UniSharedDataComponent?{
		r.track(this, TrackOpTypes.GET, "a")
		return a;
	}
	/**
	 * ad and ae are the texts shown in the two text elements of the element tree. Their dirty bits
	 * are 0x20000000 in _flag0 and 0x1 in _flag1.
	 */
	var ad:String = "";
	fun get_ad(r:VueReactivity):String{
		r.track(this, TrackOpTypes.GET, "ad")
		return ad;
	}
	var ae:String = "";
	fun get_ae(r:VueReactivity):String{
		r.track(this, TrackOpTypes.GET, "ae")
		return ae;
	}
	fun get_b(r:VueReactivity):Boolean{
		r.track(this, TrackOpTypes.GET, "b")
		return b;
	}
	fun get_c(r:VueReactivity):UniSharedDataComponent?{
		r.track(this, TrackOpTypes.GET, "c")
		return c;
	}
	fun get_d(r:VueReactivity):UniSharedDataVFor<UniPickerPageSharedData_VFor0>{
		r.track(this, TrackOpTypes.GET, "d")
		return d;
	}
	fun get_e(r:VueReactivity):Boolean{
		r.track(this, TrackOpTypes.GET, "e")
		return e;
	}
	fun get_f(r:VueReactivity):UniSharedDataVFor<UniPickerPageSharedData_VFor1>{
		r.track(this, TrackOpTypes.GET, "f")
		return f;
	}
	fun get_g(r:VueReactivity):Boolean{
		r.track(this, TrackOpTypes.GET, "g")
		return g;
	}
	fun get_h(r:VueReactivity):UniSharedDataComponent?{
		r.track(this, TrackOpTypes.GET, "h")
		return h;
	}
	fun get_i(r:VueReactivity):UniSharedDataVFor<UniPickerPageSharedData_VFor3>{
		r.track(this, TrackOpTypes.GET, "i")
		return i;
	}
	fun get_j(r:VueReactivity):UniSharedDataComponent?{
		r.track(this, TrackOpTypes.GET, "j")
		return j;
	}
	fun get_k(r:VueReactivity):UniSharedDataVFor<UniPickerPageSharedData_VFor4>{
		r.track(this, TrackOpTypes.GET, "k")
		return k;
	}
	fun get_l(r:VueReactivity):Boolean{
		r.track(this, TrackOpTypes.GET, "l")
		return l;
	}
	fun get_m(r:VueReactivity):UniSharedDataComponent?{
		r.track(this, TrackOpTypes.GET, "m")
		return m;
	}
	fun get_n(r:VueReactivity):UniSharedDataVFor<UniPickerPageSharedData_VFor5>{
		r.track(this, TrackOpTypes.GET, "n")
		return n;
	}
	fun get_o(r:VueReactivity):Boolean{
		r.track(this, TrackOpTypes.GET, "o")
		return o;
	}
	fun get_p(r:VueReactivity):UniSharedDataComponent?{
		r.track(this, TrackOpTypes.GET, "p")
		return p;
	}
	fun get_q(r:VueReactivity):UniSharedDataVFor<UniPickerPageSharedData_VFor6>{
		r.track(this, TrackOpTypes.GET, "q")
		return q;
	}
	/**
	 * The parameter r shadows the Boolean field r, so the body must read this.r. A plain r would
	 * refer to the VueReactivity.
	 */
	fun get_r(r:VueReactivity):Boolean{
		r.track(this, TrackOpTypes.GET, "r")
		return this.r;
	}
	fun get_s(r:VueReactivity):UniSharedDataComponent?{
		r.track(this, TrackOpTypes.GET, "s")
		return s;
	}
	fun get_t(r:VueReactivity):UniSharedDataVFor<UniPickerPageSharedData_VFor7>{
		r.track(this, TrackOpTypes.GET, "t")
		return t;
	}
	/**
	 * Each branch assigns the field first, then queues jobs under the same key, then sets that
	 * field's bit. A key that matches no branch does nothing. A value of the wrong type fails the
	 * cast, and so does null for a Boolean, String or list field. Example: _setData("e", true)
	 * stores true, queues "e" and turns on bit 0x10 in _flag0.
	 */
	override fun _setData(key:String, value:Any?): Unit {
		when(key){
			"a" -> {
				// The cast is to a nullable type, so null is accepted here and clears the
				// component.
				a = value as UniSharedDataComponent?;
				_queueJobs("a");
				_flag0 = _flag0 or 1;
			}
			"ad" -> {
				ad = value as String;
				_queueJobs("ad");
				// ad takes bit 29, well above the bits 0x1 to 0x80000 used for a through t.
				// Example: setting a and then ad leaves _flag0 at 0x20000001.
				_flag0 = _flag0 or 0x20000000;
			}
			"ae" -> {
				ae = value as String;
				_queueJobs("ae");
				// Unlike every other field, ae marks its bit in _flag1, so a check against _flag0
				// alone would never see ae change.
				_flag1 = _flag1 or 0x1
			}
			"b" -> {
				b = value as Boolean;
				_queueJobs("b");
				_flag0 = _flag0 or 2;
			}
			"c" -> {
				c = value as UniSharedDataComponent?;
				_queueJobs("c");
				_flag0 = _flag0 or 4;
			}
			"d" -> {
				d = value as UniSharedDataVFor<UniPickerPageSharedData_VFor0>;
				_queueJobs("d");
				_flag0 = _flag0 or 8;
			}
			"e" -> {
				e = value as Boolean;
				_queueJobs("e");
				_flag0 = _flag0 or 0x10;
			}
			"f" -> {
				f = value as UniSharedDataVFor<UniPickerPageSharedData_VFor1>;
				_queueJobs("f");
				_flag0 = _flag0 or 0x20;
			}
			"g" -> {
				g = value as Boolean;
				_queueJobs("g");
				_flag0 = _flag0 or 0x40;
			}
			"h" -> {
				h = value as UniSharedDataComponent?;
				_queueJobs("h");
				_flag0 = _flag0 or 0x80;
			}
			"i" -> {
				i = value as UniSharedDataVFor<UniPickerPageSharedData_VFor3>;
				_queueJobs("i");
				_flag0 = _flag0 or 0x100;
			}
			"j" -> {
				j = value as UniSharedDataComponent?;
				_queueJobs("j");
				_flag0 = _flag0 or 0x200;
			}
			"k" -> {
				k = value as UniSharedDataVFor<UniPickerPageSharedData_VFor4>;
				_queueJobs("k");
				_flag0 = _flag0 or 0x400;
			}
			"l" -> {
				l = value as Boolean;
				_queueJobs("l");
				_flag0 = _flag0 or 0x800;
			}
			"m" -> {
				m = value as UniSharedDataComponent?;
				_queueJobs("m");
				_flag0 = _flag0 or 0x1000;
			}
			"n" -> {
				n = value as UniSharedDataVFor<UniPickerPageSharedData_VFor5>;
				_queueJobs("n");
				_flag0 = _flag0 or 0x2000;
			}
			"o" -> {
				o = value as Boolean;
				_queueJobs("o");
				_flag0 = _flag0 or 0x4000;
			}
			"p" -> {
				p = value as UniSharedDataComponent?;
				_queueJobs("p");
				_flag0 = _flag0 or 0x8000;
			}
			"q" -> {
				q = value as UniSharedDataVFor<UniPickerPageSharedData_VFor6>;
				_queueJobs("q");
				_flag0 = _flag0 or 0x10000;
			}
			"r" -> {
				r = value as Boolean;
				_queueJobs("r");
				_flag0 = _flag0 or 0x20000;
			}
			"s" -> {
				s = value as UniSharedDataComponent?;
				_queueJobs("s");
				_flag0 = _flag0 or 0x40000;
			}
			"t" -> {
				t = value as UniSharedDataVFor<UniPickerPageSharedData_VFor7>;
				_queueJobs("t");
				_flag0 = _flag0 or 0x80000;
			}
		}
	}
	/**
	 * Once the flags are cleared, the text effects treat every field as clean. On later runs they
	 * only read fields to keep them tracked, until _setData marks a field again.
	 */
	override fun _resetFlags() {
		_flag0 = 0;
		_flag1 = 0
	}
	/**
	 * Builds the element tree once, then attaches reactive blocks and text effects to it, and
	 * returns the root element _n0. The reads go through __elementVueReactivity, so dependencies
	 * are recorded against the element side.
	 */
	override fun _renderKotlinElement(): Any {
		val page = _page
		val _ctx = __elementVueReactivity
		// Factory for list rows: each call returns a new text element, whose child receives the
		// row's text.
		val _factory_uv_0 = elementFactory(page, { page ->
			return@elementFactory page.createTextElement(true);
		});
		val _factory_uv_1 = elementFactory(page, { page ->
			return@elementFactory run {
				// Gives true only when _flatten is 1. A value of 0, or any value other than 0 and
				// 1 (such as 2), gives false.
				val _el = page.createViewElement(_flatten.let<Int, Boolean>({
					return@let if(_flatten == (0)) {
						val __hoisted_2 = false;
						__hoisted_2;
					} else {
						if(_flatten != (1)) {
							val __hoisted_3 = false;
							__hoisted_3;
						} else {
							val __hoisted_4 = true;
							__hoisted_4;
						};
					}
				}));
				// Resulting shape: root, then a first child view, then a second view. The second
				// view holds a view with two texts and, after that, one more view.
				_el.appendChild(page.createViewElement(false));
				run {
					val __hoisted_5 = page.createViewElement(false);
					run {
						val __hoisted_6 = page.createViewElement(false);
						run {
							val __hoisted_7 = page.createTextElement(false);
							__hoisted_6.appendChild(__hoisted_7);
						}
						__hoisted_6.appendChild(page.createTextElement(false));
						__hoisted_5.appendChild(__hoisted_6);
						__hoisted_5.appendChild(page.createViewElement(false));
					}
					_el.appendChild(__hoisted_5);
				}
				_el;
			}
		}, true);
		val _n0 = _factory_uv_1();
		// Walks the factory's tree. _n1 is the first child view and _n2 the second. _n3 is the
		// inner view. _n4 and _n5 are its two texts, and _n6 is the last view.
		val _n1 = childElement(_n0);
		val _n2 = nextElement(_n1);
		val _n3 = childElement(_n2);
		val _n4 = childElement(_n3);
		val _n5 = nextElement(_n4);
		val _n6 = nextElement(_n3);
		// Sets _n6 as the insertion state, with a null second argument, just before the component
		// from a is created. That makes the component the next thing built after this call.
		setElementInsertionState(_n6, null);
		// The default slot returns the four blocks as one shared block vector, in the order b, e,
		// g, l.
		createElementComponentWithFallback(page, get_a(_ctx), null, _uM("default" to withElementVaporCtx(fun(): Any? {
			val _n21 = createElementIf(page, { get_b(_ctx) }, fun(): Any? {
				return createElementComponentWithFallback(page, get_c(_ctx), null, _uM<String, () -> Any?>("default" to fun(): Any? {
					// Rows of d are keyed by each row's own get_a, through the second lambda. Each
					// row is a new text element whose text comes from the row's get_c.
					return createElementFor(page, { get_d(_ctx) }, fun(__vForItem0: Any?, _key: Any?, _index: Number?): Any? {
						val _list_0 = useSharedDataVFor(__vForItem0) as UniPickerPageSharedData_VFor0;
						val _el = _factory_uv_0();
						val _n7 = childElement(_el);
						renderElementEffect(fun(it: Boolean){
							// The test uses the row's own _flag0, not the page's. Bit 4 marks the
							// row's c as dirty. While that bit is clear, later runs only read c so
							// that it stays tracked.
							if((it == (false)) && ((_list_0._flag0 and 4) == 0)) {
								_list_0.get_c(_ctx);
							} else {
								setElementText(_n7, _list_0.get_c(_ctx));
							}
						});
						return _el;
					}, fun(__vForItem0: Any?, _selectorIdx: Any?, _position: Number?): Any? {
						val _list_0 = useSharedDataVFor(__vForItem0) as UniPickerPageSharedData_VFor0;
						return toVueForItemKey(_list_0.get_a(_ctx));
					});
				}));
			});
			val _n33 = createElementIf(page, { get_e(_ctx) }, fun(): Any? {
				// Each row of f supplies its own component (row b) and its own inner list (row c)
				// of VFor2 rows. Outer rows are keyed by their a. The trailing 2 is passed through
				// to createElementFor unchanged.
				return createElementFor(page, { get_f(_ctx) }, fun(__vForItem1: Any?, _key: Any?, _index: Number?): Any? {
					val _list_17 = useSharedDataVFor(__vForItem1) as UniPickerPageSharedData_VFor1;
					return createElementComponentWithFallback(page, _list_17.get_b(_ctx), null, _uM<String, () -> Any?>("default" to fun(): Any? {
						// The inner list is read through the outer row's getter, so it is tied to
						// that row's c and not to a page field.
						return createElementFor(page, { _list_17.get_c(_ctx) }, fun(__vForItem2: Any?, _key: Any?, _index: Number?): Any? {
							val _list_18 = useSharedDataVFor(__vForItem2) as UniPickerPageSharedData_VFor2;
							val _el = _factory_uv_0();
							val _n52 = childElement(_el);
							renderElementEffect(fun(it: Boolean){
								if((it == (false)) && ((_list_18._flag0 and 4) == 0)) {
									_list_18.get_c(_ctx);
								} else {
									setElementText(_n52, _list_18.get_c(_ctx));
								}
							});
							return _el;
						}, fun(__vForItem2: Any?, _selectorIdx: Any?, _position: Number?): Any? {
							val _list_18 = useSharedDataVFor(__vForItem2) as UniPickerPageSharedData_VFor2;
							return toVueForItemKey(_list_18.get_a(_ctx));
						});
					}));
				}, fun(__vForItem1: Any?, _selectorIdx: Any?, _position: Number?): Any? {
					val _list_17 = useSharedDataVFor(__vForItem1) as UniPickerPageSharedData_VFor1;
					return toVueForItemKey(_list_17.get_a(_ctx));
				}, 2);
			});
			val _n49 = createElementIf(page, { get_g(_ctx) }, fun(): Any? {
				// The g block creates two components in turn, one from h with list i and one from
				// j with list k. It returns both together as one block vector.
				val _n23 = createElementComponentWithFallback(page, get_h(_ctx), null, _uM<String, () -> Any?>("default" to fun(): Any? {
					return createElementFor(page, { get_i(_ctx) }, fun(__vForItem3: Any?, _key: Any?, _index: Number?): Any? {
						val _list_37 = useSharedDataVFor(__vForItem3) as UniPickerPageSharedData_VFor3;
						val _el = _factory_uv_0();
						val _n65 = childElement(_el);
						renderElementEffect(fun(it: Boolean){
							if((it == (false)) && ((_list_37._flag0 and 4) == 0)) {
								_list_37.get_c(_ctx);
							} else {
								setElementText(_n65, _list_37.get_c(_ctx));
							}
						});
						return _el;
					}, fun(__vForItem3: Any?, _selectorIdx: Any?, _position: Number?): Any? {
						val _list_37 = useSharedDataVFor(__vForItem3) as UniPickerPageSharedData_VFor3;
						return toVueForItemKey(_list_37.get_a(_ctx));
					});
				}));
				val _n27 = createElementComponentWithFallback(page, get_j(_ctx), null, _uM<String, () -> Any?>("default" to fun(): Any? {
					return createElementFor(page, { get_k(_ctx) }, fun(__vForItem4: Any?, _key: Any?, _index: Number?): Any? {
						val _list_41 = useSharedDataVFor(__vForItem4) as UniPickerPageSharedData_VFor4;
						val _el = _factory_uv_0();
						val _n78 = childElement(_el);
						renderElementEffect(fun(it: Boolean){
							if((it == (false)) && ((_list_41._flag0 and 4) == 0)) {
								_list_41.get_c(_ctx);
							} else {
								setElementText(_n78, _list_41.get_c(_ctx));
							}
						});
						return _el;
					}, fun(__vForItem4: Any?, _selectorIdx: Any?, _position: Number?): Any? {
						val _list_41 = useSharedDataVFor(__vForItem4) as UniPickerPageSharedData_VFor4;
						return toVueForItemKey(_list_41.get_a(_ctx));
					});
				}));
				return createElementSharedBlockVector(_n23, _n27);
			});
			// The l block holds a component from m with list n, followed by two nested conditional
			// blocks on o and r. All three are returned as one vector.
			val _n66 = createElementIf(page, { get_l(_ctx) }, fun(): Any? {
				val _n70 = createElementComponentWithFallback(page, get_m(_ctx), null, _uM<String, () -> Any?>("default" to fun(): Any? {
					return createElementFor(page, { get_n(_ctx) }, fun(__vForItem5: Any?, _key: Any?, _index: Number?): Any? {
						val _list_57 = useSharedDataVFor(__vForItem5) as UniPickerPageSharedData_VFor5;
						val _el = _factory_uv_0();
						val _n79 = childElement(_el);
						renderElementEffect(fun(it: Boolean){
							// Both bits 4 (c) and 8 (d) must be clear for the rewrite to be
							// skipped. If only d changed, the whole text is computed again from
							// get_c + get_d, and both reads keep both fields tracked.
							if((it == (false)) && ((_list_57._flag0 and 4) == 0) && ((_list_57._flag0 and 8) == 0)) {
								_list_57.get_c(_ctx);
								_list_57.get_d(_ctx);
							} else {
								setElementText(_n79, _list_57.get_c(_ctx) + _list_57.get_d(_ctx));
							}
						});
						return _el;
					}, fun(__vForItem5: Any?, _selectorIdx: Any?, _position: Number?): Any? {
						val _list_57 = useSharedDataVFor(__vForItem5) as UniPickerPageSharedData_VFor5;
						return toVueForItemKey(_list_57.get_a(_ctx));
					});
				}));
				// This block is nested inside the l block, so it shows only when both l and o are
				// true.
				val _n71 = createElementIf(page, { get_o(_ctx) }, fun(): Any? {
					return createElementComponentWithFallback(page, get_p(_ctx), null, _uM<String, () -> Any?>("default" to fun(): Any? {
						return createElementFor(page, { get_q(_ctx) }, fun(__vForItem6: Any?, _key: Any?, _index: Number?): Any? {
							val _list_61 = useSharedDataVFor(__vForItem6) as UniPickerPageSharedData_VFor6;
							val _el = _factory_uv_0();
							val _n87 = childElement(_el);
							renderElementEffect(fun(it: Boolean){
								if((it == (false)) && ((_list_61._flag0 and 4) == 0) && ((_list_61._flag0 and 8) == 0)) {
									_list_61.get_c(_ctx);
									_list_61.get_d(_ctx);
								} else {
									setElementText(_n87, _list_61.get_c(_ctx) + _list_61.get_d(_ctx));
								}
							});
							return _el;
						}, fun(__vForItem6: Any?, _selectorIdx: Any?, _position: Number?): Any? {
							val _list_61 = useSharedDataVFor(__vForItem6) as UniPickerPageSharedData_VFor6;
							return toVueForItemKey(_list_61.get_a(_ctx));
						});
					}));
				});
				// Likewise shown only when both l and r are true. Its rows combine c and d the
				// same way as the n and q lists.
				val _n72 = createElementIf(page, { get_r(_ctx) }, fun(): Any? {
					return createElementComponentWithFallback(page, get_s(_ctx), null, _uM<String, () -> Any?>("default" to fun(): Any? {
						return createElementFor(page, { get_t(_ctx) }, fun(__vForItem7: Any?, _key: Any?, _index: Number?): Any? {
							val _list_67 = useSharedDataVFor(__vForItem7) as UniPickerPageSharedData_VFor7;
							val _el = _factory_uv_0();
							val _n96 = childElement(_el);
							renderElementEffect(fun(it: Boolean){
								if((it == (false)) && ((_list_67._flag0 and 4) == 0) && ((_list_67._flag0 and 8) == 0)) {
									_list_67.get_c(_ctx);
									_list_67.get_d(_ctx);
								} else {
									setElementText(_n96, _list_67.get_c(_ctx) + _list_67.get_d(_ctx));
								}
							});
							return _el;
						}, fun(__vForItem7: Any?, _selectorIdx: Any?, _position: Number?): Any? {
							val _list_67 = useSharedDataVFor(__vForItem7) as UniPickerPageSharedData_VFor7;
							return toVueForItemKey(_list_67.get_a(_ctx));
						});
					}));
				});
				return createElementSharedBlockVector(_n70, _n71, _n72);
			});
			return createElementSharedBlockVector(_n21, _n33, _n49, _n66);
		})));
		// The children of the two text elements _n4 and _n5. They are the targets for ad and ae.
		val _n7 = childElement(_n4);
		val _n8 = childElement(_n5);
		// After the first run a text is only rewritten when its field is dirty; the read keeps it tracked.
		renderElementEffect(fun(it: Boolean){
			// ad is checked against _flag0 and ae against _flag1, matching where _setData stores
			// their bits.
			if((it == (false)) && ((_flag0 and 0x20000000) == 0)) {
				get_ad(_ctx);
			} else {
				setElementText(_n7, get_ad(_ctx));
			}
			if((it == (false)) && ((_flag1 and 0x1) == 0)) {
				get_ae(_ctx);
			} else {
				setElementText(_n8, get_ae(_ctx));
			}
		});
		return _n0;
	}
	/**
	 * Builds the same blocks as native views. The factory returns seven views as a flat array
	 * rather than a tree, and the reads go through __nativeViewVueReactivity. This method has no
	 * text effects for ad, ae or list rows, so those texts are not set here.
	 */
	override fun _renderNativeView(): Any {
		val page = _page
		val _ctx = __nativeViewVueReactivity
		val _factory_uv_3 = nativeViewFactory(page, { page ->
			return@nativeViewFactory run {
				// Row factory: each call returns a one-item array holding a new native text view.
				val __hoisted_8 = page.createNativeTextView(true);
				arrayOf<UniNativeBaseView>(__hoisted_8);
			}
		});
		val _factory_uv_4 = nativeViewFactory(page, { page ->
			return@nativeViewFactory run {
				// Same rule as the element root: true only when _flatten is 1, and false for 0 or
				// any other value.
				val __hoisted_9 = page.createNativeView(_flatten.let<Int, Boolean>({
					return@let if(_flatten == (0)) {
						val __hoisted_10 = false;
						__hoisted_10;
					} else {
						_flatten == (1);
					}
				}));
				val __hoisted_11 = page.createNativeView(false);
				val __hoisted_12 = page.createNativeView(false);
				val __hoisted_16 = page.createNativeView(false);
				val __hoisted_13 = page.createNativeTextView(false);
				val __hoisted_14 = page.createNativeTextView(false);
				val __hoisted_15 = page.createNativeView(false);
				// Array order differs from creation order: __hoisted_16 sits at index 3, ahead of
				// the two text views at 4 and 5.
				arrayOf<UniNativeBaseView>(__hoisted_9, __hoisted_11, __hoisted_12, __hoisted_16, __hoisted_13, __hoisted_14, __hoisted_15);
			}
		}, true);
		val _n0 = _factory_uv_4();
		val _n1 = _n0[0];
		val _n2 = _n0[1];
		val _n3 = _n0[2];
		val _n4 = _n0[3];
		val _n5 = _n0[4];
		val _n6 = _n0[5];
		val _n7 = _n0[6];
		// Unlike the element render, no insertion state is set before this component is created.
		createNativeViewComponentWithFallback(page, get_a(_ctx), null, _uM("default" to withNativeViewVaporCtx(fun(): Any? {
			val _n22 = createNativeViewIf(page, { get_b(_ctx) }, fun(): Any? {
				return createNativeViewComponentWithFallback(page, get_c(_ctx), null, _uM<String, () -> Any?>("default" to fun(): Any? {
					return createNativeViewFor(page, { get_d(_ctx) }, fun(__vForItem0: Any?, _key: Any?, _index: Number?): Any? {
						// The cast still requires the item to be a VFor0 row, even though its
						// result is not kept. The row itself is just a new text view.
						useSharedDataVFor(__vForItem0) as UniPickerPageSharedData_VFor0;
						return _factory_uv_3()[0];
					}, fun(__vForItem0: Any?, _selectorIdx: Any?, _position: Number?): Any? {
						val _list_0 = useSharedDataVFor(__vForItem0) as UniPickerPageSharedData_VFor0;
						return toVueForItemKey(_list_0.get_a(_ctx));
					});
				}));
			});
			val _n34 = createNativeViewIf(page, { get_e(_ctx) }, fun(): Any? {
				// Same nesting as the element version: each row's b is its component, each row's c
				// is its inner VFor2 list, and rows are keyed by a.
				return createNativeViewFor(page, { get_f(_ctx) }, fun(__vForItem1: Any?, _key: Any?, _index: Number?): Any? {
					val _list_17 = useSharedDataVFor(__vForItem1) as UniPickerPageSharedData_VFor1;
					return createNativeViewComponentWithFallback(page, _list_17.get_b(_ctx), null, _uM<String, () -> Any?>("default" to fun(): Any? {
						return createNativeViewFor(page, { _list_17.get_c(_ctx) }, fun(__vForItem2: Any?, _key: Any?, _index: Number?): Any? {
							useSharedDataVFor(__vForItem2) as UniPickerPageSharedData_VFor2;
							return _factory_uv_3()[0];
						}, fun(__vForItem2: Any?, _selectorIdx: Any?, _position: Number?): Any? {
							val _list_18 = useSharedDataVFor(__vForItem2) as UniPickerPageSharedData_VFor2;
							return toVueForItemKey(_list_18.get_a(_ctx));
						});
					}));
				}, fun(__vForItem1: Any?, _selectorIdx: Any?, _position: Number?): Any? {
					val _list_17 = useSharedDataVFor(__vForItem1) as UniPickerPageSharedData_VFor1;
					return toVueForItemKey(_list_17.get_a(_ctx));
				}, 2);
			});
			val _n49 = createNativeViewIf(page, { get_g(_ctx) }, fun(): Any? {
				val _n23 = createNativeViewComponentWithFallback(page, get_h(_ctx), null, _uM<String, () -> Any?>("default" to fun(): Any? {
					return createNativeViewFor(page, { get_i(_ctx) }, fun(__vForItem3: Any?, _key: Any?, _index: Number?): Any? {
						useSharedDataVFor(__vForItem3) as UniPickerPageSharedData_VFor3;
						return _factory_uv_3()[0];
					}, fun(__vForItem3: Any?, _selectorIdx: Any?, _position: Number?): Any? {
						val _list_37 = useSharedDataVFor(__vForItem3) as UniPickerPageSharedData_VFor3;
						return toVueForItemKey(_list_37.get_a(_ctx));
					});
				}));
				val _n27 = createNativeViewComponentWithFallback(page, get_j(_ctx), null, _uM<String, () -> Any?>("default" to fun(): Any? {
					return createNativeViewFor(page, { get_k(_ctx) }, fun(__vForItem4: Any?, _key: Any?, _index: Number?): Any? {
						useSharedDataVFor(__vForItem4) as UniPickerPageSharedData_VFor4;
						return _factory_uv_3()[0];
					}, fun(__vForItem4: Any?, _selectorIdx: Any?, _position: Number?): Any? {
						val _list_41 = useSharedDataVFor(__vForItem4) as UniPickerPageSharedData_VFor4;
						return toVueForItemKey(_list_41.get_a(_ctx));
					});
				}));
				// As in the element tree, the g block's two components are returned as one vector.
				return createNativeViewSharedBlockVector(_n23, _n27);
			});
			val _n67 = createNativeViewIf(page, { get_l(_ctx) }, fun(): Any? {
				// The n, q and t rows here only produce empty text views. The c and d text is
				// applied only in the element render.
				val _n70 = createNativeViewComponentWithFallback(page, get_m(_ctx), null, _uM<String, () -> Any?>("default" to fun(): Any? {
					return createNativeViewFor(page, { get_n(_ctx) }, fun(__vForItem5: Any?, _key: Any?, _index: Number?): Any? {
						useSharedDataVFor(__vForItem5) as UniPickerPageSharedData_VFor5;
						return _factory_uv_3()[0];
					}, fun(__vForItem5: Any?, _selectorIdx: Any?, _position: Number?): Any? {
						val _list_57 = useSharedDataVFor(__vForItem5) as UniPickerPageSharedData_VFor5;
						return toVueForItemKey(_list_57.get_a(_ctx));
					});
				}));
				val _n71 = createNativeViewIf(page, { get_o(_ctx) }, fun(): Any? {
					return createNativeViewComponentWithFallback(page, get_p(_ctx), null, _uM<String, () -> Any?>("default" to fun(): Any? {
						return createNativeViewFor(page, { get_q(_ctx) }, fun(__vForItem6: Any?, _key: Any?, _index: Number?): Any? {
							useSharedDataVFor(__vForItem6) as UniPickerPageSharedData_VFor6;
							return _factory_uv_3()[0];
						}, fun(__vForItem6: Any?, _selectorIdx: Any?, _position: Number?): Any? {
							val _list_61 = useSharedDataVFor(__vForItem6) as UniPickerPageSharedData_VFor6;
							return toVueForItemKey(_list_61.get_a(_ctx));
						});
					}));
				});
				val _n72 = createNativeViewIf(page, { get_r(_ctx) }, fun(): Any? {
					return createNativeViewComponentWithFallback(page, get_s(_ctx), null, _uM<String, () -> Any?>("default" to fun(): Any? {
						return createNativeViewFor(page, { get_t(_ctx) }, fun(__vForItem7: Any?, _key: Any?, _index: Number?): Any? {
							useSharedDataVFor(__vForItem7) as UniPickerPageSharedData_VFor7;
							return _factory_uv_3()[0];
						}, fun(__vForItem7: Any?, _selectorIdx: Any?, _position: Number?): Any? {
							val _list_67 = useSharedDataVFor(__vForItem7) as UniPickerPageSharedData_VFor7;
							return toVueForItemKey(_list_67.get_a(_ctx));
						});
					}));
				});
				return createNativeViewSharedBlockVector(_n70, _n71, _n72);
			});
			return createNativeViewSharedBlockVector(_n22, _n34, _n49, _n67);
		})));
		// Returns index 0, which is the view created with the _flatten-derived flag. The element
		// render returns its root element in the same role.
		return _n1;
	}
}
