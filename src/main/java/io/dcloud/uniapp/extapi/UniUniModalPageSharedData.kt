/*
 * Holds the state of one modal page and renders it two ways from the same ten fields. Every field
 * has a getter that reports the read to a VueReactivity before returning. Writes go through
 * _setData, which queues jobs for the key and ORs that key's bit into _flag0. _renderKotlinElement
 * builds an element tree whose Boolean fields switch conditional blocks and whose String fields
 * feed text effects, each effect skipping its text write while its bit stays clear.
 * _renderNativeView builds native views for the same conditional blocks, and _createTextLayout
 * sets line limits for chosen text nodes.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniNativeScrollViewOptions
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.createElementComponentWithFallback
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createNativeViewComponentWithFallback
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.setElementText

class UniUniModalPageSharedData(scope: Any, options: UniSharedDataComponentOptions) : UniSharedDataPage(scope, options){
	/**
	 * The path is a fixed literal, so every access returns the same template path.
	 */
	override val _filename: String
	get() {
		return "uni_modules/uni-modal/pages/uniModal/uniModal.uvue"
	}
	/**
	 * Each Boolean field here is used only as a createElementIf or createNativeViewIf condition,
	 * and each String field is used only as text for setElementText.
	 */
	var a: Boolean = false
	var b: String = ""
	var c: Boolean = false
	/**
	 * Rendered as a component only while c is true; a null value is passed as is to the fallback
	 * helpers.
	 */
	var d: UniSharedDataComponent? = null
	var e: Boolean = false
	var g: String = ""
	var h: Boolean = false
	var k: String = ""
	var l: Boolean = false
	var s: String = ""

	// Reactive reads: register the key with the given reactivity before returning the value
	fun get_a(r: VueReactivity): Boolean {
		r.track(this, TrackOpTypes.GET, "a")
		return a
	}
	fun get_b(r: VueReactivity): String {
		r.track(this, TrackOpTypes.GET, "b")
		return b
	}
	fun get_c(r: VueReactivity): Boolean {
		r.track(this, TrackOpTypes.GET, "c")
		return c
	}
	fun get_d(r: VueReactivity): UniSharedDataComponent? {
		r.track(this, TrackOpTypes.GET, "d")
		return d
	}
	fun get_e(r: VueReactivity): Boolean {
		r.track(this, TrackOpTypes.GET, "e")
		return e
	}
	fun get_g(r: VueReactivity): String {
		r.track(this, TrackOpTypes.GET, "g")
		return g
	}
	fun get_h(r: VueReactivity): Boolean {
		r.track(this, TrackOpTypes.GET, "h")
		return h
	}
	fun get_k(r: VueReactivity): String {
		r.track(this, TrackOpTypes.GET, "k")
		return k
	}
	fun get_l(r: VueReactivity): Boolean {
		r.track(this, TrackOpTypes.GET, "l")
		return l
	}
	fun get_s(r: VueReactivity): String {
		r.track(this, TrackOpTypes.GET, "s")
		return s
	}

	// Each key owns one bit of _flag0, marking it as changed for the render effects
	override fun _setData(key: String, value: Any?) {
		// Any key not listed falls through and changes nothing. A value of the wrong type makes
		// the cast throw before any job is queued or bit is set. Bits are ORed in, so they build
		// up across calls and are never cleared here; for example, setting b and then g leaves
		// 0x42 set.
		when(key) {
			"a" -> {
				a = value as Boolean
				_queueJobs("a")
				_flag0 = _flag0 or 0x1
			}
			"b" -> {
				b = value as String
				_queueJobs("b")
				_flag0 = _flag0 or 0x2
			}
			"c" -> {
				c = value as Boolean
				_queueJobs("c")
				_flag0 = _flag0 or 0x4
			}
			"d" -> {
				// The cast is to a nullable type, so null is accepted here while the other
				// branches reject it.
				d = value as UniSharedDataComponent?
				_queueJobs("d")
				_flag0 = _flag0 or 0x8
			}
			"e" -> {
				e = value as Boolean
				_queueJobs("e")
				_flag0 = _flag0 or 0x10
			}
			"g" -> {
				g = value as String
				_queueJobs("g")
				_flag0 = _flag0 or 0x40
			}
			"h" -> {
				h = value as Boolean
				_queueJobs("h")
				_flag0 = _flag0 or 0x80
			}
			"k" -> {
				k = value as String
				_queueJobs("k")
				_flag0 = _flag0 or 0x400
			}
			"l" -> {
				l = value as Boolean
				_queueJobs("l")
				_flag0 = _flag0 or 0x800
			}
			"s" -> {
				s = value as String
				_queueJobs("s")
				_flag0 = _flag0 or 0x40000
			}
		}
	}
	/**
	 * Only three (fid, eid) pairs create a layout: (0, 0) allows two lines, while (2, 1) and (4,
	 * 8) allow one each. A known fid with another eid, or any other fid, creates nothing.
	 */
	override fun _createTextLayout(fid: Int, eid: Int, nodeId: Int) {
		when(fid) {
			0 -> {
				if (eid == 0) {
					_page.createTextLayout(nodeId).setMaxLines(2)
				}
			}
			2 -> {
				if (eid == 1) {
					val layout = _page.createTextLayout(nodeId)
					layout.setMaxLines(1)
				}
			}
			4 -> {
				if (eid == 8) {
					val layout = _page.createTextLayout(nodeId)
					layout.setMaxLines(1)
				}
			}
		}
	}
	/**
	 * Clones the template, walks to the anchor nodes, then attaches conditional blocks and text
	 * effects. Each setElementInsertionState call must come right before the conditional it
	 * places.
	 */
	override fun _renderKotlinElement(): Any {
		val __p = _page
		val __reactivity = __elementVueReactivity
		
		// Created only while a is true, as a bare text node whose text is written from b.
		val __f0 = elementFactory(__p, { page: UniPage -> page.createTextElement(false) })
		
		// The else branch of the c/e chain uses this scroll view, which holds one text node for g.
		val __f1 = elementFactory(__p, { page: UniPage ->
			val g0 = page.createScrollViewElement()
			val g1 = page.createTextElement(false)
			g0.appendChild(g1)
			g0
		})
		
		val __f2 = elementFactory(__p, { page: UniPage ->
			val g0 = page.createViewElement(false)
			val g1 = page.createTextElement(false)
			g0.appendChild(g1)
			g0
		})
		
		val __f3 = elementFactory(__p, { page: UniPage -> page.createViewElement(false) })
		
		// Root g0 holds g1, which holds g2. g2 holds g3, g4, g5 and g6, and g6 holds two comment
		// nodes followed by g7, which wraps the text node g8.
		val __tmpl = elementFactory(__p, { page: UniPage ->
			val g0 = page.createViewElement(if (_flatten == 0) false else _flatten == 1)
			val g1 = page.createViewElement(false)
			val g2 = page.createViewElement(false)
			val g3 = page.createViewElement(false)
			g2.appendChild(g3)
			val g4 = page.createViewElement(false)
			g2.appendChild(g4)
			val g5 = page.createViewElement(false)
			g2.appendChild(g5)
			val g6 = page.createViewElement(false)
			g6.appendChild(page.createComment(""))
			g6.appendChild(page.createComment(""))
			val g7 = page.createViewElement(false)
			val g8 = page.createTextElement(false)
			g7.appendChild(g8)
			g6.appendChild(g7)
			g2.appendChild(g6)
			g1.appendChild(g2)
			g0.appendChild(g1)
			g0
		}, true)
		
		// The walk mirrors the template: n24 is g2, n3/n10/n11/n22 are g3 to g6, n21 and n23 are
		// the two comments, n20 is g7 and n19 is g8. The walk relies on comments counting as
		// siblings, otherwise n23 and n20 would land on the wrong nodes.
		val n26 = __tmpl()
		val n25 = childElement(n26)
		val n24 = childElement(n25)
		val n3 = childElement(n24)
		val n10 = nextElement(n3)
		val n11 = nextElement(n10)
		val n22 = nextElement(n11)
		val n21 = childElement(n22)
		val n23 = nextElement(n21)
		val n20 = nextElement(n23)
		val n19 = childElement(n20)
		
		// The a block goes into g3 with no reference node.
		setElementInsertionState(n3, null)
		createElementIf(__p, { get_a(__reactivity) }, {
			val n2 = __f0()
			val x2 = childElement(n2)
			renderElementEffect({ __first: Boolean ->
				// Read the value even when skipping, so the dependency stays tracked
				if (!__first && (_flag0 and 0x2) == 0) {
					get_b(__reactivity)
				} else {
					setElementText(x2, get_b(__reactivity))
				}
			})
			n2
		})
		setElementInsertionState(n10, null)
		// If c is true, the component in d renders and e is not consulted. Only when c is false
		// does e decide whether the scroll view appears.
		createElementIf(__p, { get_c(__reactivity) }, {
			createElementComponentWithFallback(__p, get_d(__reactivity))
		}, {
			createElementIf(__p, { get_e(__reactivity) }, {
				val n9 = __f1()
				val n8 = childElement(n9)
				val x8 = childElement(n8)
				renderElementEffect({ __first: Boolean ->
					if (!__first && (_flag0 and 0x40) == 0) {
						get_g(__reactivity)
					} else {
						setElementText(x8, get_g(__reactivity))
					}
				})
				n9
			})
		})
		// The h block is placed in g6 against the first comment and the l block against the
		// second, so each keeps its spot ahead of g7.
		setElementInsertionState(n22, n21)
		createElementIf(__p, { get_h(__reactivity) }, {
			val n15 = __f2()
			val n14 = childElement(n15)
			val x14 = childElement(n14)
			renderElementEffect({ __first: Boolean ->
				if (!__first && (_flag0 and 0x400) == 0) {
					get_k(__reactivity)
				} else {
					setElementText(x14, get_k(__reactivity))
				}
			})
			n15
		})
		setElementInsertionState(n22, n23)
		createElementIf(__p, { get_l(__reactivity) }, {
			__f3()
		})
		// The s text is part of the static template, so its effect runs whether or not any
		// condition holds.
		val x19 = childElement(n19)
		renderElementEffect({ __first: Boolean ->
			if (!__first && (_flag0 and 0x40000) == 0) {
				get_s(__reactivity)
			} else {
				setElementText(x19, get_s(__reactivity))
			}
		})
		return n26
	}
	/**
	 * The template views are built as a flat array in g0 to g8 order, and the same five conditions
	 * are registered as in the element path.
	 */
	override fun _renderNativeView(): Any {
		val __p = _page
		val __reactivity = __nativeViewVueReactivity
		
		val __f0 = nativeViewFactory(__p, { page: UniPage -> arrayOf<UniNativeBaseView>(page.createNativeTextView(false)) })
		
		val __f1 = nativeViewFactory(__p, { page: UniPage ->
			val g0 = page.createNativeScrollView(UniNativeScrollViewOptions(1, false))
			g0.showScrollbar(true)
			val g1 = page.createNativeTextView(false)
			arrayOf<UniNativeBaseView>(g0, g1)
		})
		
		val __f2 = nativeViewFactory(__p, { page: UniPage ->
			val g0 = page.createNativeView(false)
			val g1 = page.createNativeTextView(false)
			arrayOf<UniNativeBaseView>(g0, g1)
		})
		
		val __f3 = nativeViewFactory(__p, { page: UniPage -> arrayOf<UniNativeBaseView>(page.createNativeView(false)) })
		
		val __tmpl = nativeViewFactory(__p, { page: UniPage ->
			val g0 = page.createNativeView(if (_flatten == 0) false else _flatten == 1)
			val g1 = page.createNativeView(false)
			val g2 = page.createNativeView(false)
			val g3 = page.createNativeView(false)
			val g4 = page.createNativeView(false)
			val g5 = page.createNativeView(false)
			val g6 = page.createNativeView(false)
			val g7 = page.createNativeView(false)
			val g8 = page.createNativeTextView(false)
			arrayOf<UniNativeBaseView>(g0, g1, g2, g3, g4, g5, g6, g7, g8)
		}, true)
		
		val a26 = __tmpl()
		// Array positions match the template's g0..g8, so a26[8] is the text view and a26[0] is the
		// returned root.
		val n26 = a26[0]
		val v1 = a26[1]
		val v2 = a26[2]
		val v3 = a26[3]
		val v4 = a26[4]
		val v5 = a26[5]
		val v6 = a26[6]
		val v7 = a26[7]
		val v8 = a26[8]
		
		createNativeViewIf(__p, { // condition
			get_a(__reactivity)
		}, { // block
			__f0()[0]
		})
		createNativeViewIf(__p, { // condition
			get_c(__reactivity)
		}, { // block
			// If d is null, the fallback helper receives null as is, just as in the element path.
			createNativeViewComponentWithFallback(__p, get_d(__reactivity))
		}) { // else
			createNativeViewIf(__p, { // condition
				get_e(__reactivity)
			}, { // block
				// a9 holds the scroll view at index 0 and its text view at index 1; only the
				// scroll view is returned as the block's root.
				val a9 = __f1()
				val n9 = a9[0]
				val n8 = a9[1]
				n9
			})
		}
		createNativeViewIf(__p, { // condition
			get_h(__reactivity)
		}, { // block
			// Index 0 is the container view and index 1 its text view; only the container is
			// returned.
			val a15 = __f2()
			val n15 = a15[0]
			val n14 = a15[1]
			n15
		})
		createNativeViewIf(__p, { // condition
			get_l(__reactivity)
		}, { // block
			__f3()[0]
		})
		return n26
	}
}
