/*
 * Shows one toast at a time, optionally with a picture above the title and a mask that takes every
 * touch, and hides it on a timer or on request. All work runs on the main thread. The module
 * variable shown holds the toast on screen, and a hide clears it only while it still holds that
 * same toast, so a timer left from a replaced toast never touches its successor. hideToast keeps a
 * loading toast unless allType is set.
 */
package uts.sdk.modules.DCloudUniPrompt

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import io.dcloud.uniapp.UniError
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSObject

open class ShowToastOptions(
    @JsonNotNull open var title: String,
    open var icon: String? = null,
    open var image: String? = null,
    open var mask: Boolean? = null,
    open var duration: Number? = null,
    open var position: String? = null,
    open var success: ((res: ShowToastSuccess) -> Unit)? = null,
    open var fail: ((res: IPromptError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class ShowToastSuccess(open var errMsg: String = "showToast:ok") : UTSObject()

open class HideToastSuccess(open var errMsg: String = "hideToast:ok") : UTSObject()

interface IPromptError {
    var errCode: Number
    var errMsg: String
}

open class PromptErrorImpl(override var errCode: Number, errMsg: String) : UniError(), IPromptError {
    init {
        this.errSubject = "uni-prompt"
        this.errMsg = errMsg
    }
}

/** The toast on show: the Toast, the view that takes the touches under a mask, and whether it is the loading kind. */
private class ShownToast(val toast: Toast, val mask: View?, val loading: Boolean)

private var shown: ShownToast? = null

/** The icon's mark: a plain dot whose colour tells success, error and loading apart; "none" or another name has none. */
private fun iconMark(icon: String?): Drawable? {
    val color = when (icon) {
        "success" -> 0xFF2E7D32.toInt()
        "error" -> 0xFFC62828.toInt()
        "loading" -> 0xFF9E9E9E.toInt()
        else -> return null
    }
    return GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(color)
        // Gives the drawable an intrinsic size of 48 by 48 px, which
        // setCompoundDrawablesWithIntrinsicBounds uses as its bounds.
        setSize(48, 48)
    }
}

private fun hide(toast: ShownToast) {
    toast.toast.cancel()
    toast.mask?.let { (it.parent as ViewGroup?)?.removeView(it) }
    if (shown === toast) shown = null
}

/**
 * Shows the title (with an image or icon mark above it) for duration ms, 2000 by default, replacing the toast on show.
 * Toasts are shown and hidden on the main thread; a call from another thread is sent there.
 */
fun showToast(options: ShowToastOptions) {
    // Off the main thread the call re-runs itself there and returns at once, so success and
    // complete come later, on the main thread.
    if (Looper.myLooper() != Looper.getMainLooper()) return UTSAndroid.getDispatcher("main").async({ showToast(options) }, null)
    val activity = UTSAndroid.getUniActivity()
    if (activity == null) {
        val err = PromptErrorImpl(1, "showToast:fail no activity to show it on")
        options.fail?.invoke(err)
        options.complete?.invoke(err)
        return
    }
    // A new toast always replaces the old one, and any mask of the old one is removed with it.
    shown?.let { hide(it) }
    val duration = options.duration?.toLong() ?: 2000L
    // Only durations over 2000 ms pick LENGTH_LONG, so 1500 gives LENGTH_SHORT and 3000 gives
    // LENGTH_LONG. The hide posted below then cancels the toast and removes any mask after
    // duration ms.
    val toast = Toast.makeText(activity, options.title, if (duration > 2000L) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
    // An image wins over the icon. When its path can't be made into a drawable, createFromPath's
    // null falls back to the icon's mark, and an unknown icon gives no picture at all.
    val picture = options.image?.let { Drawable.createFromPath(UTSAndroid.convert2AbsFullPath(it)) } ?: iconMark(options.icon)
    if (picture != null) {
        // The toast gets its own view only when there is a picture; a plain toast keeps the
        // system's look.
        toast.view = TextView(activity).apply {
            text = options.title
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(0xE0333333.toInt())
            setPadding(32, 24, 32, 24)
            setCompoundDrawablesWithIntrinsicBounds(null, picture, null, null)
        }
    }
    // Any other position, null included, leaves the system's default placement.
    when (options.position) {
        "top" -> toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 100)
        "center" -> toast.setGravity(Gravity.CENTER, 0, 0)
        "bottom" -> toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 100)
    }
    // A mask is a clear view over the whole window that takes every touch while the toast shows.
    val mask = if (options.mask == true) View(activity).apply { isClickable = true } else null
    mask?.let { (activity.window.decorView as ViewGroup).addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
    toast.show()
    // A loading toast is marked here by its icon alone, so that hideToast can keep it.
    val current = ShownToast(toast, mask, options.icon == "loading")
    shown = current
    Handler(Looper.getMainLooper()).postDelayed({ if (shown === current) hide(current) }, duration)
    val res = ShowToastSuccess()
    options.success?.invoke(res)
    options.complete?.invoke(res)
}

/** Hides the toast on show; a loading toast only with allType, which hides every kind. */
fun hideToast(options: HideToastOptions?) {
    if (Looper.myLooper() != Looper.getMainLooper()) return UTSAndroid.getDispatcher("main").async({ hideToast(options) }, null)
    // Success is reported whether or not a toast was hidden.
    shown?.let { if (!it.loading || options?.allType == true) hide(it) }
    val res = HideToastSuccess()
    options?.success?.invoke(res)
    options?.complete?.invoke(res)
}
