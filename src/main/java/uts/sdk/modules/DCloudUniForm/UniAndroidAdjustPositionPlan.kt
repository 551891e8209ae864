/*
 * Plain mutable holders for lifting a focused editor clear of the keyboard. Snapshots record each
 * scrollable ancestor before any change, and a plan lists scrollTop targets plus a root
 * translation; every field starts at zero, false or empty.
 */
package uts.sdk.modules.DCloudUniForm

import io.dcloud.uts.UTSArray

/**
 * A scrollable ancestor as it stood before an adjustment: its place among the scrollable parents
 * (nearest first), its rect and its scroll state, in page px.
 */
class UniAndroidAdjustPositionParentSnapshot {
    /**
     * Shares its numbering with UniAndroidAdjustPositionParentPlan.index, which links a snapshot
     * to its target.
     */
    var index: Number = 0
    var y: Number = 0
    var height: Number = 0
    var scrollTop: Number = 0
    var scrollLeft: Number = 0
    var scrollHeight: Number = 0
}

/** The scrollTop one scrollable ancestor (by its index) is given. */
class UniAndroidAdjustPositionParentPlan {
    var index: Number = 0
    var scrollTop: Number = 0
}

/** How to lift an editor above the keyboard: parent scrolls first, then the page body's rise. */
class UniAndroidAdjustPositionPlan {
    var shouldAdjust: Boolean = false
    var parentPlans: UTSArray<UniAndroidAdjustPositionParentPlan> = UTSArray()
    var rootTranslateY: Number = 0
}
