/*
 * Gathers device, OS, app and window metrics into one result, with window geometry converted to
 * density-independent units. getWindowInfo measures the app window, the full display and the
 * system insets. getSystemInfoSync reads configuration and package info and copies in the window
 * figures, and getSystemInfo wraps the sync call in success, fail and complete callbacks. Every
 * call needs an application context and throws UTSError without one.
 */
package uts.sdk.modules.DCloudUniGetSystemInfo

import android.content.Context
import android.content.res.Configuration
import android.graphics.Insets
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSObject
import java.util.Locale

open class GetSystemInfoOptions(
    open var success: ((res: GetSystemInfoResult) -> Unit)? = null,
    open var fail: ((res: UniError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

/** The part of the window no system bar or cutout covers, in density-independent px. */
open class SafeArea(
    open var left: Number,
    open var right: Number,
    open var top: Number,
    open var bottom: Number,
    open var width: Number,
    open var height: Number
) : UTSObject()

/**
 * The widths of the system bars and cutout on each side, in the same dp units as SafeArea.
 */
open class SafeAreaInsets(open var left: Number, open var right: Number, open var top: Number, open var bottom: Number) : UTSObject()

/** Sizes in density-independent px; pixelRatio is px per dp. */
open class GetWindowInfoResult(
    open var pixelRatio: Number,
    open var screenWidth: Number,
    open var screenHeight: Number,
    open var windowWidth: Number,
    open var windowHeight: Number,
    open var statusBarHeight: Number,
    open var safeArea: SafeArea,
    open var safeAreaInsets: SafeAreaInsets
) : UTSObject()

open class GetSystemInfoResult(
    open var brand: String,
    open var model: String,
    open var deviceType: String,
    open var deviceOrientation: String,
    open var osName: String,
    open var osVersion: String,
    open var osAndroidAPILevel: Number,
    open var osLanguage: String,
    open var osTheme: String,
    open var appId: String,
    open var appName: String,
    open var appVersion: String,
    open var appVersionCode: String,
    open var appLanguage: String,
    open var pixelRatio: Number,
    open var screenWidth: Number,
    open var screenHeight: Number,
    open var windowWidth: Number,
    open var windowHeight: Number,
    open var statusBarHeight: Number,
    open var safeArea: SafeArea,
    open var safeAreaInsets: SafeAreaInsets,
    open var platform: String = "android",
    open var uniPlatform: String = "app"
) : UTSObject()

private fun context(): Context = UTSAndroid.getAppContext() ?: throw UTSError("no application context")

/** The system bars and cutout around the Activity's window; before it is laid out, the status bar alone. */
private fun systemInsets(context: Context): Insets {
    // rootWindowInsets is null until the decor view is attached, and there is no activity at all
    // before one starts. Either case falls back to the status bar dimension.
    val windowInsets = UTSAndroid.getUniActivity()?.window?.decorView?.rootWindowInsets
    if (windowInsets != null) return windowInsets.getInsets(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    // An id of 0 means the resource is absent, which gives insets of all zeros.
    return Insets.of(0, if (id != 0) context.resources.getDimensionPixelSize(id) else 0, 0, 0)
}

fun getWindowInfo(): GetWindowInfoResult {
    val ctx = context()
    // These metrics describe the app window, while getRealMetrics fills in the whole display
    // including system decorations, so screen sizes can exceed window sizes.
    val window = ctx.resources.displayMetrics
    val screen = DisplayMetrics()
    @Suppress("DEPRECATION")
    (ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(screen)
    val d = window.density
    val insets = systemInsets(ctx)
    // Pixels over density gives dp: 1080 px wide at density 2.75 is about 392.7.
    val width = window.widthPixels / d
    val height = window.heightPixels / d
    val left = insets.left / d
    val top = insets.top / d
    val right = insets.right / d
    val bottom = insets.bottom / d
    // safeArea's right and bottom are edges, not widths. With height 800, top 24 and bottom 16, it
    // runs from top 24 to bottom 784 and is 760 high.
    return GetWindowInfoResult(
        pixelRatio = d,
        screenWidth = screen.widthPixels / d,
        screenHeight = screen.heightPixels / d,
        windowWidth = width,
        windowHeight = height,
        statusBarHeight = top,
        safeArea = SafeArea(left, width - right, top, height - bottom, width - left - right, height - top - bottom),
        safeAreaInsets = SafeAreaInsets(left, right, top, bottom)
    )
}

fun getSystemInfoSync(): GetSystemInfoResult {
    val ctx = context()
    val config = ctx.resources.configuration
    val pkg = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
    // Window figures are measured once here and copied field by field into the result.
    val window = getWindowInfo()
    // versionCode is the deprecated int form. osLanguage follows the default Locale while
    // appLanguage comes from the configuration's first locale, so the two can differ. osTheme is
    // dark only when uiMode's night bits equal UI_MODE_NIGHT_YES.
    @Suppress("DEPRECATION")
    return GetSystemInfoResult(
        brand = Build.BRAND.lowercase(Locale.ROOT),
        model = Build.MODEL,
        deviceType = if (config.smallestScreenWidthDp >= 600) "pad" else "phone",
        deviceOrientation = if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait",
        osName = "android",
        osVersion = Build.VERSION.RELEASE,
        osAndroidAPILevel = Build.VERSION.SDK_INT,
        osLanguage = Locale.getDefault().toLanguageTag(),
        osTheme = if (config.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) "dark" else "light",
        appId = UTSAndroid.getAppId(),
        appName = ctx.applicationInfo.loadLabel(ctx.packageManager).toString(),
        appVersion = pkg.versionName ?: "",
        appVersionCode = pkg.versionCode.toString(),
        appLanguage = config.locales[0].toLanguageTag(),
        pixelRatio = window.pixelRatio,
        screenWidth = window.screenWidth,
        screenHeight = window.screenHeight,
        windowWidth = window.windowWidth,
        windowHeight = window.windowHeight,
        statusBarHeight = window.statusBarHeight,
        safeArea = window.safeArea,
        safeAreaInsets = window.safeAreaInsets
    )
}

fun getSystemInfo(options: GetSystemInfoOptions) {
    // Only UTSError, such as a missing context, becomes a fail result. Any other exception leaves
    // this call uncaught, and neither fail nor complete runs.
    val res = try {
        getSystemInfoSync()
    } catch (e: UTSError) {
        val err = UniError().apply {
            errSubject = "uni-getSystemInfo"
            errMsg = "getSystemInfo:fail " + e.message
        }
        options.fail?.invoke(err)
        options.complete?.invoke(err)
        return
    }
    options.success?.invoke(res)
    options.complete?.invoke(res)
}
