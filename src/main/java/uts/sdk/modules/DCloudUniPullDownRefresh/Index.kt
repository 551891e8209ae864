/*
 * Starts and stops the pull-down refresh of the page on top of the stack, which is the last one
 * getCurrentPages returns. Starting reports success then complete, while stopping takes no
 * callbacks and reports nothing.
 */
package uts.sdk.modules.DCloudUniPullDownRefresh

import io.dcloud.uniapp.extapi.getCurrentPages
import io.dcloud.uts.UTSObject

open class StartPullDownRefreshOptions(
    open var success: ((res: StartPullDownRefreshSuccess) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null,
) : UTSObject()

open class StartPullDownRefreshSuccess(open var errMsg: String = "startPullDownRefresh:ok") : UTSObject()

/** Starts the current page's refresh: its refresher holds the content pulled down until it stops. */
fun startPullDownRefresh(options: StartPullDownRefreshOptions?) {
    /**
     * Success follows the start call directly, without waiting for the refresh to end.
     */
    getCurrentPages().last().refresher.start()
    val res = StartPullDownRefreshSuccess()
    options?.success?.invoke(res)
    options?.complete?.invoke(res)
}

/** Stops the current page's refresh: its refresher lets the content go back up. */
fun stopPullDownRefresh() {
    getCurrentPages().last().refresher.stop()
}
