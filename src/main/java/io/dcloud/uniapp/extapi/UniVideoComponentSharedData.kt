/*
 * Holds the reactive state of a video component and renders it in two forms: a tree of page
 * elements and a set of native views. Values arrive through _setData, which stores each one,
 * queues jobs for its key and sets that key's dirty bit. Every getter records a reactive read
 * before it returns. Both render methods build the same outline: a root that holds conditional
 * branches gated by the Boolean fields, plus "controls" and "default" slots. Effects rewrite a
 * text or image property on their first run, or later only when the matching dirty bit is set, and
 * _resetFlags clears those bits.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeImageView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.setElementText
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.createElementSlot
import io.dcloud.uniappxv.vue.createNativeViewSlot
import io.dcloud.uniappxv.vue.createElementComponent
import io.dcloud.uniappxv.vue.createNativeViewComponent
import io.dcloud.uniappxv.vue.createElementComponentWithFallback
import io.dcloud.uniappxv.vue.createNativeViewComponentWithFallback
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.renderNativeViewEffect

/**
 * Each instance is built from a UniSharedDataPage scope and options, which are passed straight to
 * UniSharedDataComponent; the render methods read _page, _flatten and _flag0, which are not
 * declared in this class.
 */
class UniVideoComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions): UniSharedDataComponent(scope, options) {
    /**
     * Every Boolean field from here on is read through its getter as the condition of one
     * createElementIf or createNativeViewIf branch, so a change to it affects the tree only after
     * _setData stores it.
     */
    var a: Boolean = false
    var ac: Boolean = false
    var ae: Boolean = false
    var at: Boolean = false
    /**
     * Rendered with a fallback inside the branch gated by a; the type allows null, and the
     * getter's result is passed as it is to createElementComponentWithFallback and
     * createNativeViewComponentWithFallback.
     */
    var b: UniSharedDataComponent? = null
    var ba: Boolean = false
    var bd: Boolean = false
    var be: Boolean = false
    var bk: Boolean = false
    var bl: Boolean = false
    var bn: Boolean = false
    var bt: Boolean = false
    var c: Boolean = false
    /**
     * Read only by the native render, where it becomes the src of the image in the branch gated by
     * c.
     */
    var d: String = ""
    /**
     * Read only by the native render, where it is passed to the image's mode in the same effect
     * that applies d.
     */
    var e: Int = 0
    var f: Boolean = false
    /**
     * Passed to createElementComponent and createNativeViewComponent in the branch gated by f;
     * unlike b, it is created there without a fallback.
     */
    var g: UniSharedDataComponent? = null
    var h: Boolean = false
    var i: String = ""
    var n: String = ""
    var o: Boolean = false
    var p: Boolean = false
    var q: Boolean = false
    var s: String = ""
    var t: Boolean = false
    var v: String = ""
    var w: Boolean = false
    var y: String = ""
    var z: Boolean = false
    /**
     * Overrides the base property with the path of the video.uvue source.
     */
    override val _filename: String = "uni_modules/uni-video/components/video/video.uvue"
    /**
     * The String fields from here on, like i, n and the others above, become the text of text
     * nodes; some are written once when their branch is built, and others through effects guarded
     * by dirty bits.
     */
    var ab: String = ""
    var ad: String = ""
    var au: String = ""
    var bb: String = ""
    var bf: String = ""
    var bm: String = ""
    var bo: String = ""
    var bv: String = ""
    var bw: String = ""
    /**
     * _flag1 and _flag2 extend the dirty bits of _flag0 to the keys that are not kept there: ae
     * sets 1 in _flag1 and bk sets 2 in _flag2, and the effects test these words to decide whether
     * to rewrite a value.
     */
    var _flag1: Int = 0
    var _flag2: Int = 0
    /**
     * Every get_ method follows this shape: it records a GET of the named key on the given
     * VueReactivity and then returns the field, so a branch condition or effect that reads through
     * it is tied to that key; a direct field read would skip that tracking.
     */
    fun get_a(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "a")
        return this.a
    }
    fun get_ab(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "ab")
        return this.ab
    }
    fun get_ac(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "ac")
        return this.ac
    }
    fun get_ad(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "ad")
        return this.ad
    }
    fun get_ae(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "ae")
        return this.ae
    }
    fun get_at(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "at")
        return this.at
    }
    fun get_au(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "au")
        return this.au
    }
    /**
     * Same tracking as the other getters; the result may be null, and callers pass it on
     * unchanged.
     */
    fun get_b(r: VueReactivity): UniSharedDataComponent? {
        r.track(this, TrackOpTypes.GET, "b")
        return this.b
    }
    fun get_ba(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "ba")
        return this.ba
    }
    fun get_bb(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "bb")
        return this.bb
    }
    fun get_bd(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "bd")
        return this.bd
    }
    fun get_be(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "be")
        return this.be
    }
    fun get_bf(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "bf")
        return this.bf
    }
    fun get_bk(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "bk")
        return this.bk
    }
    fun get_bl(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "bl")
        return this.bl
    }
    fun get_bm(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "bm")
        return this.bm
    }
    fun get_bn(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "bn")
        return this.bn
    }
    fun get_bo(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "bo")
        return this.bo
    }
    fun get_bt(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "bt")
        return this.bt
    }
    fun get_bv(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "bv")
        return this.bv
    }
    fun get_bw(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "bw")
        return this.bw
    }
    fun get_c(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "c")
        return this.c
    }
    fun get_d(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "d")
        return this.d
    }
    /**
     * The only Int getter; its value reaches the image mode in the native render.
     */
    fun get_e(r: VueReactivity): Int {
        r.track(this, TrackOpTypes.GET, "e")
        return this.e
    }
    fun get_f(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "f")
        return this.f
    }
    fun get_g(r: VueReactivity): UniSharedDataComponent? {
        r.track(this, TrackOpTypes.GET, "g")
        return this.g
    }
    fun get_h(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "h")
        return this.h
    }
    fun get_i(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "i")
        return this.i
    }
    fun get_n(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "n")
        return this.n
    }
    fun get_o(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "o")
        return this.o
    }
    fun get_p(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "p")
        return this.p
    }
    fun get_q(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "q")
        return this.q
    }
    fun get_s(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "s")
        return this.s
    }
    fun get_t(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "t")
        return this.t
    }
    fun get_v(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "v")
        return this.v
    }
    fun get_w(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "w")
        return this.w
    }
    fun get_y(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "y")
        return this.y
    }
    fun get_z(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "z")
        return this.z
    }
    // Each key stores its value, queues its jobs and sets its dirty bit in one of the flag words.
    override fun _setData(key: String, value: Any?) {
        // A key that is not listed matches no branch, so it stores nothing, queues nothing and
        // sets no bit; a value of the wrong type makes the cast throw before any job is queued or
        // bit set.
        when (key) {
            "a" -> {
                this.a = value as Boolean
                this._queueJobs("a")
                // Each key owns one power-of-two bit: a sets 1, b sets 2 and c sets 4. Keys set
                // before the next _resetFlags accumulate through or, so setting a twice leaves the
                // same single bit.
                this._flag0 = this._flag0 or 1
            }
            "b" -> {
                // The cast accepts null, so clearing the component is a valid update.
                this.b = value as UniSharedDataComponent?
                this._queueJobs("b")
                this._flag0 = this._flag0 or 2
            }
            "c" -> {
                this.c = value as Boolean
                this._queueJobs("c")
                this._flag0 = this._flag0 or 4
            }
            "d" -> {
                this.d = value as String
                this._queueJobs("d")
                // 8 is the bit the native image effect tests before it rewrites src.
                this._flag0 = this._flag0 or 8
            }
            "e" -> {
                this.e = value as Int
                this._queueJobs("e")
                // 16, written 0x10 in the native effect, gates the update of the image mode.
                this._flag0 = this._flag0 or 16
            }
            "f" -> {
                this.f = value as Boolean
                this._queueJobs("f")
                this._flag0 = this._flag0 or 32
            }
            "g" -> {
                this.g = value as UniSharedDataComponent?
                this._queueJobs("g")
                this._flag0 = this._flag0 or 64
            }
            "h" -> {
                this.h = value as Boolean
                this._queueJobs("h")
                this._flag0 = this._flag0 or 128
            }
            "i" -> {
                this.i = value as String
                this._queueJobs("i")
                this._flag0 = this._flag0 or 256
            }
            "n" -> {
                this.n = value as String
                this._queueJobs("n")
                // 8192 is 0x2000, the mask tested by the effect for text n; when only n has
                // changed, that effect's next run calls setElementText, while the effects for ab
                // or s only read their values.
                this._flag0 = this._flag0 or 8192
            }
            "o" -> {
                this.o = value as Boolean
                this._queueJobs("o")
                this._flag0 = this._flag0 or 16384
            }
            "p" -> {
                this.p = value as Boolean
                this._queueJobs("p")
                this._flag0 = this._flag0 or 32768
            }
            "q" -> {
                this.q = value as Boolean
                this._queueJobs("q")
                this._flag0 = this._flag0 or 65536
            }
            "s" -> {
                this.s = value as String
                this._queueJobs("s")
                this._flag0 = this._flag0 or 262144
            }
            "t" -> {
                this.t = value as Boolean
                this._queueJobs("t")
                this._flag0 = this._flag0 or 524288
            }
            "v" -> {
                this.v = value as String
                this._queueJobs("v")
                this._flag0 = this._flag0 or 2097152
            }
            "w" -> {
                this.w = value as Boolean
                this._queueJobs("w")
                this._flag0 = this._flag0 or 4194304
            }
            "y" -> {
                this.y = value as String
                this._queueJobs("y")
                this._flag0 = this._flag0 or 16777216
            }
            "z" -> {
                this.z = value as Boolean
                this._queueJobs("z")
                this._flag0 = this._flag0 or 33554432
            }
            "ab" -> {
                this.ab = value as String
                this._queueJobs("ab")
                // 134217728 is 0x8000000, the mask checked before the ab text is rewritten.
                this._flag0 = this._flag0 or 134217728
            }
            "ac" -> {
                this.ac = value as Boolean
                this._queueJobs("ac")
                this._flag0 = this._flag0 or 268435456
            }
            "ad" -> {
                this.ad = value as String
                this._queueJobs("ad")
                // 536870912 is 0x20000000, the highest bit that any key sets in _flag0; the keys
                // after this one use _flag1.
                this._flag0 = this._flag0 or 536870912
            }
            "ae" -> {
                this.ae = value as Boolean
                this._queueJobs("ae")
                // From ae on, bits go into _flag1, so an effect for these keys must test _flag1
                // and not _flag0.
                this._flag1 = this._flag1 or 1
            }
            "at" -> {
                this.at = value as Boolean
                this._queueJobs("at")
                this._flag1 = this._flag1 or 16384
            }
            "au" -> {
                this.au = value as String
                this._queueJobs("au")
                // 32768 is 0x8000, the _flag1 mask tested by the au text effect.
                this._flag1 = this._flag1 or 32768
            }
            "ba" -> {
                this.ba = value as Boolean
                this._queueJobs("ba")
                this._flag1 = this._flag1 or 2097152
            }
            "bb" -> {
                this.bb = value as String
                this._queueJobs("bb")
                this._flag1 = this._flag1 or 4194304
            }
            "bd" -> {
                this.bd = value as Boolean
                this._queueJobs("bd")
                this._flag1 = this._flag1 or 16777216
            }
            "be" -> {
                this.be = value as Boolean
                this._queueJobs("be")
                this._flag1 = this._flag1 or 33554432
            }
            "bf" -> {
                this.bf = value as String
                this._queueJobs("bf")
                this._flag1 = this._flag1 or 67108864
            }
            "bk" -> {
                this.bk = value as Boolean
                this._queueJobs("bk")
                // From bk on, bits go into _flag2.
                this._flag2 = this._flag2 or 2
            }
            "bl" -> {
                this.bl = value as Boolean
                this._queueJobs("bl")
                this._flag2 = this._flag2 or 4
            }
            "bm" -> {
                this.bm = value as String
                this._queueJobs("bm")
                this._flag2 = this._flag2 or 8
            }
            "bn" -> {
                this.bn = value as Boolean
                this._queueJobs("bn")
                this._flag2 = this._flag2 or 16
            }
            "bo" -> {
                this.bo = value as String
                this._queueJobs("bo")
                this._flag2 = this._flag2 or 32
            }
            "bt" -> {
                this.bt = value as Boolean
                this._queueJobs("bt")
                this._flag2 = this._flag2 or 1024
            }
            "bv" -> {
                this.bv = value as String
                this._queueJobs("bv")
                // 4096 is 0x1000, and bw below sets 8192, which is 0x2000; the single effect that
                // writes bv and bw tests each mask on its own, so a change to bw alone rewrites
                // only the second text.
                this._flag2 = this._flag2 or 4096
            }
            "bw" -> {
                this.bw = value as String
                this._queueJobs("bw")
                this._flag2 = this._flag2 or 8192
            }
        }
    }
    /**
     * Clears every dirty bit in all three words; until _setData runs again, each guarded effect
     * that is past its first run only reads its values and writes nothing.
     */
    override fun _resetFlags() {
        this._flag0 = 0
        this._flag1 = 0
        this._flag2 = 0
    }

    /**
     * Builds the element tree. Template factories make fixed subtrees, and the root template is
     * instantiated once. Its children are then walked to find anchor nodes, and each conditional
     * branch or slot is inserted at its anchor through setElementInsertionState before it is
     * created.
     */
    override fun _renderKotlinElement(): Any {
        val __page = this._page
        val __reactivity = __elementVueReactivity
        // Each t factory builds one fixed subtree when called and returns its root; later code
        // reaches inner nodes by childElement and nextElement in the order the factory appended
        // them, so changing a factory's structure means changing those walks as well.
        val t0 = elementFactory(__page, { page: UniPage -> val e0 = page.createViewElement(false); e0 })
        val t1 = elementFactory(__page, { page: UniPage -> page.createImageElement(false) })
        val t2 = elementFactory(__page, { page: UniPage -> val e0 = page.createViewElement(false); val e1 = page.createViewElement(false); val e2 = page.createViewElement(false); val e3 = page.createViewElement(false); val e4 = page.createTextElement(false); e3.appendChild(e4); e2.appendChild(e3); val e5 = page.createViewElement(false); val e6 = page.createTextElement(false); e5.appendChild(e6); e2.appendChild(e5); e1.appendChild(e2); e0.appendChild(e1); e0 })
        val t3 = elementFactory(__page, { page: UniPage -> val e0 = page.createViewElement(false); val e1 = page.createTextElement(false); e0.appendChild(e1); e0 })
        val t4 = elementFactory(__page, { page: UniPage -> val e0 = page.createViewElement(false); val e1 = page.createViewElement(false); val e2 = page.createViewElement(true); val e3 = page.createViewElement(true); e2.appendChild(e3); val e4 = page.createViewElement(true); e2.appendChild(e4); e1.appendChild(e2); val e5 = page.createViewElement(false); val e6 = page.createViewElement(false); val e7 = page.createViewElement(false); e6.appendChild(e7); e5.appendChild(e6); e1.appendChild(e5); e0.appendChild(e1); e0 })
        val t5 = elementFactory(__page, { page: UniPage -> val e0 = page.createViewElement(false); val e1 = page.createViewElement(false); val e2 = page.createViewElement(false); e1.appendChild(e2); e0.appendChild(e1); e0 })
        val t6 = elementFactory(__page, { page: UniPage -> page.createViewElement(false) })
        val t7 = elementFactory(__page, { page: UniPage -> val e0 = page.createTextElement(false); e0 })
        val t8 = elementFactory(__page, { page: UniPage -> val e0 = page.createViewElement(false); val e1 = page.createTextElement(false); e0.appendChild(e1); val e2 = page.createViewElement(false); e0.appendChild(e2); e0 })
        val t9 = elementFactory(__page, { page: UniPage -> val e0 = page.createViewElement(false); e0.appendChild(page.createComment("")); val e1 = page.createViewElement(false); e0.appendChild(e1); e0 })
        val t10 = elementFactory(__page, { page: UniPage -> val e0 = page.createViewElement(false); val e1 = page.createViewElement(false); val e2 = page.createTextElement(false); e1.appendChild(e2); val e3 = page.createTextElement(false); e1.appendChild(e3); e0.appendChild(e1); e0 })
        // The root is a custom native "video" element whose flatten argument is true only when
        // _flatten is 1, so 0, 2 or any other value gives false. Inside it, a view holds a
        // comment, a native view element, seven more comments and a final view.
        val t11 = elementFactory(__page, { page: UniPage -> val e0 = page.createCustomNativeElement("video", if (this._flatten == 0) false else this._flatten == 1); val e1 = page.createViewElement(false); e1.appendChild(page.createComment("")); val e2 = page.createNativeViewElement(); e1.appendChild(e2); e1.appendChild(page.createComment("")); e1.appendChild(page.createComment("")); e1.appendChild(page.createComment("")); e1.appendChild(page.createComment("")); e1.appendChild(page.createComment("")); e1.appendChild(page.createComment("")); e1.appendChild(page.createComment("")); val e3 = page.createViewElement(false); e1.appendChild(e3); e0.appendChild(e1); e0 }, true)
        val n101 = t11()
        // n93 is that inner view and n92 its first child, the leading comment; each nextElement
        // step moves to the next sibling, which gives the native view element n4, the seven
        // comments n94 to n100 and the final view n91.
        val n93 = childElement(n101)
        val n92 = childElement(n93)
        val n4 = nextElement(n92)
        val n94 = nextElement(n4)
        val n95 = nextElement(n94)
        val n96 = nextElement(n95)
        val n97 = nextElement(n96)
        val n98 = nextElement(n97)
        val n99 = nextElement(n98)
        val n100 = nextElement(n99)
        val n91 = nextElement(n100)
        // Anchoring at n92 puts the branch gated by a ahead of the native view; each later branch
        // has its own comment as anchor, so the branches keep a fixed order whichever of them are
        // shown.
        setElementInsertionState(n93, n92)
        createElementIf(__page, { this.get_a(__reactivity) }, { val n3 = t0();
    setElementInsertionState(n3, null);
    // The component from b is created inside the new view n3, because the insertion state was just
    // pointed at n3 with no anchor.
    createElementComponentWithFallback(__page, this.get_b(__reactivity));
    n3 })
        setElementInsertionState(n93, n94)
        createElementIf(__page, { this.get_c(__reactivity) }, { val n7 = t1();
    n7 })
        setElementInsertionState(n93, n95)
        createElementIf(__page, { this.get_f(__reactivity) }, { val n10 = createElementComponent(this.get_g(__reactivity));
    n10 })
        setElementInsertionState(n93, n96)
        createElementIf(__page, { this.get_h(__reactivity) }, { val n19 = t2();
    val n18 = childElement(n19);
    val n17 = childElement(n18);
    val n14 = childElement(n17);
    val n13 = childElement(n14);
    val n16 = nextElement(n14);
    val n15 = childElement(n16);
    // Text i is written once while the branch is built; unlike n below, it has no effect of its
    // own here.
    val x13 = childElement(n13);
    setElementText(x13, this.get_i(__reactivity));
    val x15 = childElement(n15);
    // After the first run the value is still read, so the dependency stays tracked, but the text is only set when its dirty bit is on.
    renderElementEffect({ __first: Boolean -> if (!__first && (this._flag0 and 0x2000) == 0) { this.get_n(__reactivity) } else { setElementText(x15, this.get_n(__reactivity)) } });
    n19 })
        setElementInsertionState(n93, n97)
        // The o branch nests the p branch in view n62 and, after it, the controls slot.
        createElementIf(__page, { this.get_o(__reactivity) }, { val n62 = t6();
    setElementInsertionState(n62, null);
    createElementIf(__page, { this.get_p(__reactivity) }, { val n60 = t5();
    val n59 = childElement(n60);
    // n59 is the middle view of t5 and n46 is its child; the z, ac, ae and at branches go into
    // n46, and the q, t and w branches below go into n59 after n46.
    val n46 = childElement(n59);
    setElementInsertionState(n46, null);
    createElementIf(__page, { this.get_z(__reactivity) }, { val n27 = t3();
    val n26 = childElement(n27);
    val x26 = childElement(n26);
    // Same guard as for n, here against the ab bit 0x8000000 of _flag0.
    renderElementEffect({ __first: Boolean -> if (!__first && (this._flag0 and 0x8000000) == 0) { this.get_ab(__reactivity) } else { setElementText(x26, this.get_ab(__reactivity)) } });
    n27 })
    setElementInsertionState(n46, null);
    createElementIf(__page, { this.get_ac(__reactivity) }, { val n31 = t3();
    val n30 = childElement(n31);
    val x30 = childElement(n30);
    renderElementEffect({ __first: Boolean -> if (!__first && (this._flag0 and 0x20000000) == 0) { this.get_ad(__reactivity) } else { setElementText(x30, this.get_ad(__reactivity)) } });
    n31 })
    setElementInsertionState(n46, null);
    // The ae branch builds the t4 subtree, whose three inner views are created with true rather
    // than false, and it sets no text and no effect.
    createElementIf(__page, { this.get_ae(__reactivity) }, { val n41 = t4();
    val n40 = childElement(n41);
    val n36 = childElement(n40);
    val n34 = childElement(n36);
    nextElement(n34);
    val n39 = nextElement(n36);
    val n38 = childElement(n39);
    childElement(n38);
    n41 })
    setElementInsertionState(n46, null);
    createElementIf(__page, { this.get_at(__reactivity) }, { val n45 = t3();
    val n44 = childElement(n45);
    val x44 = childElement(n44);
    // This guard tests _flag1 because the bit for au lives there.
    renderElementEffect({ __first: Boolean -> if (!__first && (this._flag1 and 0x8000) == 0) { this.get_au(__reactivity) } else { setElementText(x44, this.get_au(__reactivity)) } });
    n45 })
    setElementInsertionState(n59, null);
    createElementIf(__page, { this.get_q(__reactivity) }, { val n50 = t3();
    val n49 = childElement(n50);
    val x49 = childElement(n49);
    renderElementEffect({ __first: Boolean -> if (!__first && (this._flag0 and 0x40000) == 0) { this.get_s(__reactivity) } else { setElementText(x49, this.get_s(__reactivity)) } });
    n50 })
    setElementInsertionState(n59, null);
    createElementIf(__page, { this.get_t(__reactivity) }, { val n54 = t3();
    val n53 = childElement(n54);
    val x53 = childElement(n53);
    renderElementEffect({ __first: Boolean -> if (!__first && (this._flag0 and 0x200000) == 0) { this.get_v(__reactivity) } else { setElementText(x53, this.get_v(__reactivity)) } });
    n54 })
    setElementInsertionState(n59, null);
    createElementIf(__page, { this.get_w(__reactivity) }, { val n58 = t3();
    val n57 = childElement(n58);
    val x57 = childElement(n57);
    renderElementEffect({ __first: Boolean -> if (!__first && (this._flag0 and 0x1000000) == 0) { this.get_y(__reactivity) } else { setElementText(x57, this.get_y(__reactivity)) } });
    n58 })
    n60 });
    setElementInsertionState(n62, null);
    // Slot content named controls is placed in n62 after the p branch.
    createElementSlot(__page, "controls", null);
    n62 })
        setElementInsertionState(n93, n98)
        createElementIf(__page, { this.get_ba(__reactivity) }, { val n65 = t7();
    val x65 = childElement(n65);
    // bb is written once, when the branch is built.
    setElementText(x65, this.get_bb(__reactivity));
    n65 })
        setElementInsertionState(n93, n99)
        createElementIf(__page, { this.get_bd(__reactivity) }, { val n83 = t6();
    setElementInsertionState(n83, null);
    createElementIf(__page, { this.get_be(__reactivity) }, { val n72 = t8();
    val n70 = childElement(n72);
    nextElement(n70);
    val x70 = childElement(n70);
    setElementText(x70, this.get_bf(__reactivity));
    n72 });
    setElementInsertionState(n83, null);
    // t9 gives a view whose first child is a comment followed by a view, and the bl/bn branch is
    // inserted before that comment.
    createElementIf(__page, { this.get_bk(__reactivity) }, { val n82 = t9();
    val n81 = childElement(n82);
    nextElement(n81);
    setElementInsertionState(n82, n81);
    createElementIf(__page, { this.get_bl(__reactivity) }, { val n77 = t7();
    val x77 = childElement(n77);
    setElementText(x77, this.get_bm(__reactivity));
    // This is an else chain: when bl is true, the bm text is shown; otherwise, when bn is true,
    // the bo text is shown; when both are false, nothing appears. With bl false and bn true, only
    // the bo text node is created.
    n77 }, { createElementIf(__page, { this.get_bn(__reactivity) }, { val n79 = t7();
    val x79 = childElement(n79);
    setElementText(x79, this.get_bo(__reactivity));
    n79 }) });
    n82 });
    n83 })
        setElementInsertionState(n93, n100)
        createElementIf(__page, { this.get_bt(__reactivity) }, { val n89 = t10();
    val n88 = childElement(n89);
    val n86 = childElement(n88);
    val n87 = nextElement(n86);
    val x86 = childElement(n86);
    val x87 = childElement(n87);
    renderElementEffect({ __first: Boolean ->
        if (!__first && (this._flag2 and 0x1000) == 0) { this.get_bv(__reactivity) } else { setElementText(x86, this.get_bv(__reactivity)) }
        // bw is shown after a slash and a space, so a value of 12 gives the text "/ 12"; bv is
        // written as it is in the node before it.
        if (!__first && (this._flag2 and 0x2000) == 0) { this.get_bw(__reactivity) } else { setElementText(x87, "/ ${this.get_bw(__reactivity)}") } });
    n89 })
        setElementInsertionState(n91, null)
        // The default slot goes into n91, the final view inside the root, after all the
        // conditional branches.
        createElementSlot(__page, "default", null)
        return n101 }

    /**
     * Builds the native-view form. The factories return flat arrays of views with the root at
     * index 0 and make no appendChild calls. The same conditions gate the same branches in the
     * same nesting as the element tree, and the controls and default slots are created at the
     * matching points.
     */
    override fun _renderNativeView(): Any {
        val __page = this._page
        val __reactivity = __nativeViewVueReactivity
        val t0 = nativeViewFactory(__page, { page: UniPage -> val e0 = page.createNativeView(false); arrayOf<UniNativeBaseView>(e0) })
        val t1 = nativeViewFactory(__page, { page: UniPage -> arrayOf<UniNativeBaseView>(page.createNativeImageView(false)) })
        val t2 = nativeViewFactory(__page, { page: UniPage -> val e0 = page.createNativeView(false); val e1 = page.createNativeView(false); val e2 = page.createNativeView(false); val e3 = page.createNativeView(false); val e4 = page.createNativeTextView(false); val e5 = page.createNativeView(false); val e6 = page.createNativeTextView(false); arrayOf<UniNativeBaseView>(e0,e1,e2,e3,e4,e5,e6) })
        val t3 = nativeViewFactory(__page, { page: UniPage -> val e0 = page.createNativeView(false); val e1 = page.createNativeTextView(false); arrayOf<UniNativeBaseView>(e0,e1) })
        val t4 = nativeViewFactory(__page, { page: UniPage -> val e0 = page.createNativeView(false); val e1 = page.createNativeView(false); val e2 = page.createNativeView(true); val e3 = page.createNativeView(true); val e4 = page.createNativeView(true); val e5 = page.createNativeView(false); val e6 = page.createNativeView(false); val e7 = page.createNativeView(false); arrayOf<UniNativeBaseView>(e0,e1,e2,e3,e4,e5,e6,e7) })
        val t5 = nativeViewFactory(__page, { page: UniPage -> val e0 = page.createNativeView(false); val e1 = page.createNativeView(false); val e2 = page.createNativeView(false); arrayOf<UniNativeBaseView>(e0,e1,e2) })
        val t6 = nativeViewFactory(__page, { page: UniPage -> arrayOf<UniNativeBaseView>(page.createNativeView(false)) })
        val t7 = nativeViewFactory(__page, { page: UniPage -> val e0 = page.createNativeTextView(false); arrayOf<UniNativeBaseView>(e0) })
        val t8 = nativeViewFactory(__page, { page: UniPage -> val e0 = page.createNativeView(false); val e1 = page.createNativeTextView(false); val e2 = page.createNativeView(false); arrayOf<UniNativeBaseView>(e0,e1,e2) })
        val t9 = nativeViewFactory(__page, { page: UniPage -> val e0 = page.createNativeView(false); val e1 = page.createNativeView(false); arrayOf<UniNativeBaseView>(e0,e1) })
        val t10 = nativeViewFactory(__page, { page: UniPage -> val e0 = page.createNativeView(false); val e1 = page.createNativeView(false); val e2 = page.createNativeTextView(false); val e3 = page.createNativeTextView(false); arrayOf<UniNativeBaseView>(e0,e1,e2,e3) })
        // The outer native view follows the same flatten rule as the element root, and index 2 is
        // a custom native view.
        val t11 = nativeViewFactory(__page, { page: UniPage -> val e0 = page.createNativeView(if (this._flatten == 0) false else this._flatten == 1); val e1 = page.createNativeView(false); val e2 = page.createNativeCustomView(); val e3 = page.createNativeView(false); arrayOf<UniNativeBaseView>(e0,e1,e2,e3) }, true)
        // Only index 0 is returned as the result.
        val a101 = t11()
        val n101 = a101[0]
        val child1 = a101[1]
        val child2 = a101[2]
        val child3 = a101[3]
        createNativeViewIf(__page, { this.get_a(__reactivity) }, { val n3 = t0()[0];
    createNativeViewComponentWithFallback(__page, this.get_b(__reactivity));
    n3 })
        createNativeViewIf(__page, { this.get_c(__reactivity) }, { val n7 = t1()[0];
    (n7 as UniNativeImageView).fadeShow(false);
    // fadeShow(false) is applied to the image before this effect runs. Both checks run in one
    // effect, so a change to d alone calls src and only reads e, while the first run applies both
    // src and mode.
    renderNativeViewEffect({ __first: Boolean ->
        if (!__first && (this._flag0 and 8) == 0) { this.get_d(__reactivity) } else { (n7 as UniNativeImageView).src(this.get_d(__reactivity)) }
        if (!__first && (this._flag0 and 0x10) == 0) { this.get_e(__reactivity) } else { (n7 as UniNativeImageView).mode(this.get_e(__reactivity)) } });
    n7 })
        // As in the element tree, the component from g is created without a fallback.
        createNativeViewIf(__page, { this.get_f(__reactivity) }, { val n10 = createNativeViewComponent(this.get_g(__reactivity));
    n10 })
        createNativeViewIf(__page, { this.get_h(__reactivity) }, { val a19 = t2();
    val n19 = a19[0];
    val child1 = a19[1];
    val child2 = a19[2];
    val child3 = a19[3];
    val child4 = a19[4];
    val child5 = a19[5];
    val child6 = a19[6];
    n19 })
        // The o branch keeps the element tree's nesting: the p branch with its seven inner
        // branches first, then the controls slot.
        createNativeViewIf(__page, { this.get_o(__reactivity) }, { val n62 = t6()[0];
    createNativeViewIf(__page, { this.get_p(__reactivity) }, { val a60 = t5();
    val n60 = a60[0];
    val child1 = a60[1];
    val child2 = a60[2];
    createNativeViewIf(__page, { this.get_z(__reactivity) }, { val a27 = t3();
    val n27 = a27[0];
    val child1 = a27[1];
    n27 });
    createNativeViewIf(__page, { this.get_ac(__reactivity) }, { val a31 = t3();
    val n31 = a31[0];
    val child1 = a31[1];
    n31 });
    createNativeViewIf(__page, { this.get_ae(__reactivity) }, { val a41 = t4();
    val n41 = a41[0];
    val child1 = a41[1];
    val child2 = a41[2];
    val child3 = a41[3];
    val child4 = a41[4];
    val child5 = a41[5];
    val child6 = a41[6];
    val child7 = a41[7];
    n41 });
    createNativeViewIf(__page, { this.get_at(__reactivity) }, { val a45 = t3();
    val n45 = a45[0];
    val child1 = a45[1];
    n45 });
    createNativeViewIf(__page, { this.get_q(__reactivity) }, { val a50 = t3();
    val n50 = a50[0];
    val child1 = a50[1];
    n50 });
    createNativeViewIf(__page, { this.get_t(__reactivity) }, { val a54 = t3();
    val n54 = a54[0];
    val child1 = a54[1];
    n54 });
    createNativeViewIf(__page, { this.get_w(__reactivity) }, { val a58 = t3();
    val n58 = a58[0];
    val child1 = a58[1];
    n58 });
    n60 });
    createNativeViewSlot(__page, "controls", null);
    n62 })
        createNativeViewIf(__page, { this.get_ba(__reactivity) }, { val n65 = t7()[0];
    n65 })
        createNativeViewIf(__page, { this.get_bd(__reactivity) }, { val n83 = t6()[0];
    createNativeViewIf(__page, { this.get_be(__reactivity) }, { val a72 = t8();
    val n72 = a72[0];
    val child1 = a72[1];
    val child2 = a72[2];
    n72 });
    createNativeViewIf(__page, { this.get_bk(__reactivity) }, { val a82 = t9();
    val n82 = a82[0];
    val child1 = a82[1];
    createNativeViewIf(__page, { this.get_bl(__reactivity) }, { val n77 = t7()[0];
    // Same else chain as in the element tree: bl is checked first, and bn is checked only when bl
    // is false.
    n77 }, { createNativeViewIf(__page, { this.get_bn(__reactivity) }, { val n79 = t7()[0];
    n79 }) });
    n82 });
    n83 })
        createNativeViewIf(__page, { this.get_bt(__reactivity) }, { val a89 = t10();
    val n89 = a89[0];
    val child1 = a89[1];
    val child2 = a89[2];
    val child3 = a89[3];
    n89 })
        // The default slot comes last, after every conditional branch, as in the element tree.
        createNativeViewSlot(__page, "default", null)
        return n101 }
}
