/*
 * Keeps a focused native-view element visible above the Android soft keyboard. It scrolls the
 * element's scrollable ancestors and, if still needed, shifts the page body view upward. Each
 * adjustment stores a closure that undoes it. The companion state holds one page body view and its
 * starting translationY, shared by every helper, plus the helper whose adjustment is live. Callers
 * run prepareForEditing or adjustForKeyboardHeight, which collect ancestors and capture the page
 * body, then adjust on each keyboard height change. resetElementPosition undoes one adjustment,
 * resetSessionPosition also drops the shared page body, and destroy also forgets the collected
 * ancestors.
 */
package uts.sdk.modules.DCloudUniForm

import android.view.View

import io.dcloud.uniappxv.runtime.DOMRect
import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uts.Math
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.inc
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.times
import io.dcloud.uts.toString

/**
 * The constructor's resolver maps the adjust target's logical height to a cursor bottom offset;
 * init stores it, replacing the field's default.
 */
class UniAndroidAdjustPositionHelper(
    private var element: UniNativeViewElement,
    resolveCursorBottomOffset: (Number) -> Number
) {
    /**
     * Companion fields are shared by every instance, so helpers for different fields on the same
     * page see one page body and one active adjustment.
     */
    companion object {
        // Page body view and its original translation, shared by all helpers during an editing session
        private var sessionPageBodyView: View? = null
        private var sessionPageBodyOriginTranslationY: Number = 0
        /**
         * Set at the end of each adjust; a different helper's adjust clears this one's pending
         * reset closure, and resets clear the field only if they own it.
         */
        private var activeHelper: UniAndroidAdjustPositionHelper? = null
    }

    private var traceCategory: String = ""
    /**
     * Default clamps the height at zero, so a negative height resolves to 0; replaced in init by
     * the constructor argument.
     */
    private var resolveCursorBottomOffset: (Number) -> Number = { elementHeight: Number -> Math.max(0, elementHeight) }
    private var useLargerAncestorRect: Boolean = true
    private var preferFarthestLargerAncestorRect: Boolean = false
    /**
     * Logical distance taken off a computed plan; the setter floors it at 0, so -5 is stored as 0.
     */
    private var adjustDistanceReduction: Number = 0
    private var allowRootTranslateAfterParentScroll: Boolean = false
    /**
     * Filled nearest-first by collectScrollAbleParents; snapshot and plan indexes point back into
     * this array.
     */
    private var scrollAbleParents: UTSArray<UniElement> = UTSArray()
    private var hasCollectedScrollAbleParents: Boolean = false
    private var hasLocalAdjustment: Boolean = false
    /**
     * Undo closure for the last applied adjustment; empty when nothing is applied, so calling it
     * is always allowed.
     */
    private var resetPosition: () -> Unit = {}

    init {
        this.resolveCursorBottomOffset = resolveCursorBottomOffset
    }

    fun setCursorBottomOffsetResolver(resolveCursorBottomOffset: (Number) -> Number) {
        this.resolveCursorBottomOffset = resolveCursorBottomOffset
    }

    fun setAdjustDistanceReduction(value: Number) {
        this.adjustDistanceReduction = Math.max(0, value)
    }

    fun setUseLargerAncestorRect(value: Boolean) {
        this.useLargerAncestorRect = value
    }

    fun setPreferFarthestLargerAncestorRect(value: Boolean) {
        this.preferFarthestLargerAncestorRect = value
    }

    fun setAllowRootTranslateAfterParentScroll(value: Boolean) {
        this.allowRootTranslateAfterParentScroll = value
    }

    fun setTraceCategory(value: String) {
        this.traceCategory = value
    }

    private fun shouldTrace(): Boolean {
        return shouldTraceAndroidInputAdjust(this.element.tagName) ||
            shouldTraceAndroidTextareaAdjust(this.element.tagName)
    }

    /**
     * Sends to the textarea log when the category is "textarea" or the tag is enabled for textarea
     * tracing, otherwise to the input log.
     */
    private fun trace(message: String) {
        val tagName = this.element.tagName
        if (this.traceCategory == "textarea" || shouldTraceAndroidTextareaAdjust(tagName)) {
            logAndroidTextareaAdjust("helper tag=${tagName} ${message}")
            return
        }
        logAndroidInputAdjust("helper tag=${tagName} ${message}")
    }

    /**
     * Warms the ancestor cache and page body capture early; both steps return at once when already
     * done, so repeat calls are cheap.
     */
    fun prepareForEditing() {
        this.collectScrollAbleParents()
        this.captureSessionPageBodyIfNeeded()
    }

    fun adjustForKeyboardHeight(keyboardHeight: Number, cursorSpacing: Number) {
        this.collectScrollAbleParents()
        this.captureSessionPageBodyIfNeeded()
        // Drops another helper's undo closure without running it, so it cannot later undo state
        // this helper is about to take over.
        if (activeHelper != null && activeHelper !== this) {
            activeHelper!!.clearLocalResetPosition()
        }
        // Puts the page body and this helper's last adjustment back first, so the rects read below
        // describe the unadjusted layout rather than include an earlier offset.
        this.restoreSessionPageBodyTranslation()
        this.resetElementPosition()
        activeHelper = this
        // A height of zero or less means the keyboard is gone: the layout stays reset and nothing
        // new is applied.
        if (keyboardHeight <= 0) {
            return
        }

        val logicalWindowHeight = this.element.uniPage.height
        val pageBodyTop = this.element.uniPage.pageBody.top
        val pageBodyBottom = this.element.uniPage.pageBody.bottom
        val pageBodyHeight = this.element.uniPage.pageBody.height
        val elementRect = this.element.boundingClientRect
        val boundingClientRect = this.resolveAdjustTargetRect(elementRect)
        val resolvedCursorBottomOffset = this.resolveCursorBottomOffset(boundingClientRect.height)
        val maxCursorBottomOffset = Math.max(0, boundingClientRect.height)
        // Example: target height 40, resolver gives 55 gives min(max(0,55),40)=40; resolver gives
        // -3 gives 0. With height 0 only the lower bound applies.
        val cursorBottomOffset = if (maxCursorBottomOffset > 0) {
            Math.min(Math.max(0, resolvedCursorBottomOffset), maxCursorBottomOffset)
        } else {
            Math.max(0, resolvedCursorBottomOffset)
        }
        // Keep the cursor spacing within the space left above the keyboard
        val maxSafeSpacing = Math.max(0, pageBodyHeight - keyboardHeight - cursorBottomOffset)
        // Example: body 700, keyboard 300, offset 40 gives at most 360, so a requested spacing of
        // 500 becomes 360.
        val effectiveCursorSpacing = Math.min(Math.max(0, cursorSpacing), maxSafeSpacing)
        val elementBottom = boundingClientRect.y + boundingClientRect.height
        val adjustWindowHeight = pageBodyHeight
        // Root translation is allowed only when the target has height and overlaps the body
        // vertically: top above the body's height and bottom below 0.
        val allowRootTranslate = boundingClientRect.height > 0 && boundingClientRect.y < adjustWindowHeight && elementBottom > 0
        val nativeWindowHeight = this.resolveNativeWindowHeight()
        // The native pixel values below only feed the trace, except the scale, which converts
        // scroll positions for scrollTo.
        val logicalToNativeScale = resolveAndroidLogicalToNativeScale(nativeWindowHeight, logicalWindowHeight)
        val rectYPx = convertAndroidLogicalToNativePx(boundingClientRect.y, nativeWindowHeight, logicalWindowHeight)
        val rectHeightPx = convertAndroidLogicalToNativePx(boundingClientRect.height, nativeWindowHeight, logicalWindowHeight)
        val keyboardHeightPx = convertAndroidLogicalToNativePx(keyboardHeight, nativeWindowHeight, logicalWindowHeight)
        val cursorBottomOffsetPx = convertAndroidLogicalToNativePx(cursorBottomOffset, nativeWindowHeight, logicalWindowHeight)
        val cursorSpacingPx = convertAndroidLogicalToNativePx(effectiveCursorSpacing, nativeWindowHeight, logicalWindowHeight)
        val allowRootTranslateNative = rectHeightPx > 0 && rectYPx < nativeWindowHeight && rectYPx + rectHeightPx > 0

        // Snapshot i is taken from scrollAbleParents[i] before any scrolling, so the plan and undo
        // closures refer to pre-adjust positions.
        val parentSnapshots: UTSArray<UniAndroidAdjustPositionParentSnapshot> = UTSArray()
        var i: Number = 0
        while (i < this.scrollAbleParents.length) {
            val parentElement = this.scrollAbleParents[i]
            val parentRect = parentElement.boundingClientRect
            val snapshot = UniAndroidAdjustPositionParentSnapshot()
            snapshot.index = i
            snapshot.y = parentRect.y
            snapshot.height = parentRect.height
            snapshot.scrollTop = parentElement.scrollTop
            snapshot.scrollLeft = parentElement.scrollLeft
            snapshot.scrollHeight = parentElement.scrollHeight
            parentSnapshots.push(snapshot)
            i++
        }

        // Example: target y 500, height 40 gives 460; a target near the top, y 30 height 40, gives
        // 0.
        val maxAdjustDistance = Math.max(0, boundingClientRect.y - boundingClientRect.height)
        val plan = createAndroidAdjustPositionPlan(
            adjustWindowHeight,
            keyboardHeight,
            boundingClientRect.y,
            cursorBottomOffset,
            effectiveCursorSpacing,
            parentSnapshots,
            allowRootTranslate,
            this.allowRootTranslateAfterParentScroll,
            maxAdjustDistance
        )
        // Plan computed without keyboard, used to restore parent scroll positions
        val restorePlan = createAndroidAdjustPositionPlan(
            adjustWindowHeight,
            0,
            boundingClientRect.y,
            cursorBottomOffset,
            0,
            parentSnapshots,
            false,
            false,
            maxAdjustDistance
        )

        // Take the reduction off the innermost parent scrolls first, then off the root translation
        var remainingReduction = this.adjustDistanceReduction
        // Walks parent plans from the last entry backward, then the root translation. Example:
        // reduction 30, last plan scrolls 20 past its snapshot (reduced to 0, 10 left), previous
        // plan scrolls 25 (reduced to 15, 0 left). Leftover reduction is only traced.
        if (remainingReduction > 0 && plan.shouldAdjust) {
            var i = plan.parentPlans.length - 1
            while (i >= 0 && remainingReduction > 0) {
                val parentPlan = plan.parentPlans[i]
                val parentSnapshot = parentSnapshots[parentPlan.index]
                // A plan scrolling above its snapshot gives delta 0, so when reached its scrollTop
                // is set back to the snapshot value.
                val originalDelta = Math.max(0, parentPlan.scrollTop - parentSnapshot.scrollTop)
                val reducedDelta = Math.max(0, originalDelta - remainingReduction)
                val consumed = originalDelta - reducedDelta
                remainingReduction -= consumed
                parentPlan.scrollTop = parentSnapshot.scrollTop + reducedDelta
                i -= 1
            }
            if (remainingReduction > 0 && plan.rootTranslateY > 0) {
                val reducedRootTranslateY = Math.max(0, plan.rootTranslateY - remainingReduction)
                val consumed = plan.rootTranslateY - reducedRootTranslateY
                remainingReduction -= consumed
                plan.rootTranslateY = reducedRootTranslateY
            }
        }

        this.trace(
            "adjust logicalWindowHeight=${logicalWindowHeight.toString(10)} pageBodyTop=${pageBodyTop} pageBodyBottom=${pageBodyBottom} pageBodyHeight=${pageBodyHeight} adjustWindowHeight=${adjustWindowHeight} keyboardHeight=${keyboardHeight.toString(10)} elementRectY=${elementRect.y.toString(10)} elementRectHeight=${elementRect.height.toString(10)} rectY=${boundingClientRect.y.toString(10)} rectHeight=${boundingClientRect.height.toString(10)} cursorBottomOffset=${cursorBottomOffset.toString(10)} cursorSpacing=${effectiveCursorSpacing.toString(10)} allowRootTranslate=${allowRootTranslate} nativeWindowHeight=${nativeWindowHeight.toString(10)} rectYPx=${rectYPx.toString(10)} rectHeightPx=${rectHeightPx.toString(10)} keyboardHeightPx=${keyboardHeightPx.toString(10)} cursorBottomOffsetPx=${cursorBottomOffsetPx.toString(10)} cursorSpacingPx=${cursorSpacingPx.toString(10)} allowRootTranslateNative=${allowRootTranslateNative} maxAdjustDistance=${maxAdjustDistance.toString(10)} adjustDistanceReduction=${this.adjustDistanceReduction.toString(10)} remainingReduction=${remainingReduction.toString(10)} parents=${summarizeAndroidParentSnapshots(parentSnapshots)} plans=${summarizeAndroidParentPlans(plan.parentPlans)} restorePlans=${summarizeAndroidParentPlans(restorePlan.parentPlans)} rootTranslateY=${plan.rootTranslateY.toString(10)} shouldAdjust=${plan.shouldAdjust}"
        )
        // No adjustment: the undo closure stays empty from the reset above.
        if (!plan.shouldAdjust) {
            return
        }

        var planIndex: Number = 0
        while (planIndex < plan.parentPlans.length) {
            val parentPlan = plan.parentPlans[planIndex]
            val parentElement = this.scrollAbleParents[parentPlan.index]
            // scrollTo takes native units, so logical values are multiplied by the scale; the
            // horizontal position is kept.
            val nativeScrollLeft = parentElement.scrollLeft * logicalToNativeScale
            val nativeScrollTop = parentPlan.scrollTop * logicalToNativeScale
            this.trace("applyParentScroll index=${parentPlan.index.toString(10)} logicalTop=${parentPlan.scrollTop.toString(10)} nativeTop=${nativeScrollTop.toString(10)}")
            parentElement.scrollTo(nativeScrollLeft, nativeScrollTop)
            planIndex++
        }
        // Rects and scroll positions are reread after scrolling only for the post-adjust trace.
        val adjustedElementRect = this.element.boundingClientRect
        val adjustedTargetRect = this.resolveAdjustTargetRect(adjustedElementRect)
        var adjustedParents = ""
        var parentIndex: Number = 0
        while (parentIndex < this.scrollAbleParents.length) {
            val parentElement = this.scrollAbleParents[parentIndex]
            if (parentIndex > 0) {
                adjustedParents += ";"
            }
            adjustedParents += "#${parentIndex.toString(10)}(top=${parentElement.scrollTop.toString(10)},left=${parentElement.scrollLeft.toString(10)})"
            parentIndex++
        }
        this.trace(
            "postAdjust elementRectY=${adjustedElementRect.y.toString(10)} elementRectHeight=${adjustedElementRect.height.toString(10)} targetRectY=${adjustedTargetRect.y.toString(10)} targetRectHeight=${adjustedTargetRect.height.toString(10)} parents=${adjustedParents}"
        )

        // Translation is written as an absolute negative value, not added to the captured start
        // value; the undo closure restores that start value.
        if (plan.rootTranslateY > 0) {
            val pageBodyView = sessionPageBodyView
            val pageBodyOriginTranslationY = sessionPageBodyOriginTranslationY
            val rootTranslateYPx = convertAndroidLogicalToNativePx(plan.rootTranslateY, nativeWindowHeight, logicalWindowHeight)
            pageBodyView?.translationY = -rootTranslateYPx.toFloat()
            this.trace("applyPageBodyTranslation logical=${plan.rootTranslateY.toString(10)} native=${rootTranslateYPx.toString(10)}")
            // The closure holds this call's plan, snapshots, restore plan, view and scale, so a
            // later reset undoes exactly this adjustment.
            this.resetPosition = {
                var restoreIndex: Number = 0
                while (restoreIndex < plan.parentPlans.length) {
                    val parentPlan = plan.parentPlans[restoreIndex]
                    val parentElement = this.scrollAbleParents[parentPlan.index]
                    val parentSnapshot = parentSnapshots[parentPlan.index]
                    // The target comes from the keyboard-free plan when it has an entry for this
                    // parent, else from the snapshot.
                    val restoreScrollTop = this.resolveRestoreScrollTop(parentPlan.index, parentSnapshot, restorePlan)
                    parentElement.scrollTo(
                        parentSnapshot.scrollLeft * logicalToNativeScale,
                        restoreScrollTop * logicalToNativeScale
                    )
                    restoreIndex++
                }
                pageBodyView?.translationY = pageBodyOriginTranslationY.toFloat()
            }
        } else {
            // Same parent restore as above, without touching the page body.
            this.resetPosition = {
                var restoreIndex: Number = 0
                while (restoreIndex < plan.parentPlans.length) {
                    val parentPlan = plan.parentPlans[restoreIndex]
                    val parentElement = this.scrollAbleParents[parentPlan.index]
                    val parentSnapshot = parentSnapshots[parentPlan.index]
                    val restoreScrollTop = this.resolveRestoreScrollTop(parentPlan.index, parentSnapshot, restorePlan)
                    parentElement.scrollTo(
                        parentSnapshot.scrollLeft * logicalToNativeScale,
                        restoreScrollTop * logicalToNativeScale
                    )
                    restoreIndex++
                }
            }
        }
        this.hasLocalAdjustment = true
    }

    /**
     * Linear search by parent index; numberEquals compares values, since Number boxes of different
     * types, such as Int and Double, are not equal under plain equality.
     */
    private fun resolveRestoreScrollTop(
        parentIndex: Number,
        parentSnapshot: UniAndroidAdjustPositionParentSnapshot,
        restorePlan: UniAndroidAdjustPositionPlan
    ): Number {
        var i: Number = 0
        while (i < restorePlan.parentPlans.length) {
            val restoreParentPlan = restorePlan.parentPlans[i]
            if (numberEquals(restoreParentPlan.index, parentIndex)) {
                return restoreParentPlan.scrollTop
            }
            i++
        }
        return parentSnapshot.scrollTop
    }

    /**
     * The closure is emptied right after running, so a second reset does nothing.
     */
    fun resetElementPosition() {
        this.resetPosition()
        this.clearLocalResetPosition()
        if (activeHelper === this) {
            activeHelper = null
        }
    }

    /**
     * Also puts the page body back to its captured translation and forgets it, so the next adjust
     * captures afresh.
     */
    fun resetSessionPosition() {
        this.resetElementPosition()
        this.clearSharedSessionState(true)
    }

    /**
     * Clearing the cache makes a reused helper collect ancestors again.
     */
    fun destroy() {
        this.resetSessionPosition()
        this.scrollAbleParents.length = 0
        this.hasCollectedScrollAbleParents = false
    }

    private fun clearLocalResetPosition() {
        this.resetPosition = {}
        this.hasLocalAdjustment = false
    }

    /**
     * If the session holds a different page body, that view is restored and dropped first. The
     * first capture records the current translationY as the start value that all resets return to.
     */
    private fun captureSessionPageBodyIfNeeded() {
        val pageBodyView = this.resolvePageBodyView()
        if (sessionPageBodyView != null && sessionPageBodyView !== pageBodyView) {
            this.clearSharedSessionState(true)
        }
        if (sessionPageBodyView != null) {
            return
        }
        sessionPageBodyView = pageBodyView
        sessionPageBodyOriginTranslationY = pageBodyView?.translationY ?: 0
    }

    // Finds a taller ancestor (up to the nearest scrollable one) to use as the adjust target
    private fun resolveAdjustTargetRect(elementRect: DOMRect): DOMRect {
        // Without this option, the element's own rect is the target.
        if (!this.useLargerAncestorRect) {
            return elementRect
        }

        var currentElement = this.element.parentElement
        var depth: Number = 0
        var matchedRect: DOMRect? = null
        var matchedDepth: Number = -1
        var matchedTag = ""
        // Picks the nearest ancestor taller than the element, or, with preferFarthest, the last
        // taller one seen. The walk ends at the first scrollable tag, which can still match.
        // Example: element 40, parent 40, grandparent 120 gives depth 1.
        while (currentElement != null) {
            val currentRect = currentElement.boundingClientRect
            if (currentRect.height > elementRect.height) {
                matchedRect = currentRect
                matchedDepth = depth
                matchedTag = currentElement.tagName
                if (!this.preferFarthestLargerAncestorRect) {
                    break
                }
            }
            if (isScrollAbleTagName(currentElement.tagName)) {
                break
            }
            currentElement = currentElement.parentElement
            depth += 1
        }
        if (matchedRect != null) {
            this.trace(
                "resolveAdjustTargetRect tag=${this.element.tagName} elementY=${elementRect.y.toString(10)} elementHeight=${elementRect.height.toString(10)} ancestorDepth=${matchedDepth.toString(10)} ancestorTag=${matchedTag} ancestorY=${matchedRect.y.toString(10)} ancestorHeight=${matchedRect.height.toString(10)} preferFarthest=${this.preferFarthestLargerAncestorRect}"
            )
            return matchedRect
        }
        return elementRect
    }

    /**
     * Native height of the activity's decor view in pixels, or 0 without an activity.
     */
    private fun resolveNativeWindowHeight(): Number {
        val activity = this.element.androidActivity
        if (activity == null) {
            return 0
        }
        val decorView = activity.window.decorView
        return decorView.height
    }

    private fun restoreSessionPageBodyTranslation() {
        // No-op when no page body is captured.
        val pageBodyView = sessionPageBodyView ?: return
        pageBodyView.translationY = sessionPageBodyOriginTranslationY.toFloat()
    }

    private fun clearSharedSessionState(restorePageBodyTranslation: Boolean) {
        if (restorePageBodyTranslation) {
            this.restoreSessionPageBodyTranslation()
        }
        sessionPageBodyView = null
        sessionPageBodyOriginTranslationY = 0
        if (activeHelper === this) {
            activeHelper = null
        }
    }

    // Walks up to the child of the topmost element and returns its native view
    private fun resolvePageBodyView(): View? {
        var currentElement: UniElement? = this.element
        var bodyElement: UniElement? = currentElement
        // Stops at the root; bodyElement is the root's direct child, or the element itself when it
        // has no parent.
        while (currentElement?.parentElement != null) {
            bodyElement = currentElement
            currentElement = currentElement.parentElement
        }
        return bodyElement?.androidView
    }

    /**
     * Runs once per helper, nearest ancestor first, keeping every ancestor whose tag is
     * scrollable.
     */
    private fun collectScrollAbleParents() {
        if (this.hasCollectedScrollAbleParents) {
            return
        }
        var currentParent = this.element.parentElement
        while (currentParent != null) {
            if (isScrollAbleTagName(currentParent.tagName)) {
                this.scrollAbleParents.push(currentParent)
            }
            currentParent = currentParent.parentElement
        }
        this.hasCollectedScrollAbleParents = true
    }
}
