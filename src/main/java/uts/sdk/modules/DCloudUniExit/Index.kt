/*
 * Implements exit. The options and each of their callbacks are optional. Without a uni activity,
 * the call fails with ExitErrorImpl code 1 and finishes nothing. Otherwise success and complete
 * run first, while the activity is still open, and finishAffinity comes last.
 */
package uts.sdk.modules.DCloudUniExit

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSObject

open class ExitOptions(
    open var success: ((res: ExitSuccess) -> Unit)? = null,
    open var fail: ((res: IExitError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class ExitSuccess(open var errMsg: String = "exit:ok") : UTSObject()

interface IExitError {
    var errCode: Number
    var errMsg: String
}

open class ExitErrorImpl(override var errCode: Number, errMsg: String) : UniError(), IExitError {
    init {
        this.errSubject = "uni-exit"
        this.errMsg = errMsg
    }
}

/** Reports success and complete, then finishes the app's Activity and every one below it in its task. */
fun exit(options: ExitOptions?) {
    val activity = UTSAndroid.getUniActivity()
    if (activity == null) {
        val err = ExitErrorImpl(1, "exit:fail no activity to finish")
        options?.fail?.invoke(err)
        options?.complete?.invoke(err)
        return
    }
    val res = ExitSuccess()
    options?.success?.invoke(res)
    options?.complete?.invoke(res)
    activity.finishAffinity()
}
