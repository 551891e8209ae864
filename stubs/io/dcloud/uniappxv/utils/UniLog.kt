// Stand-in for the renderer's log helper: writes through android.util.Log.
package io.dcloud.uniappxv.utils

import android.util.Log

object UniLog {
    fun e(tag: String, msg: String, tr: Throwable) {
        Log.e(tag, msg, tr)
    }
}
