/*
 * Forwards the host Activity's result and permission callbacks to a NativeWebViewImpl, whose
 * handlers filter by their own request codes. Once destroy drops the reference, callbacks are
 * ignored and the web view is no longer held.
 */
package uts.sdk.modules.DCloudUniWebView

import android.content.Intent
import io.dcloud.uts.UTSActivityCallback

/**
 * Hands the Activity's results (the file chooser) and permission answers (location) to a web view,
 * until destroyed.
 */
open class WebViewActivityCallback(private var impl: NativeWebViewImpl?) : UTSActivityCallback() {
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		impl?.handleActivityResult(requestCode, resultCode, data)
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		impl?.handlePermissionsResult(requestCode, grantResults)
	}

	open fun destroy() {
		impl = null
	}
}
