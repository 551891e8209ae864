/*
 * Reads the system AccessibilityManager on every call and copies its state into a plain result
 * object. Nothing is cached or observed, so each call returns a fresh snapshot. It throws UTSError
 * when no application context is available.
 */
package uts.sdk.modules.DCloudUniGetAccessibilityInfo

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSObject

open class GetAccessibilityInfoResult(
    open var isEnabled: Boolean,
    open var isTouchExplorationEnabled: Boolean,
    open var enabledAccessibilityServiceList: UTSArray<String>
) : UTSObject()

/** Whether accessibility and touch exploration are on, and the ids of the enabled services. */
fun getAccessibilityInfo(): GetAccessibilityInfoResult {
    val ctx = UTSAndroid.getAppContext() ?: throw UTSError("getAccessibilityInfo: no application context")
    val manager = ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    val services = UTSArray<String>()
    /**
     * FEEDBACK_ALL_MASK matches services of every feedback type, so no enabled service is filtered
     * out; the ids keep the order in which the manager returns them.
     */
    manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK).forEach { services.add(it.id) }
    return GetAccessibilityInfoResult(manager.isEnabled, manager.isTouchExplorationEnabled, services)
}
