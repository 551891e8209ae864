/*
 * Holds a page's reactive data and renders it in two ways: as a tree of UniElement nodes and as
 * flat native views. Every write goes through _setData, which stores the value, calls _queueJobs
 * with the key and sets a change bit in _flag0 or _flag1. Every get_ method records a reactive
 * read before it returns its field. Both render methods build fixed templates through factories
 * and wire if blocks, a keyed list and embedded components to those getters. They also register
 * effects that, on a rerun, rewrite a text or the scroll offset only when its change bit is set,
 * so the bits must survive until those effects have run and _resetFlags clears them.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeScrollView
import io.dcloud.uniappxv.runtime.UniNativeScrollViewOptions
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.shareddata.UniSharedDataVFor
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.createElementComponentWithFallback
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createElementFor
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.setElementText
import io.dcloud.uniappxv.vue.useSharedDataVFor
import io.dcloud.uniappxv.vue.toVueForItemKey
import io.dcloud.uniappxv.vue.createNativeViewComponentWithFallback
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.createNativeViewFor
import io.dcloud.uniappxv.vue.renderNativeViewEffect

/**
 * Scope and options go straight to UniSharedDataPage. The lateinit field n has no value until the
 * key "n" is written, so get_n, or a list render that reaches it, throws
 * UninitializedPropertyAccessException if it runs first.
 */
