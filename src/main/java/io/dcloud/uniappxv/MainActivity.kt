/*
 * Starts the app: it attaches the runtime, registers the generated modules and shows a new page,
 * then forwards activity and permission results to the runtime.
 */
package io.dcloud.uniappxv

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.dcloud.uniapp.extapi.openedPages
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.generated.StaticUTSAutoRegister

/**
 * The launcher: hands the application context and itself to the runtime, registers the modules
 * and shows the first page.
 */
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The runtime is attached first, so the registration and the page below run with it
        // already attached.
        UTSAndroid.attach(applicationContext, this)
        StaticUTSAutoRegister.registerAll()
        val page = UniPage(this)
        // The page goes into openedPages before its root view is shown.
        openedPages.add(page)
        setContentView(page.rootView)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after the platform's own handling, with the arguments unchanged.
        UTSAndroid.dispatchActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        UTSAndroid.dispatchRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
