/*
 * Reports the device's hardware, screen and OS facts from Build and the app context's resources,
 * filtered the same way as the app info call. It also tells, from Build alone, whether the build
 * looks like an emulator. getDeviceInfo fetches resources once and computes each field only when
 * it is requested.
 */
package uts.sdk.modules.DCloudUniGetDeviceInfo

import android.content.res.Configuration
import android.os.Build
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSObject
import java.util.Locale

/** filter names the result fields to fill; the others stay unset. */
open class GetDeviceInfoOptions(open var filter: UTSArray<String>) : UTSObject()

open class GetDeviceInfoResult(
    open var brand: String? = null,
    open var deviceBrand: String? = null,
    open var deviceModel: String? = null,
    open var model: String? = null,
    open var deviceType: String? = null,
    open var deviceOrientation: String? = null,
    open var devicePixelRatio: Number? = null,
    open var system: String? = null,
    open var platform: String? = null,
    open var osName: String? = null,
    open var osVersion: String? = null,
    open var osAndroidAPILevel: Number? = null
) : UTSObject()

fun getDeviceInfo(options: GetDeviceInfoOptions?): GetDeviceInfoResult {
    val filter = options?.filter
    /**
     * No filter means every field. Otherwise only named fields have their lambda run, and all
     * others stay null.
     */
    fun <T> field(name: String, value: () -> T): T? = if (filter == null || filter.contains(name)) value() else null
    /**
     * Without an application context this throws UTSError, even when the filter names only fields
     * that need no context.
     */
    val resources = (UTSAndroid.getAppContext() ?: throw UTSError("getDeviceInfo: no application context")).resources
    /**
     * brand and deviceBrand are lower-cased with Locale.ROOT so the result doesn't depend on the
     * device's language. A smallest width of 600 dp or more makes a pad (411 gives phone, 800
     * gives pad), and rotation doesn't change it. devicePixelRatio is pixels per dp, for example
     * 2.75 on a 440 dpi screen.
     */
    return GetDeviceInfoResult(
        brand = field("brand") { Build.BRAND.lowercase(Locale.ROOT) },
        deviceBrand = field("deviceBrand") { Build.BRAND.lowercase(Locale.ROOT) },
        deviceModel = field("deviceModel") { Build.MODEL },
        model = field("model") { Build.MODEL },
        deviceType = field("deviceType") { if (resources.configuration.smallestScreenWidthDp >= 600) "pad" else "phone" },
        deviceOrientation = field("deviceOrientation") {
            // Any orientation other than landscape, including an undefined one, is reported as
            // portrait.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"
        },
        devicePixelRatio = field("devicePixelRatio") { resources.displayMetrics.density },
        system = field("system") { "Android " + Build.VERSION.RELEASE },
        platform = field("platform") { "android" },
        osName = field("osName") { "android" },
        osVersion = field("osVersion") { Build.VERSION.RELEASE },
        osAndroidAPILevel = field("osAndroidAPILevel") { Build.VERSION.SDK_INT }
    )
}

/** An emulator's build: a generic fingerprint, the goldfish or ranchu virtual hardware, an SDK product. */
fun isSimulator(): Boolean =
    Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
        Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") ||
        Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("emulator") || Build.PRODUCT.contains("simulator")
