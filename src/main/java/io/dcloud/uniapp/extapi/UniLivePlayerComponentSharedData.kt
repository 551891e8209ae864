/*
 * Holds the shared state of a live-player component and renders it either as an element tree or as
 * native views. Values arrive by key through _setData, which stores each one, queues jobs under
 * that key and sets a bit in _flag0. The get_ functions record a reactive read before they return
 * a field. Both render methods build a fixed tree once through a factory, find the nodes to bind,
 * and register effects. On their first run these effects apply every bound value; after that they
 * apply only the values whose bit is set. The element path writes text from n, x and z, while the
 * native path writes image sources from l, p, r, u, ab and ad; both create a component from a.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeImageView
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.createElementComponentWithFallback
import io.dcloud.uniappxv.vue.createNativeViewComponentWithFallback
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.renderNativeViewEffect
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.setElementText

/**
 * Every String field starts empty, so if no _setData call comes before the first render, each
 * effect's first run writes empty text or empty image sources.
 */
class UniLivePlayerComponentSharedData(scope: UniSharedDataPage, options: UniSharedDataComponentOptions) : UniSharedDataComponent(scope, options) {
    /**
     * a is the only nullable field, and it is handed unchanged to the component-creation call in
     * both render paths.
     */
    var a: UniSharedDataComponent? = null
    var l: String = ""
    var n: String = ""
    var p: String = ""
    var r: String = ""
    var u: String = ""
    var x: String = ""
    var z: String = ""
    var ab: String = ""
    var ad: String = ""
    override val _filename: String
        get() = "uni_modules/uni-live-player/components/live-player/live-player.uvue"

    /**
     * Each getter reports a GET on this object under the field's own name before returning it, so
     * any effect that calls the getter is tied to that key.
     */
    fun get_a(r: VueReactivity): UniSharedDataComponent? {
        r.track(this, TrackOpTypes.GET, "a")
        return a
    }

