// Stand-in for the app framework's dialog pages: a page opened over another one (its parent, by
// default the current page), shown above it in the same Activity and kept in the parent's
// dialog-page stack until it is closed. The stack and the views change on the main thread: a call
// from another thread has its work sent there, in the order of the calls.
package io.dcloud.uniapp.extapi

import android.os.Looper
import android.view.ViewGroup
import io.dcloud.uniappxv.runtime.UniDialogPage
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import uts.sdk.modules.DCloudUniDialogPage.CloseDialogPageOptions
import uts.sdk.modules.DCloudUniDialogPage.OpenDialogPageOptions

/** Opens `url` as an empty dialog page over `parentPage` and returns it. */
fun nativeOpenDialogPage(options: OpenDialogPageOptions, success: () -> Unit, fail: (Map<String, Any?>) -> Unit): Any? {
    val parent = options.parentPage ?: getCurrentPages().last()
    val page = UniDialogPage(parent, options.url)
    onMain {
        parent.dialogPages.add(page)
        parent.activity.addContentView(page.rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        success()
    }
    return page
}

/** Closes `dialogPage` (with the dialog pages opened over it), by default the current page's top one. */
fun nativeCloseDialogPage(options: CloseDialogPageOptions?, success: () -> Unit, fail: (Map<String, Any?>) -> Unit): Unit = onMain {
    val page = options?.dialogPage ?: getCurrentPages().last().dialogPages.lastOrNull()
    if (page !is UniDialogPage || page !in page.parentPage.dialogPages) {
        fail(Map<String, Any?>().set("errMsg", if (page == null) "closeDialogPage:fail no dialog page is open" else "closeDialogPage:fail dialogPage is not open"))
        return@onMain
    }
    close(page)
    success()
}

private fun close(page: UniDialogPage) {
    page.dialogPages.toList().forEach { close(it) }
    page.parentPage.dialogPages.remove(page)
    (page.rootView.parent as? ViewGroup)?.removeView(page.rootView)
}

private fun onMain(work: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) work() else UTSAndroid.getDispatcher("main").async({ work() }, null)
}
