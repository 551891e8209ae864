/*
 * Backs a page with reactive shared data and renders it two ways: as an element tree and as a flat
 * array of native views. Each field has a getter that records a GET read on the given
 * VueReactivity before returning the value, so effects and if/for blocks that read it depend on
 * it. _setData stores a value, queues jobs for its key and sets a bit in _flag0. The element
 * render effect reads those bits to update only the texts that changed. _createTextLayout supplies
 * fixed single-line text for certain fid/eid pairs.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.shareddata.UniSharedDataVFor
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.createElementComponentWithFallback
import io.dcloud.uniappxv.vue.createElementFor
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createNativeViewComponentWithFallback
import io.dcloud.uniappxv.vue.createNativeViewFor
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.setElementText
import io.dcloud.uniappxv.vue.useSharedDataVFor

class UniScanCodePageSharedData : UniSharedDataPage {

    constructor(scope: Any, options: UniSharedDataComponentOptions) : super(scope, options)

    /**
     * Render code reads through get_a so that the read is tracked. a stays null until
     * _setData("a", ...) sets it, and it is handed as is to the component fallback creator.
     */
    fun get_a(r: VueReactivity): UniSharedDataComponent? {
        r.track(this, TrackOpTypes.GET, "a")
        return this.a
    }

    var a: UniSharedDataComponent? = null
    
    fun get_b(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "b")
        return this.b
    }

    var b: Boolean = false
    
    fun get_d(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "d")
        return this.d
    }

    var d: Boolean = false
    
    fun get_f(r: VueReactivity): UniSharedDataVFor<UniScanCodePageSharedData_VFor0> {
        r.track(this, TrackOpTypes.GET, "f")
        return this.f
    }

    /**
     * Because f is lateinit, reading it through get_f before _setData("f", ...) has assigned it
     * throws UninitializedPropertyAccessException, so both for blocks need f set first.
     */
    lateinit var f: UniSharedDataVFor<UniScanCodePageSharedData_VFor0>
    
    override val _filename: String = "uni_modules/uni-scanCode/pages/scanCode/scanCode.uvue"

    fun get_l(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "l")
        return this.l
    }

    var l: String = ""
    
    fun get_m(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "m")
        return this.m
    }

    var m: String = ""
    
    fun get_n(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "n")
        return this.n
    }

    var n: String = ""
    
    /**
     * The bits are a=1, b=2, d=8, f=32, l=2048, m=4096 and n=8192. Keys not listed fall through
     * with no change. Only a accepts null; the casts for b, d, l, m and n throw on null or on a
     * value of the wrong type.
     */
    override fun _setData(key: String, value: Any?) {
        // each key also sets its bit in _flag0 so render effects can tell what changed
        when(key){
            "a" -> {
                this.a = value as UniSharedDataComponent?
                this._queueJobs("a")
                this._flag0 = this._flag0 or 1
            }
            "b" -> {
                this.b = value as Boolean
                this._queueJobs("b")
                this._flag0 = this._flag0 or 2
            }
            "d" -> {
                this.d = value as Boolean
                this._queueJobs("d")
                this._flag0 = this._flag0 or 8
            }
            "f" -> {
                this.f = value as UniSharedDataVFor<UniScanCodePageSharedData_VFor0>
                this._queueJobs("f")
                this._flag0 = this._flag0 or 32
            }
            "l" -> {
                this.l = value as String
                this._queueJobs("l")
                // Bits accumulate through or, so if _flag0 started at 0, setting "l" and then "n"
                // leaves it at 2048 or 8192 = 10240.
                this._flag0 = this._flag0 or 2048
            }
            "m" -> {
                this.m = value as String
                this._queueJobs("m")
                this._flag0 = this._flag0 or 4096
            }
            "n" -> {
                this.n = value as String
                this._queueJobs("n")
                this._flag0 = this._flag0 or 8192
            }
        }
    }

    /**
     * Dispatches on fid and then eid. The pairs (3,2), (3,11), (2,1), (1,2) and (0,0) each get a
     * new one-line layout on nodeId with a fixed string, and any other pair creates nothing.
     */
    override fun _createTextLayout(fid: Int, eid: Int, nodeId: Int) {
        when(fid){
            3 -> {
                when(eid){
                    2 -> {
                        val e2 = this._page.createTextLayout(nodeId)
                        e2.setMaxLines(1)
                        e2.setText("\uea14")
                    }
                    11 -> {
                        val e11 = this._page.createTextLayout(nodeId)
                        e11.setMaxLines(1)
                        e11.setText("\uea14")
                    }
                }
            }
            2 -> {
                if (eid == 1) {
                    val e1 = this._page.createTextLayout(nodeId)
                    e1.setMaxLines(1)
                    e1.setText("\ue9a3")
                }
            }
            1 -> {
                if (eid == 2) {
                    val e2 = this._page.createTextLayout(nodeId)
                    e2.setMaxLines(1)
                    e2.setText("\ue9a0")
                }
            }
            0 -> {
                if (eid == 0) {
                    val e0 = this._page.createTextLayout(nodeId)
                    e0.setMaxLines(1)
                    e0.setText("\ue9a1")
                }
            }
        }
    }

    override fun _renderKotlinElement(): Any? {
        val __page = this._page
        val __reactivity = __elementVueReactivity
        // fac0 to fac2 build the contents of the conditional and list blocks, while fac3 builds
        // the whole static tree once as __root.
        val fac0 = elementFactory(__page, { page ->
            page.createTextElement(false)
        })
        val fac1 = elementFactory(__page, { page ->
            val e0 = page.createViewElement(false)
            val e1 = page.createViewElement(false)
            val e2 = page.createTextElement(false)
            e1.appendChild(e2)
            e0.appendChild(e1)
            e0
        })
        val fac2 = elementFactory(__page, { page ->
            val e0 = page.createViewElement(false)
            val e1 = page.createTextElement(false)
            e0.appendChild(e1)
            e0
        })
        val fac3 = elementFactory(__page, { page ->
            var flatten3: Boolean = false
            // _flatten sets the root's flatten flag: 1 gives true, while 0 or any other value
            // gives false, so _flatten = 2 leaves flatten3 false.
            if (this._flatten != 0) {
                flatten3 = this._flatten == 1
            }
            val e0 = page.createViewElement(flatten3)
            // -1 shl 24 evaluates to 0xFF000000 as an Int (-16777216), with only the top byte set.
            e0.backgroundColor(-1 shl 24)
            // The empty comments act as anchors, and the navigation below depends on where they
            // sit among the root's children.
            e0.appendChild(page.createComment(""))
            val e1 = page.createViewElement(false)
            e1.setId("laser")
            e0.appendChild(e1)
            e0.appendChild(page.createComment(""))
            e0.appendChild(page.createComment(""))
            val e2 = page.createTextElement(false)
            e0.appendChild(e2)
            val e3 = page.createViewElement(false)
            val e4 = page.createImageElement(false)
            e4.setId("selection-bg")
            e3.appendChild(e4)
            val e5 = page.createViewElement(false)
            e3.appendChild(e5)
            e3.appendChild(page.createComment(""))
            val e6 = page.createTextElement(false)
            e3.appendChild(e6)
            val e7 = page.createTextElement(false)
            e3.appendChild(e7)
            e0.appendChild(e3)
            val e8 = page.createViewElement(false)
            val e9 = page.createImageElement(false)
            e9.setId("image-preview")
            e8.appendChild(e9)
            val e10 = page.createViewElement(false)
            e8.appendChild(e10)
            val e11 = page.createTextElement(false)
            e8.appendChild(e11)
            val e12 = page.createTextElement(false)
            e8.appendChild(e12)
            e0.appendChild(e8)
            e0
        }, true)
        // The root's children in append order are comment, laser view, comment, comment, text, e3
        // and e8. nextElement steps through them in that order, so reordering the appends in fac3
        // breaks these lookups.
        val __root = fac3()
        // walk the created tree to the insertion anchors and text targets
        val componentAnchor = childElement(__root)
        val laserView = nextElement(componentAnchor)
        val firstIfAnchor = nextElement(laserView)
        val secondIfAnchor = nextElement(firstIfAnchor)
        val rootText = nextElement(secondIfAnchor)
        val selectionBox = nextElement(rootText)
        // selectionBox holds image, view, comment, text, text. Skipping the image gives
        // selectionView, and the comment after it becomes the for anchor.
        val selectionView = nextElement(childElement(selectionBox))
        val forAnchor = nextElement(selectionView)
        val selectionText1 = nextElement(forAnchor)
        val selectionText2 = nextElement(selectionText1)
        val previewBox = nextElement(selectionBox)
        // previewBox holds image, view, text, text, so previewText2 is its last child.
        val previewView = nextElement(childElement(previewBox))
        val previewText1 = nextElement(previewView)
        val previewText2 = nextElement(previewText1)
        // Each setElementInsertionState names the parent and anchor for the create call that
        // follows, so it must stay directly before that call.
        setElementInsertionState(__root, componentAnchor)
        createElementComponentWithFallback(__page, this.get_a(__reactivity))
        setElementInsertionState(__root, firstIfAnchor)
        // While get_b returns true, the b block shows one text element from fac0. Reading b inside
        // the lambda makes the condition reactive.
        createElementIf(__page, { -> this.get_b(__reactivity) }, { -> fac0() })
        setElementInsertionState(__root, secondIfAnchor)
        // The d block renders fac1's chain of view, view and text, and returns the outer view.
        createElementIf(__page, { -> this.get_d(__reactivity) }, { ->
            val e0 = fac1()
            val e1 = childElement(e0)
            childElement(e1)
            e0
        })
        // List items go in at the comment inside selectionBox, ahead of the two selection texts.
        // Each item is one fac2 view that wraps a text.
        setElementInsertionState(selectionBox, forAnchor)
        createElementFor(__page, {
            this.get_f(__reactivity)
        }, { vForItem, forKey, forIndex ->
            val scoped = useSharedDataVFor<UniScanCodePageSharedData_VFor0>(vForItem)
            val e0 = fac2()
            childElement(e0)
            e0
        })
        // Text is written to the first child of each text element: l and m go to the two selection
        // texts and n to the last preview text. previewText1 gets no text here.
        val lTarget = childElement(selectionText1)
        val mTarget = childElement(selectionText2)
        val nTarget = childElement(previewText2)
        // For example, after _setData("m", value) the 4096 bit is set, so a later run rewrites
        // only mTarget, and l and n keep their text.
        renderElementEffect({ first ->
            // on later runs only changed keys update their text; the getters are still read for tracking
            if (first || this._flag0 and 2048 != 0) {
                setElementText(lTarget, this.get_l(__reactivity))
            } else this.get_l(__reactivity)
            if (first || this._flag0 and 4096 != 0) {
                setElementText(mTarget, this.get_m(__reactivity))
            } else this.get_m(__reactivity)
            if (first || this._flag0 and 8192 != 0) {
                setElementText(nTarget, this.get_n(__reactivity))
            } else this.get_n(__reactivity)
        })
        return __root
    }

    /**
     * Builds the same page as native views. fac3 returns a flat array rather than a linked tree,
     * so views are picked by index instead of by walking children.
     */
    override fun _renderNativeView(): Any? {
        val __page = this._page
        val __reactivity = __nativeViewVueReactivity
        val fac0 = nativeViewFactory(__page, { page ->
            arrayOf<UniNativeBaseView>(page.createNativeTextView(false))
        })
        val fac1 = nativeViewFactory(__page, { page ->
            val e0 = page.createNativeView(false)
            // Only the d block's first view gets position(1), and that view is returned as the
            // block's root.
            e0.position(1)
            val e1 = page.createNativeView(false)
            val e2 = page.createNativeTextView(false)
            arrayOf<UniNativeBaseView>(e0, e1, e2)
        })
        val fac2 = nativeViewFactory(__page, { page ->
            arrayOf<UniNativeBaseView>(page.createNativeView(false), page.createNativeTextView(false))
        })
        val fac3 = nativeViewFactory(__page, { page ->
            var flatten3: Boolean = false
            // Applies the same _flatten rule as the element path.
            if (this._flatten != 0) {
                flatten3 = this._flatten == 1
            }
            // The 13 views come in the order view, view, text, view, image, view, text, text,
            // view, image, view, text, text. This matches the element tree's depth-first order
            // with the comment nodes left out.
            arrayOf<UniNativeBaseView>(page.createNativeView(flatten3), page.createNativeView(false), page.createNativeTextView(false), page.createNativeView(false), page.createNativeImageView(false), page.createNativeView(false), page.createNativeTextView(false), page.createNativeTextView(false), page.createNativeView(false), page.createNativeImageView(false), page.createNativeView(false), page.createNativeTextView(false), page.createNativeTextView(false))
        }, true)
        val __views = fac3()
        val __root = __views[0]
        val e1 = __views[1]
        val e10 = __views[2]
        val e11 = __views[3]
        val e13 = __views[5]
        val e14 = __views[6]
        val e15 = __views[7]
        val e16 = __views[8]
        val e19 = __views[10]
        val e20 = __views[11]
        val e21 = __views[12]
        // The component, if and for blocks are created in the same order as in the element path,
        // and each reads its data through a tracked getter.
        createNativeViewComponentWithFallback(__page, this.get_a(__reactivity))
        createNativeViewIf(__page, { -> this.get_b(__reactivity) }, { -> fac0()[0] })
        createNativeViewIf(__page, { -> this.get_d(__reactivity) }, {
            val views = fac1()
            val first = views[0]
            val second = views[1]
            val third = views[2]
            first
        })
        // Each list item yields fac2's view and text, and the view is returned as the item's root.
        createNativeViewFor(__page, {
            this.get_f(__reactivity)
        }, { vForItem, forKey, forIndex ->
            val scoped = useSharedDataVFor<UniScanCodePageSharedData_VFor0>(vForItem)
            val views = fac2()
            val first = views[0]
            val second = views[1]
            first
        })
        return __root
    }

}
