/*
 * Builds a snapshot of the running app's identity from the application context and its package
 * info, filling only the fields the caller's filter names. getAppBaseInfo reads the context and
 * package info once, then makes each result field through a local helper that skips the work for
 * fields left out.
 */
package uts.sdk.modules.DCloudUniGetAppBaseInfo

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSObject

/** filter names the result fields to fill; the others stay unset. */
open class GetAppBaseInfoOptions(open var filter: UTSArray<String>) : UTSObject()

open class GetAppBaseInfoResult(
    open var appId: String? = null,
    open var appName: String? = null,
    open var appVersion: String? = null,
    open var appVersionCode: String? = null,
    open var appWgtVersion: String? = null,
    open var appLanguage: String? = null,
    open var packageName: String? = null
) : UTSObject()

fun getAppBaseInfo(options: GetAppBaseInfoOptions?): GetAppBaseInfoResult {
    val filter = options?.filter
    /**
     * With no options or no filter, every field is read. Otherwise a field's lambda runs only if
     * its name is in filter, so an empty filter leaves every field null.
     */
    fun <T> field(name: String, value: () -> T): T? = if (filter == null || filter.contains(name)) value() else null
    val ctx = UTSAndroid.getAppContext() ?: throw UTSError("getAppBaseInfo: no application context")
    val pkg = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
    /**
     * versionCode is the deprecated int form, turned into a string, and a null versionName becomes
     * an empty string. Package info is fetched even when the filter leaves every field out.
     */
    @Suppress("DEPRECATION")
    return GetAppBaseInfoResult(
        appId = field("appId") { UTSAndroid.getAppId() },
        appName = field("appName") { ctx.applicationInfo.loadLabel(ctx.packageManager).toString() },
        appVersion = field("appVersion") { pkg.versionName ?: "" },
        appVersionCode = field("appVersionCode") { pkg.versionCode.toString() },
        appWgtVersion = field("appWgtVersion") { UTSAndroid.getAppWgtVersion() },
        appLanguage = field("appLanguage") { ctx.resources.configuration.locales[0].toLanguageTag() },
        packageName = field("packageName") { ctx.packageName }
    )
}
