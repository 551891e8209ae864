// Stand-in for the renderer's layout values: an element's rect on its page and the measure a native
// view is asked for and answers.
package io.dcloud.uniappxv.runtime

import android.view.View
import io.dcloud.uts.jsNumber
import io.dcloud.uts.plus

/** A rect in page (logical) px, from the top left of the page's view. */
class DOMRect(val x: Number = 0, val y: Number = 0, val width: Number = 0, val height: Number = 0) {
    val top: Number get() = y
    val bottom: Number get() = y + height
}

enum class UniNativeMeasureMode { Undefined, Exactly, AtMost }

/** What the layout asks a native view to measure, in native px. */
class UniNativeMeasureSpecification(val width: Float, val height: Float, val heightMode: UniNativeMeasureMode)

/** The size a native view answers, in native px. */
class UniLayoutSize(val width: Float, val height: Float)

/** Native px as page px. */
internal fun UniPage.px(native: Int): Number = jsNumber(native / activity.resources.displayMetrics.density.toDouble())

/** The rect of `view` on this page, in page px; empty when it is not shown. */
internal fun UniPage.rectOf(view: View?): DOMRect {
    if (view == null || !view.isAttachedToWindow) return DOMRect()
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val origin = IntArray(2).also { rootView.getLocationInWindow(it) }
    return DOMRect(px(at[0] - origin[0]), px(at[1] - origin[1]), px(view.width), px(view.height))
}