class UniChooseLocationPageSharedData(scope: Any, options: UniSharedDataComponentOptions) : UniSharedDataPage(scope, options) {
    // Change bits for the keys "ah", "al", "ap" and "at"; the other keys use the inherited _flag0.
    var _flag1: Int = 0
    /**
     * The code reads a, b, f, i, l and o only as conditions of the if blocks in both render
     * methods. They all start false, so before any write the a block is absent and only the root
     * template, its texts and the z component are built.
     */
    var a: Boolean = false
    var b: Boolean = false
    /**
     * The code hands e, m, p and z to the ComponentWithFallback helpers. They may stay null, and
     * the helpers then receive null as it is.
     */
    var e: UniSharedDataComponent? = null
    var f: Boolean = false
    var i: Boolean = false
    var l: Boolean = false
    var m: UniSharedDataComponent? = null
    /**
     * This is the source for createElementFor and createNativeViewFor. Each item is opened with
     * useSharedDataVFor as UniChooseLocationPageSharedData_VFor0 and keyed by that item's get_a.
     */
    lateinit var n: UniSharedDataVFor<UniChooseLocationPageSharedData_VFor0>
    var o: Boolean = false
    var p: UniSharedDataComponent? = null
    var z: UniSharedDataComponent? = null
    override val _filename: String = "uni_modules/uni-chooseLocation/pages/chooseLocation/chooseLocation.uvue"
    /**
     * The last effect of _renderKotlinElement writes ah, al, ap and at into the four text nodes of
     * the root template.
     */
    var ah: String = ""
    var al: String = ""
    var ap: String = ""
    var at: String = ""
    /**
     * d, h, k and x fill texts inside the a block: d under b, h under f, k under i, and x in the
     * header text n14.
     */
    var d: String = ""
    var h: String = ""
    var k: String = ""
    var x: String = ""
    /**
     * Only the native render uses y, as the scrollTop of the scroll view. The cast in _setData
     * accepts any Number subtype.
     */
    var y: Number = 0
    /**
     * Every get_ method follows this pattern: it tracks a GET of its key on this object through
     * the given VueReactivity, then returns the field. Reading a field directly skips that
     * tracking, so a condition or effect that did so would not rerun when the key changes.
     */
    fun get_a(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "a")
        return this.a
    }
    fun get_ah(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "ah")
        return this.ah
    }
    fun get_al(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "al")
        return this.al
    }
    fun get_ap(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "ap")
        return this.ap
    }
    fun get_at(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "at")
        return this.at
    }
    fun get_b(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "b")
        return this.b
    }
    fun get_d(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "d")
        return this.d
    }
    fun get_e(r: VueReactivity): UniSharedDataComponent? {
        r.track(this, TrackOpTypes.GET, "e")
        return this.e
    }
    fun get_f(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "f")
        return this.f
    }
    fun get_h(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "h")
        return this.h
    }
    fun get_i(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "i")
        return this.i
    }
    fun get_k(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "k")
        return this.k
    }
    fun get_l(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "l")
        return this.l
    }
    fun get_m(r: VueReactivity): UniSharedDataComponent? {
        r.track(this, TrackOpTypes.GET, "m")
        return this.m
    }
    /**
     * This getter throws if n was never assigned, because the field is lateinit.
     */
    fun get_n(r: VueReactivity): UniSharedDataVFor<UniChooseLocationPageSharedData_VFor0> {
        r.track(this, TrackOpTypes.GET, "n")
        return this.n
    }
    fun get_o(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "o")
        return this.o
    }
    fun get_p(r: VueReactivity): UniSharedDataComponent? {
        r.track(this, TrackOpTypes.GET, "p")
        return this.p
    }
    fun get_x(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "x")
        return this.x
    }
    fun get_y(r: VueReactivity): Number {
        r.track(this, TrackOpTypes.GET, "y")
        return this.y
    }
    fun get_z(r: VueReactivity): UniSharedDataComponent? {
        r.track(this, TrackOpTypes.GET, "z")
        return this.z
    }
    /**
     * This is the single write path. A known key casts value to its field's type, stores it, calls
     * _queueJobs with the same key and ORs a distinct bit into a flag word. A value of the wrong
     * type makes the cast throw before anything is stored. Null throws for the non-null fields and
     * is accepted only for e, m, p and z. An unknown key matches no branch, so it changes no field
     * and no flag.
     */
    override fun _setData(key: String, value: Any?) {
        when (key) {
            "a" -> {
                this.a = value as Boolean
                this._queueJobs("a")
                // Each key has one power-of-two bit in _flag0: a 1, b 2, d 8, e 16, f 32, h 128, i
                // 256, k 1024, l 2048, m 4096, n 8192, o 16384, p 32768. For example, writing "d"
                // and then "h" leaves _flag0 at 8 or 128 = 136 until _resetFlags runs.
                this._flag0 = this._flag0 or 1
            }
            "b" -> {
                this.b = value as Boolean
                this._queueJobs("b")
                this._flag0 = this._flag0 or 2
            }
            "d" -> {
                this.d = value as String
                this._queueJobs("d")
                this._flag0 = this._flag0 or 8
            }
            "e" -> {
                this.e = value as UniSharedDataComponent?
                this._queueJobs("e")
                this._flag0 = this._flag0 or 16
            }
            "f" -> {
                this.f = value as Boolean
                this._queueJobs("f")
                this._flag0 = this._flag0 or 32
            }
            "h" -> {
                this.h = value as String
                this._queueJobs("h")
                this._flag0 = this._flag0 or 128
            }
            "i" -> {
                this.i = value as Boolean
                this._queueJobs("i")
                this._flag0 = this._flag0 or 256
            }
            "k" -> {
                this.k = value as String
                this._queueJobs("k")
                this._flag0 = this._flag0 or 1024
            }
            "l" -> {
                this.l = value as Boolean
                this._queueJobs("l")
                this._flag0 = this._flag0 or 2048
            }
            "m" -> {
                this.m = value as UniSharedDataComponent?
                this._queueJobs("m")
                this._flag0 = this._flag0 or 4096
            }
            "n" -> {
                // Type arguments are erased, so this cast only checks the outer UniSharedDataVFor
                // type, not the item type.
                this.n = value as UniSharedDataVFor<UniChooseLocationPageSharedData_VFor0>
                this._queueJobs("n")
                this._flag0 = this._flag0 or 8192
            }
            "o" -> {
                this.o = value as Boolean
                this._queueJobs("o")
                this._flag0 = this._flag0 or 16384
            }
            "p" -> {
                this.p = value as UniSharedDataComponent?
                this._queueJobs("p")
                this._flag0 = this._flag0 or 32768
            }
            "x" -> {
                this.x = value as String
                this._queueJobs("x")
                // x, y and z use bits 23, 24 and 25 (8388608, 16777216 and 33554432), which fit
                // within Int's positive range.
                this._flag0 = this._flag0 or 8388608
            }
            "y" -> {
                this.y = value as Number
                this._queueJobs("y")
                this._flag0 = this._flag0 or 16777216
            }
            "z" -> {
                this.z = value as UniSharedDataComponent?
                this._queueJobs("z")
                this._flag0 = this._flag0 or 33554432
            }
            "ah" -> {
                this.ah = value as String
                this._queueJobs("ah")
                // The final effect of _renderKotlinElement tests each of the four _flag1 bits (8,
                // 128, 2048 and 16384) separately. Writing only "al" gives _flag1 = 128, so on the
                // next rerun only x3 is rewritten.
                this._flag1 = this._flag1 or 8
            }
            "al" -> {
                this.al = value as String
                this._queueJobs("al")
                this._flag1 = this._flag1 or 128
            }
            "ap" -> {
                this.ap = value as String
                this._queueJobs("ap")
                this._flag1 = this._flag1 or 2048
            }
            "at" -> {
                this.at = value as String
                this._queueJobs("at")
                this._flag1 = this._flag1 or 16384
            }
        }
    }
    /**
     * Both flag words are zeroed together. After that, any effect run that is not the first treats
     * every key as unchanged and only re-reads values. If this runs between a write and the effect
     * rerun for it, that effect leaves the old text in place.
     */
    override fun _resetFlags() {
        this._flag0 = 0
        this._flag1 = 0
    }
    /**
     * Builds the element tree and returns its root n48. The six templates f0 to f5 become the
     * factories t0 to t5. This method calls t5 once directly; the others are called from inside if
     * and for branch builders. Nodes are then reached by walking childElement and nextElement, so
     * every walk below depends on the exact shape of its template: adding or reordering a child in
     * f5, f4 or f3 changes which node each variable names.
     */
    override fun _renderKotlinElement(): Any {
        val __page = this._page
        // Every get_ call in this method receives _reactivity, so reads are tracked through the
        // element-side reactivity.
        val _reactivity = __elementVueReactivity
        // f0 builds a single text element. It is used for the text under b and for an item's
        // optional text.
        val f0 = { page: UniPage ->
            val e0 = page.createTextElement(false)
            e0
        }
        // f1 builds a view that holds one text. The f branch and the i branch both use it, and
        // callers reach the text by calling childElement twice.
        val f1 = { page: UniPage ->
            val e0 = page.createViewElement(false)
            val e1 = page.createTextElement(false)
            e0.appendChild(e1)
            e0
        }
        // f2 builds an empty view that only hosts component m or component p.
        val f2 = { page: UniPage ->
            page.createViewElement(false)
        }
        // f3 builds one list row. Its first child view holds two view-wrapped texts. The comment
        // e6 is the anchor passed with the row when the item's optional text is inserted, and the
        // view e7 comes last.
        val f3 = { page: UniPage ->
            val e0 = page.createViewElement(false)
            val e1 = page.createViewElement(false)
            val e2 = page.createViewElement(false)
            val e3 = page.createTextElement(false)
            e2.appendChild(e3)
            e1.appendChild(e2)
            val e4 = page.createViewElement(false)
            val e5 = page.createTextElement(false)
            e4.appendChild(e5)
            e1.appendChild(e4)
            e0.appendChild(e1)
            val e6 = page.createComment("")
            e0.appendChild(e6)
            val e7 = page.createViewElement(false)
            e0.appendChild(e7)
            e0
        }
        // f4 builds the body of the a block. The path e1, e2, e3 leads to the header text. The
        // scroll view e4 receives the f, i, l chain and the o block.
        val f4 = { page: UniPage ->
            val e0 = page.createViewElement(false)
            val e1 = page.createViewElement(false)
            val e2 = page.createViewElement(false)
            val e3 = page.createTextElement(false)
            e2.appendChild(e3)
            e1.appendChild(e2)
            e0.appendChild(e1)
            val e4 = page.createScrollViewElement()
            e0.appendChild(e4)
            e0
        }
        // f5 builds the page root. The flatten value is true only when _flatten is 1; 0, 2 or any
        // other value gives false. Under e1, the comment e2 comes first, followed by two
        // view-wrapped texts, and e7 holds two more.
        val f5 = fun(page: UniPage): UniElement {
            val flatten = if (this._flatten == 0) false else this._flatten == 1
            val e0 = page.createViewElement(flatten)
            val e1 = page.createViewElement(false)
            val e2 = page.createComment("")
            e1.appendChild(e2)
            val e3 = page.createViewElement(false)
            val e4 = page.createTextElement(false)
            e3.appendChild(e4)
            e1.appendChild(e3)
            val e5 = page.createViewElement(false)
            val e6 = page.createTextElement(false)
            e5.appendChild(e6)
            e1.appendChild(e5)
            e0.appendChild(e1)
            val e7 = page.createViewElement(false)
            val e8 = page.createViewElement(false)
            val e9 = page.createTextElement(false)
            e8.appendChild(e9)
            e7.appendChild(e8)
            val e10 = page.createViewElement(false)
            val e11 = page.createTextElement(false)
            e10.appendChild(e11)
            e7.appendChild(e10)
            e0.appendChild(e7)
            return e0
        }
        val t0 = elementFactory(__page, f0)
        val t1 = elementFactory(__page, f1)
        val t2 = elementFactory(__page, f2)
        val t3 = elementFactory(__page, f3)
        val t4 = elementFactory(__page, f4)
        // t5 is the only factory given the third argument true, and the only one invoked at this
        // level.
        val t5 = elementFactory(__page, f5, true)
        // This walk follows the f5 tree. n6 is e1 and n5 is its comment. n2 and n4 are the two
        // views after the comment, holding the texts n1 and n3. n11 is e7, with the views n8 and
        // n10 holding the texts n7 and n9.
        val n48 = t5()
        val n6 = n48.childElement()
        val n5 = n6.childElement()
        val n2 = n5.nextElement()
        val n1 = n2.childElement()
        val n4 = n2.nextElement()
        val n3 = n4.childElement()
        val n11 = n6.nextElement()
        val n8 = n11.childElement()
        val n7 = n8.childElement()
        val n10 = n8.nextElement()
        val n9 = n10.childElement()
        // Component z is inserted into n6 with comment n5 as its anchor, so its place is fixed by
        // that comment rather than by the two texts.
        setElementInsertionState(n6, n5)
        createElementComponentWithFallback(__page, this.get_z(_reactivity))
        // The target moves back to the root with no anchor, so the a block goes into n48 instead
        // of n6.
        setElementInsertionState(n48, null)
        // createElementIf receives the page, a condition, a builder and, optionally, an else
        // builder. The condition reads through get_a, so the block follows later changes to a.
        createElementIf(
                __page,
                {
                    this.get_a(_reactivity)
                },
                {
                    // n47 is the f4 body. n14 is its header text, n16 and n20 are the views that
                    // wrap it, and n46 is the scroll view.
                    val n47 = t4()
                    val n20 = n47.childElement()
                    val n16 = n20.childElement()
                    val n14 = n16.childElement()
                    val n46 = n20.nextElement()
                    // Component e goes into n16, the view that also holds the header text n14.
                    setElementInsertionState(n16, null)
                    createElementComponentWithFallback(__page, this.get_e(_reactivity))
                    // The b text is appended to n20 with no anchor.
                    setElementInsertionState(n20, null)
                    createElementIf(
                            __page,
                            {
                                this.get_b(_reactivity)
                            },
                            {
                                val n19 = t0()
                                val x19 = n19.childElement()
                                // The first run always writes the text. Later runs write it only
                                // when bit 8 (d) is set in _flag0. Otherwise d is still read
                                // through get_d, which keeps it tracked, so a later change to d
                                // reruns this effect.
                                renderElementEffect() { _isFirst ->
                                    if (!_isFirst && (this._flag0 and 8) == 0) {
                                        val s19 = this.get_d(_reactivity)
                                    } else {
                                        val s19 = this.get_d(_reactivity)
                                        x19.setElementText(s19)
                                    }
                                }
                                n19
                            }
                    )
                    // The chain below targets the scroll view n46, and at most one of its branches
                    // shows: h if f, else k if i, else component m if l, else the list over n.
                    setElementInsertionState(n46, null)
                    createElementIf(
                            __page,
                            {
                                this.get_f(_reactivity)
                            },
                            {
                                val n24 = t1()
                                val n23 = n24.childElement()
                                val x23 = n23.childElement()
                                renderElementEffect() { _isFirst ->
                                    if (!_isFirst && (this._flag0 and 128) == 0) {
                                        val s23 = this.get_h(_reactivity)
                                    } else {
                                        val s23 = this.get_h(_reactivity)
                                        x23.setElementText(s23)
                                    }
                                }
                                n24
                            },
                            {
                                // Each else builder calls createElementIf and returns its result,
                                // which nests the blocks into an if, else-if chain.
                                createElementIf(
                                        __page,
                                        {
                                            this.get_i(_reactivity)
                                        },
                                        {
                                            val n27 = t1()
                                            val n26 = n27.childElement()
                                            val x26 = n26.childElement()
                                            renderElementEffect() { _isFirst ->
                                                if (!_isFirst && (this._flag0 and 1024) == 0) {
                                                    val s26 = this.get_k(_reactivity)
                                                } else {
                                                    val s26 = this.get_k(_reactivity)
                                                    x26.setElementText(s26)
                                                }
                                            }
                                            n27
                                        },
                                        {
                                            createElementIf(
                                                    __page,
                                                    {
                                                        this.get_l(_reactivity)
                                                    },
                                                    {
                                                        val n30 = t2()
                                                        // Component m is placed inside the fresh f2 view
                                                        // n30, which is what this branch returns.
                                                        setElementInsertionState(n30, null)
                                                        createElementComponentWithFallback(__page, this.get_m(_reactivity))
                                                        n30
                                                    },
                                                    {
                                                        // createElementFor receives the source n, a row
                                                        // builder and a key function. Rows are keyed by each
                                                        // item's a, so items with equal a values get equal
                                                        // keys.
                                                        val n32 = createElementFor(
                                                                __page,
                                                                {
                                                                    this.get_n(_reactivity)
                                                                },
                                                                {
                                                                    _vForItem, _for_key, _for_index ->
                                                                    val __sharedData_VFor0 = useSharedDataVFor<UniChooseLocationPageSharedData_VFor0>(_vForItem)
                                                                    // t3 builds the row: container rowTexts holds gView
                                                                    // and ijView, the holders of the texts n34 (for g) and
                                                                    // n35 (for i followed by j); then come the comment n40
                                                                    // and a trailing view.
                                                                    val n41 = t3()
                                                                    val rowTexts = n41.childElement()
                                                                    val gView = rowTexts.childElement()
                                                                    val n34 = gView.childElement()
                                                                    val ijView = gView.nextElement()
                                                                    val n35 = ijView.childElement()
                                                                    val n40 = rowTexts.nextElement()
                                                                    n40.nextElement()
                                                                    // x34 and x35, the first children of the texts n34
                                                                    // and n35, are the targets of setElementText.
                                                                    val x34 = n34.childElement()
                                                                    val x35 = n35.childElement()
                                                                    // In this row effect, g is written when item bit 64
                                                                    // is set. The i-plus-j text is written when item bit
                                                                    // 256 or item bit 512 is set. For example, if only j
                                                                    // changes, the item's _flag0 holds 512, the skip
                                                                    // test fails and x35 receives i + j built from the
                                                                    // fresh values.
                                                                    renderElementEffect() { _isFirst ->
                                                                        if (!_isFirst && (__sharedData_VFor0._flag0 and 64) == 0) {
                                                                            val s34 = __sharedData_VFor0.get_g(_reactivity)
                                                                        } else {
                                                                            val s34 = __sharedData_VFor0.get_g(_reactivity)
                                                                            x34.setElementText(s34)
                                                                        }
                                                                        if (!_isFirst && (__sharedData_VFor0._flag0 and 256) == 0 && (__sharedData_VFor0._flag0 and 512) == 0) {
                                                                            val s35 = __sharedData_VFor0.get_i(_reactivity)
                                                                            val s35_1 = __sharedData_VFor0.get_j(_reactivity)
                                                                        } else {
                                                                            val s35 = __sharedData_VFor0.get_i(_reactivity)
                                                                            val s35_1 = __sharedData_VFor0.get_j(_reactivity)
                                                                            x35.setElementText(s35 + s35_1)
                                                                        }
                                                                    }
                                                                    // The item's optional text is inserted into the row
                                                                    // n41, with the comment n40 as its anchor.
                                                                    setElementInsertionState(n41, n40)
                                                                    createElementIf(
                                                                            __page,
                                                                            {
                                                                                __sharedData_VFor0.get_b(_reactivity)
                                                                            },
                                                                            {
                                                                                val n38 = t0()
                                                                                val x38 = n38.childElement()
                                                                                renderElementEffect() { _isFirst ->
                                                                                    if (!_isFirst && (__sharedData_VFor0._flag0 and 4) == 0) {
                                                                                        val s38 = __sharedData_VFor0.get_c(_reactivity)
                                                                                    } else {
                                                                                        val s38 = __sharedData_VFor0.get_c(_reactivity)
                                                                                        x38.setElementText(s38)
                                                                                    }
                                                                                }
                                                                                n38
                                                                            }
                                                                    )
                                                                    n41
                                                                },
                                                                {
                                                                    _vForItem, index, __i ->
                                                                    val __sharedData_VFor0 = useSharedDataVFor<UniChooseLocationPageSharedData_VFor0>(_vForItem)
                                                                    // The key is the item's a, read through get_a, so
                                                                    // that read is tracked like any other.
                                                                    toVueForItemKey(__sharedData_VFor0.get_a(_reactivity))
                                                                }
                                                        )
                                                        n32
                                                    }
                                            )
                                        }
                                )
                            }
                    )
                    // The target is set back to n46 because the branch builders in the chain above
                    // set it to n30 or n41. This places the o block in the scroll view.
                    setElementInsertionState(n46, null)
                    createElementIf(
                            __page,
                            {
                                this.get_o(_reactivity)
                            },
                            {
                                // When o is true, component p is created inside a fresh f2 view,
                                // and that view is what the branch returns.
                                val n45 = t2()
                                setElementInsertionState(n45, null)
                                createElementComponentWithFallback(__page, this.get_p(_reactivity))
                                n45
                            }
                    )
                    // The header text is bound after every block in the body is set up. On a rerun
                    // it is rewritten only when bit 8388608 (x) is set.
                    val x14 = n14.childElement()
                    renderElementEffect() { _isFirst ->
                        if (!_isFirst && (this._flag0 and 8388608) == 0) {
                            val s14 = this.get_x(_reactivity)
                        } else {
                            val s14 = this.get_x(_reactivity)
                            x14.setElementText(s14)
                        }
                    }
                    n47
                }
        )
        // x1, x3, x7 and x9 are the text targets of the four root texts. One effect serves all
        // four and tests each _flag1 bit on its own, so an unchanged text is not rewritten.
        val x1 = n1.childElement()
        val x3 = n3.childElement()
        val x7 = n7.childElement()
        val x9 = n9.childElement()
        // For example, with _flag1 = 8 or 2048 = 2056, a rerun rewrites x1 and x7 and only
        // re-reads al and at.
        renderElementEffect() { _isFirst ->
            if (!_isFirst && (this._flag1 and 8) == 0) {
                val s1 = this.get_ah(_reactivity)
            } else {
                val s1 = this.get_ah(_reactivity)
                x1.setElementText(s1)
            }
            if (!_isFirst && (this._flag1 and 128) == 0) {
                val s3 = this.get_al(_reactivity)
            } else {
                val s3 = this.get_al(_reactivity)
                x3.setElementText(s3)
            }
            if (!_isFirst && (this._flag1 and 2048) == 0) {
                val s7 = this.get_ap(_reactivity)
            } else {
                val s7 = this.get_ap(_reactivity)
                x7.setElementText(s7)
            }
            if (!_isFirst && (this._flag1 and 16384) == 0) {
                val s9 = this.get_at(_reactivity)
            } else {
                val s9 = this.get_at(_reactivity)
                x9.setElementText(s9)
            }
        }
        // The root is returned. The helpers above attach the a block and the list rows beneath it.
        return n48
    }
    /**
     * Builds the page as native views. Each factory returns its views as a flat array rather than
     * a tree, so nodes are picked by index: [0] is a template's first view, and a47[4] is the
     * scroll view. No insertion state is set. Components and if blocks are created directly, and
     * the only value effect here drives the scroll offset from y.
     */
    override fun _renderNativeView(): Any {
        val __page = this._page
        // Every get_ call in this method receives _reactivity, so reads are tracked through the
        // native-view reactivity.
        val _reactivity = __nativeViewVueReactivity
        val f0 = { page: UniPage ->
            val e0 = page.createNativeTextView(false)
            arrayOf<UniNativeBaseView>(e0)
        }
        val f1 = { page: UniPage ->
            val e0 = page.createNativeView(false)
            val e1 = page.createNativeTextView(false)
            arrayOf<UniNativeBaseView>(e0, e1)
        }
        val f2 = { page: UniPage ->
            arrayOf<UniNativeBaseView>(page.createNativeView(false))
        }
        // f3 returns seven views for a row, in the same order as the element template f3 but
        // without its comment. Only the first view is used below.
        val f3 = { page: UniPage ->
            val e0 = page.createNativeView(false)
            val e1 = page.createNativeView(false)
            val e2 = page.createNativeView(false)
            val e3 = page.createNativeTextView(false)
            val e4 = page.createNativeView(false)
            val e5 = page.createNativeTextView(false)
            val e6 = page.createNativeView(false)
            arrayOf<UniNativeBaseView>(e0, e1, e2, e3, e4, e5, e6)
        }
        // The scroll view e4 is created with UniNativeScrollViewOptions(1, false), then given
        // direction 1 and a lowerThreshold of 50, and it is returned in slot 4.
        val f4 = { page: UniPage ->
            val e0 = page.createNativeView(false)
            val e1 = page.createNativeView(false)
            val e2 = page.createNativeView(false)
            val e3 = page.createNativeTextView(false)
            val e4 = page.createNativeScrollView(UniNativeScrollViewOptions(1, false))
            e4.direction(1)
            e4.lowerThreshold(50)
            arrayOf<UniNativeBaseView>(e0, e1, e2, e3, e4)
        }
        // As in the element path, the first view is flattened only when _flatten is 1.
        val f5 = fun(page: UniPage): Array<UniNativeBaseView> {
            val e0 = page.createNativeView(if (this._flatten == 0) false else this._flatten == 1)
            val e1 = page.createNativeView(false)
            val e2 = page.createNativeView(false)
            val e3 = page.createNativeTextView(false)
            val e4 = page.createNativeView(false)
            val e5 = page.createNativeTextView(false)
            val e6 = page.createNativeView(false)
            val e7 = page.createNativeView(false)
            val e8 = page.createNativeTextView(false)
            val e9 = page.createNativeView(false)
            val e10 = page.createNativeTextView(false)
            return arrayOf<UniNativeBaseView>(e0, e1, e2, e3, e4, e5, e6, e7, e8, e9, e10)
        }
        val t0 = nativeViewFactory(__page, f0)
        val t1 = nativeViewFactory(__page, f1)
        val t2 = nativeViewFactory(__page, f2)
        val t3 = nativeViewFactory(__page, f3)
        val t4 = nativeViewFactory(__page, f4)
        // a48 holds all eleven root views, and only a48[0] is kept as the root.
        val t5 = nativeViewFactory(__page, f5, true)
        val a48 = t5()
        val n48 = a48[0]
        // Component z is created with no insertion target set in this method.
        createNativeViewComponentWithFallback(__page, this.get_z(_reactivity))
        createNativeViewIf(
                __page,
                {
                    this.get_a(_reactivity)
                },
                {
                    val a47 = t4()
                    val n47 = a47[0]
                    // n46 is a47[4]. It is cast to UniNativeScrollView for scrollTop and
                    // scrollWithAnimation, and that cast holds only while f4 keeps the scroll view
                    // at index 4.
                    val n46 = a47[4]
                    createNativeViewComponentWithFallback(__page, this.get_e(_reactivity))
                    createNativeViewIf(
                            __page,
                            {
                                this.get_b(_reactivity)
                            },
                            {
                                val n19 = t0()[0]
                                n19
                            }
                    )
                    // The first run always passes y to scrollTop. Later runs do so only when bit
                    // 16777216 is set in _flag0. For example, _setData("y", 120) sets that bit, so
                    // the rerun calls scrollTop(120).
                    renderNativeViewEffect() { _isFirst ->
                        if (!_isFirst && (this._flag0 and 16777216) == 0) {
                            val s46 = this.get_y(_reactivity)
                        } else {
                            val s46 = this.get_y(_reactivity)
                            (n46 as UniNativeScrollView).scrollTop(s46)
                        }
                    }
                    // This is the same f, i, l, list chain as in the element path, built from the
                    // native factories and nested through the else builders in the same way.
                    createNativeViewIf(
                            __page,
                            {
                                this.get_f(_reactivity)
                            },
                            {
                                val n24 = t1()[0]
                                n24
                            },
                            {
                                createNativeViewIf(
                                        __page,
                                        {
                                            this.get_i(_reactivity)
                                        },
                                        {
                                            val n27 = t1()[0]
                                            n27
                                        },
                                        {
                                            createNativeViewIf(
                                                    __page,
                                                    {
                                                        this.get_l(_reactivity)
                                                    },
                                                    {
                                                        val n30 = t2()[0]
                                                        createNativeViewComponentWithFallback(__page, this.get_m(_reactivity))
                                                        n30
                                                    },
                                                    {
                                                        // The list keeps the same source n and the same
                                                        // per-item key as the element path.
                                                        val n32 = createNativeViewFor(
                                                                __page,
                                                                {
                                                                    this.get_n(_reactivity)
                                                                },
                                                                {
                                                                    // Each row uses only the first view from t3, and the
                                                                    // item's b still decides whether a t0 text view is
                                                                    // created.
                                                                    _vForItem, _for_key, _for_index ->
                                                                    val __sharedData_VFor0 = useSharedDataVFor<UniChooseLocationPageSharedData_VFor0>(_vForItem)
                                                                    val n41 = t3()[0]
                                                                    createNativeViewIf(
                                                                            __page,
                                                                            {
                                                                                __sharedData_VFor0.get_b(_reactivity)
                                                                            },
                                                                            {
                                                                                val n38 = t0()[0]
                                                                                n38
                                                                            }
                                                                    )
                                                                    n41
                                                                },
                                                                {
                                                                    _vForItem, index, __i ->
                                                                    val __sharedData_VFor0 = useSharedDataVFor<UniChooseLocationPageSharedData_VFor0>(_vForItem)
                                                                    toVueForItemKey(__sharedData_VFor0.get_a(_reactivity))
                                                                }
                                                        )
                                                        n32
                                                    }
                                            )
                                        }
                                )
                            }
                    )
                    // When o is true, component p is created after a fresh f2 view, and that view
                    // is what the branch returns.
                    createNativeViewIf(
                            __page,
                            {
                                this.get_o(_reactivity)
                            },
                            {
                                val n45 = t2()[0]
                                createNativeViewComponentWithFallback(__page, this.get_p(_reactivity))
                                n45
                            }
                    )
                    (n46 as UniNativeScrollView).scrollWithAnimation(false)
                    n47
                }
        )
        return n48
    }
}
