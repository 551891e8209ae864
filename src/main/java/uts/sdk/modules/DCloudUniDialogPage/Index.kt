/*
 * Wraps the native calls that open and close dialog pages, turning native success and error
 * callbacks into typed result objects. Each outcome first calls the matching success or fail
 * callback, then calls complete with the same result object. openDialogPage also returns the page
 * that the native call produces.
 */
package uts.sdk.modules.DCloudUniDialogPage

import io.dcloud.uniapp.extapi.nativeCloseDialogPage
import io.dcloud.uniapp.extapi.nativeOpenDialogPage
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uts.Map

/**
 * Options may be null, and then no callback runs.
 */
val closeDialogPage: (options: CloseDialogPageOptions?) -> Unit = fun(options: CloseDialogPageOptions?): Unit {
    nativeCloseDialogPage(
        options,
        fun(){
			val successRes = CloseDialogPageSuccessImpl()
			options?.success?.invoke(successRes)
			options?.complete?.invoke(successRes)
		},
        fun(error: Map<String, Any?>){
			val errMsg = error["errMsg"] as String
			val failRes = CloseDialogPageFailImpl(errMsg)
			options?.fail?.invoke(failRes)
			options?.complete?.invoke(failRes)
		}
    )
}
val openDialogPage: (options: OpenDialogPageOptions) -> UniPage = fun(options: OpenDialogPageOptions): UniPage {
    return nativeOpenDialogPage(
        options,
        fun(){
			val successRes = OpenDialogPageSuccessImpl()
			options.success?.invoke(successRes)
			options.complete?.invoke(successRes)
		},
        fun(error: Map<String, Any?>){
			val errMsg = error["errMsg"] as String
			val failRes = OpenDialogPageFailImpl(errMsg)
			options.fail?.invoke(failRes)
			options.complete?.invoke(failRes)
		}
    ) as UniPage
}
