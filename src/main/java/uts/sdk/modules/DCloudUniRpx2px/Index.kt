package uts.sdk.modules.DCloudUniRpx2px

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSError

/** 750rpx span the window's width, in density-independent px. */
val rpx2px: (Number) -> Number = { rpx ->
    val metrics = (UTSAndroid.getAppContext() ?: throw UTSError("rpx2px: no application context")).resources.displayMetrics
    rpx.toDouble() * (metrics.widthPixels / metrics.density) / 750
}
