/*
 * Opens the system's details screen for this app's own package and reports the outcome through the
 * options' callbacks. The start either returns or throws, and the resulting error text, null on
 * success, chooses between success and fail. complete runs last in both cases, with the same
 * message text.
 */
package uts.sdk.modules.DCloudUniOpenAppAuthorizeSetting

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSObject

open class OpenAppAuthorizeSettingOptions(
    open var success: ((res: OpenAppAuthorizeSettingSuccess) -> Unit)? = null,
    open var fail: ((res: OpenAppAuthorizeSettingFail) -> Unit)? = null,
    open var complete: ((res: OpenAppAuthorizeSettingComplete) -> Unit)? = null
) : UTSObject()

open class OpenAppAuthorizeSettingSuccess(open var errMsg: String = "openAppAuthorizeSetting:ok") : UTSObject()

open class OpenAppAuthorizeSettingFail(open var errCode: Number, errMsg: String) : UniError() {
    init {
        this.errSubject = "uni-openAppAuthorizeSetting"
        this.errMsg = errMsg
    }
}

open class OpenAppAuthorizeSettingComplete(open var errMsg: String) : UTSObject()

/** Opens the system's details screen of this app, where the user grants or revokes its permissions. */
fun openAppAuthorizeSetting(options: OpenAppAuthorizeSettingOptions) {
    val ctx = UTSAndroid.getAppContext()
    val error = if (ctx == null) {
        "openAppAuthorizeSetting:fail no application context"
    } else {
        try {
            // The call is made on the application context rather than an Activity, and Android
            // requires FLAG_ACTIVITY_NEW_TASK for an activity started from such a context.
            ctx.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            null
        } catch (e: ActivityNotFoundException) {
            "openAppAuthorizeSetting:fail " + e.message
        }
    }
    if (error == null) {
        val res = OpenAppAuthorizeSettingSuccess()
        options.success?.invoke(res)
        options.complete?.invoke(OpenAppAuthorizeSettingComplete(res.errMsg))
    } else {
        // Both failure causes, no context and no settings screen, give errCode 1; only the message
        // tells them apart.
        options.fail?.invoke(OpenAppAuthorizeSettingFail(1, error))
        options.complete?.invoke(OpenAppAuthorizeSettingComplete(error))
    }
}
