/*
 * Implements setClipboardData and getClipboardData on Android's ClipboardManager, which is reached
 * through the app context. Both answer through the options' callbacks, not a return value. When no
 * manager is available, fail and then complete get a ClipBoardErrorImpl with code 1. Otherwise
 * success and then complete get the result. Setting stores a plain-text clip and shows a short
 * toast. Getting reads the first item of the primary clip.
 */
package uts.sdk.modules.DCloudUniClipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.widget.Toast
import io.dcloud.uniapp.UniError
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSObject

open class SetClipboardDataOptions(
    @JsonNotNull open var data: String,
    open var showToast: Boolean? = null,
    open var success: ((res: SetClipboardDataSuccess) -> Unit)? = null,
    open var fail: ((res: IClipBoardError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class GetClipboardDataOptions(
    open var success: ((res: GetClipboardDataSuccess) -> Unit)? = null,
    open var fail: ((res: IClipBoardError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class SetClipboardDataSuccess(open var errMsg: String = "setClipboardData:ok") : UTSObject()

open class GetClipboardDataSuccess(open var data: String, open var errMsg: String = "getClipboardData:ok") : UTSObject()

interface IClipBoardError {
    var errCode: Number
    var errMsg: String
}

/**
 * Every clipboard error carries the fixed "uni-clipboard" subject; both failures in this file use
 * errCode 1.
 */
open class ClipBoardErrorImpl(override var errCode: Number, errMsg: String) : UniError(), IClipBoardError {
    init {
        this.errSubject = "uni-clipboard"
        this.errMsg = errMsg
    }
}

/** The system clipboard, or null when there is no context to reach it. */
private fun clipboardManager(): ClipboardManager? =
    UTSAndroid.getAppContext()?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

/** Runs on the main thread, where the toast shows; a call from another thread is sent there. */
fun setClipboardData(options: SetClipboardDataOptions) {
    // The same options are sent to the main thread, so in that case the callbacks run later, after
    // this call has already returned.
    if (Looper.myLooper() != Looper.getMainLooper()) return UTSAndroid.getDispatcher("main").async({ setClipboardData(options) }, null)
    val manager = clipboardManager()
    if (manager == null) {
        val err = ClipBoardErrorImpl(1, "setClipboardData:fail clipboard is not available")
        options.fail?.invoke(err)
        options.complete?.invoke(err)
        return
    }
    manager.setPrimaryClip(ClipData.newPlainText("text", options.data))
    // A null showToast counts as true here; only an explicit false hides the toast.
    if (options.showToast != false) {
        Toast.makeText(UTSAndroid.getAppContext(), "Copied", Toast.LENGTH_SHORT).show()
    }
    val res = SetClipboardDataSuccess()
    options.success?.invoke(res)
    options.complete?.invoke(res)
}

fun getClipboardData(options: GetClipboardDataOptions) {
    val manager = clipboardManager()
    if (manager == null) {
        val err = ClipBoardErrorImpl(1, "getClipboardData:fail clipboard is not available")
        options.fail?.invoke(err)
        options.complete?.invoke(err)
        return
    }
    // An absent or empty clip gives null, which becomes the empty string below; coerceToText also
    // turns a non-text item into text.
    val text = manager.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(UTSAndroid.getAppContext())
    val res = GetClipboardDataSuccess(text?.toString() ?: "")
    options.success?.invoke(res)
    options.complete?.invoke(res)
}
