// Stand-in for the renderer's unit helper: pixels to dip by the display density of the application
// context that UTSAndroid holds (the system's before the start).
package io.dcloud.uniappxv.utils

import android.content.res.Resources
import io.dcloud.uts.UTSAndroid

object ValueHelper {
    fun value2dip(px: Int): Float = px / (UTSAndroid.getAppContext()?.resources ?: Resources.getSystem()).displayMetrics.density
}