    fun get_ab(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "ab")
        return ab
    }

    fun get_ad(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "ad")
        return ad
    }

    fun get_l(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "l")
        return l
    }

    fun get_n(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "n")
        return n
    }

    fun get_p(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "p")
        return p
    }

    /**
     * The parameter named r shadows the field here, so this.r is needed to return the field rather
     * than the VueReactivity argument.
     */
    fun get_r(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "r")
        return this.r
    }

    fun get_u(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "u")
        return u
    }

    fun get_x(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "x")
        return x
    }

    fun get_z(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "z")
        return z
    }

    /**
     * A key that matches no branch is ignored without error. For the String fields the cast throws
     * ClassCastException on null or on any non-String value, and it does so before the field,
     * queue or flag is touched; a accepts null.
     */
    override fun _setData(key: String, value: Any?) {
        when (key) {
            "a" -> {
                this.a = value as (UniSharedDataComponent?)
                _queueJobs("a")
                // The bit positions are a 0, l 11, n 13, p 15, r 17, u 20, x 23, z 25, ab 27 and
                // ad 29. For example, setting n ORs 1 shl 13 = 8192 into _flag0, and the effect
                // that owns n tests that same bit.
                this._flag0 = this._flag0.or(1.shl(0))
            }
            "l" -> {
                this.l = value as String
                _queueJobs("l")
                this._flag0 = this._flag0.or(1.shl(11))
            }
            "n" -> {
                this.n = value as String
                _queueJobs("n")
                this._flag0 = this._flag0.or(1.shl(13))
            }
            "p" -> {
                this.p = value as String
                _queueJobs("p")
                this._flag0 = this._flag0.or(1.shl(15))
            }
            "r" -> {
                this.r = value as String
                _queueJobs("r")
                this._flag0 = this._flag0.or(1.shl(17))
            }
            "u" -> {
                this.u = value as String
                _queueJobs("u")
                this._flag0 = this._flag0.or(1.shl(20))
            }
            "x" -> {
                this.x = value as String
                _queueJobs("x")
                this._flag0 = this._flag0.or(1.shl(23))
            }
            "z" -> {
                this.z = value as String
                _queueJobs("z")
                this._flag0 = this._flag0.or(1.shl(25))
            }
            "ab" -> {
                this.ab = value as String
                _queueJobs("ab")
                this._flag0 = this._flag0.or(1.shl(27))
            }
            "ad" -> {
                this.ad = value as String
                _queueJobs("ad")
                this._flag0 = this._flag0.or(1.shl(29))
            }
        }
    }
    /**
     * Builds the element tree through elementFactory and then locates the nodes to bind by walking
     * from the root, so the walk below must follow the factory's append order.
     */
    override fun _renderKotlinElement(): Any? {
        val _ctx = this
        val __page = _ctx._page
        val _reactivity = __elementVueReactivity
        val factory = elementFactory(__page, { page ->
            val root = page.createCustomNativeElement("live-player", _ctx._flatten != 0 && _ctx._flatten == 1)
            val containerView = page.createViewElement(false)
            val playerView = page.createViewElement(false)
            // The id is set only in this element path; the native path below assigns no id.
            playerView.setId("livePlayer")
            val nativeContent = page.createNativeViewElement()
            playerView.appendChild(nativeContent)
            val coverImage = page.createImageElement(false)
            playerView.appendChild(coverImage)
            val overlayView = page.createViewElement(false)
            val overlayText = page.createTextElement(false)
            overlayView.appendChild(overlayText)
            playerView.appendChild(overlayView)
            val controlsView = page.createViewElement(false)
            val topBar = page.createViewElement(false)
            val topBarLeftImage = page.createImageElement(false)
            topBar.appendChild(topBarLeftImage)
            val topBarRightImage = page.createImageElement(false)
            topBar.appendChild(topBarRightImage)
            controlsView.appendChild(topBar)
            val bottomBar = page.createViewElement(false)
            val bottomBarLeftImage = page.createImageElement(false)
            bottomBar.appendChild(bottomBarLeftImage)
            val labelView = page.createViewElement(false)
            val labelLeadText = page.createTextElement(false)
            labelView.appendChild(labelLeadText)
            // An empty comment node between the two label texts serves as the insertion anchor for
            // the child component created from a.
            labelView.appendChild(page.createComment(""))
            val labelTrailText = page.createTextElement(false)
            labelView.appendChild(labelTrailText)
            bottomBar.appendChild(labelView)
            val bottomBarTrailingImage = page.createImageElement(false)
            bottomBar.appendChild(bottomBarTrailingImage)
            val bottomBarLastImage = page.createImageElement(false)
            bottomBar.appendChild(bottomBarLastImage)
            controlsView.appendChild(bottomBar)
            playerView.appendChild(controlsView)
            containerView.appendChild(playerView)
            root.appendChild(containerView)
            root
        }, true)
        val _root = factory.invoke()
        // These lookups retrace the appends above, first child and then siblings. If the factory
        // is reordered without the same change here, text would be bound to the wrong nodes.
        val containerView = childElement(_root)
        val playerView = childElement(containerView)
        val nativeContent = childElement(playerView)
        val coverImage = nextElement(nativeContent)
        val overlayView = nextElement(coverImage)
        val overlayText = childElement(overlayView)
        val controlsView = nextElement(overlayView)
        val topBar = childElement(controlsView)
        val topBarLeftImage = childElement(topBar)
        // The result, topBarRightImage, is unused; bottomBar is reached from topBar.
        nextElement(topBarLeftImage)
        val bottomBar = nextElement(topBar)
        val bottomBarLeftImage = childElement(bottomBar)
        val labelView = nextElement(bottomBarLeftImage)
        val labelLeadText = childElement(labelView)
        val labelAnchor = nextElement(labelLeadText)
        val labelTrailText = nextElement(labelAnchor)
        val bottomBarTrailingImage = nextElement(labelView)
        nextElement(bottomBarTrailingImage)
        // Text is written into the first child of each text element, not into the element itself.
        val overlayTextNode = childElement(overlayText)
        val labelLeadTextNode = childElement(labelLeadText)
        // On later runs only fields whose dirty flag is set are re-applied; the others are still read to keep them tracked.
        renderElementEffect({ isFirst ->
            if (isFirst || _ctx._flag0.and(1.shl(13)) != 0) {
                setElementText(overlayTextNode, _ctx.get_n(_reactivity))
            } else {
                _ctx.get_n(_reactivity)
            }
            if (isFirst || _ctx._flag0.and(1.shl(23)) != 0) {
                setElementText(labelLeadTextNode, _ctx.get_x(_reactivity))
            } else {
                _ctx.get_x(_reactivity)
            }
        })
        // The insertion state is set just before the component is created from a, so that the
        // component lands in labelView at the anchor, between the lead and trail texts.
        setElementInsertionState(labelView, labelAnchor)
        createElementComponentWithFallback(__page, _ctx.get_a(_reactivity))
        val labelTrailTextNode = childElement(labelTrailText)
        // A separate effect handles z. Its first run sets the trail text even when z is still
        // empty.
        renderElementEffect({ isFirst ->
            if (isFirst || _ctx._flag0.and(1.shl(25)) != 0) {
                setElementText(labelTrailTextNode, _ctx.get_z(_reactivity))
            } else {
                _ctx.get_z(_reactivity)
            }
        })
        return _root
    }
    /**
     * Builds the native views as a flat array, with the root first, so nodes are reached by index
     * instead of by walking a tree.
     */
    override fun _renderNativeView(): Any? {
        val _ctx = this
        val __page = _ctx._page
        val _reactivity = __nativeViewVueReactivity
        val factory = nativeViewFactory(__page, { page ->
            val root = page.createNativeView(_ctx._flatten != 0 && _ctx._flatten == 1)
            val containerView = page.createNativeView(false)
            val playerView = page.createNativeView(false)
            val nativeContent = page.createNativeCustomView()
            val coverImage = page.createNativeImageView(false)
            // Only coverImage and bottomBarLeftImage get mode(1); the other image views keep
            // whatever mode they are created with.
            coverImage.mode(1)
            val overlayView = page.createNativeView(false)
            val overlayText = page.createNativeTextView(false)
            val controlsView = page.createNativeView(false)
            val topBar = page.createNativeView(false)
            val topBarLeftImage = page.createNativeImageView(false)
            val topBarRightImage = page.createNativeImageView(false)
            val bottomBar = page.createNativeView(false)
            val bottomBarLeftImage = page.createNativeImageView(false)
            bottomBarLeftImage.mode(1)
            val labelView = page.createNativeView(false)
            val labelLeadText = page.createNativeTextView(false)
            val labelTrailText = page.createNativeTextView(false)
            val bottomBarTrailingImage = page.createNativeImageView(false)
            val bottomBarLastImage = page.createNativeImageView(false)
            // No appendChild calls are made here, unlike the element path. The order of this array
            // is what every index below relies on.
            arrayOf<UniNativeBaseView>(root, containerView, playerView, nativeContent, coverImage, overlayView, overlayText, controlsView, topBar, topBarLeftImage, topBarRightImage, bottomBar, bottomBarLeftImage, labelView, labelLeadText, labelTrailText, bottomBarTrailingImage, bottomBarLastImage)
        }, true)
        val _el0 = factory.invoke()
        // The indices match the array order: 4 coverImage, 9 and 10 the two top-bar images, 12
        // bottomBarLeftImage, 16 bottomBarTrailingImage and 17 bottomBarLastImage.
        val coverImage = _el0[4]
        val topBarLeftImage = _el0[9]
        val topBarRightImage = _el0[10]
        val bottomBarLeftImage = _el0[12]
        val bottomBarTrailingImage = _el0[16]
        val bottomBarLastImage = _el0[17]
        // This first native effect sets image sources from l, p, r and u. After the first run,
        // each source is reapplied only when its bit (11, 15, 17 or 20) is set in _flag0.
        renderNativeViewEffect({ isFirst ->
            if (isFirst || _ctx._flag0.and(1.shl(11)) != 0) {
                (coverImage as UniNativeImageView).src(_ctx.get_l(_reactivity))
            } else {
                _ctx.get_l(_reactivity)
            }
            if (isFirst || _ctx._flag0.and(1.shl(15)) != 0) {
                (topBarLeftImage as UniNativeImageView).src(_ctx.get_p(_reactivity))
            } else {
                _ctx.get_p(_reactivity)
            }
            if (isFirst || _ctx._flag0.and(1.shl(17)) != 0) {
                (topBarRightImage as UniNativeImageView).src(_ctx.get_r(_reactivity))
            } else {
                _ctx.get_r(_reactivity)
            }
            if (isFirst || _ctx._flag0.and(1.shl(20)) != 0) {
                (bottomBarLeftImage as UniNativeImageView).src(_ctx.get_u(_reactivity))
            } else {
                _ctx.get_u(_reactivity)
            }
        })
        // The component from a is created between the two effects, so the order of calls matches
        // the element path: the first effect, then the component, then the last effect.
        createNativeViewComponentWithFallback(__page, _ctx.get_a(_reactivity))
        // The second native effect sets the sources of the last two bottom-bar images from ab and
        // ad, gated by bits 27 and 29.
        renderNativeViewEffect({ isFirst ->
            if (isFirst || _ctx._flag0.and(1.shl(27)) != 0) {
                (bottomBarTrailingImage as UniNativeImageView).src(_ctx.get_ab(_reactivity))
            } else {
                _ctx.get_ab(_reactivity)
            }
            if (isFirst || _ctx._flag0.and(1.shl(29)) != 0) {
                (bottomBarLastImage as UniNativeImageView).src(_ctx.get_ad(_reactivity))
            } else {
                _ctx.get_ad(_reactivity)
            }
        })
        // Only the root view at index 0 is returned; the other views stay reachable through the
        // captured locals that the effects use.
        return _el0[0]
    }
}
